/*
 * Collects a feedback form (first name, last name, email, contact number, comments), checks that
 * each field is filled, and mails the text in the background. The click listener set up in
 * onCreateView calls ClickOnRegistration, which validates the fields, checks for a connection and
 * then starts SendMailTask with one combined body string. SendMailTask returns an empty string on
 * success or null on failure, and onPostExecute shows a toast only for failure.
 */
package com.quarivio.phonemeter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quarivio.phonemeter.common.CommonUtilities;

public class FeedBackFragment extends Fragment {

	/**
	 * Assigned in onCreateView; ClickOnRegistration reads them, so it only works after the view
	 * has been inflated.
	 */
	EditText edt_feedback_FName,edt_feedback_LName,edt_feedback_Email,edt_feedback_ContactNumber,edt_feedback_Comments;
	Button btn_feedback_Registration;
	View vi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		
		 // attachToRoot is false because the fragment manager attaches the returned view itself.
		 vi = inflater.inflate(R.layout.activity_feedback, container, false);	
		 edt_feedback_FName=(EditText)vi.findViewById(R.id.edt_feedback_FName);
		 edt_feedback_LName=(EditText)vi.findViewById(R.id.edt_feedback_LName);
		 edt_feedback_Email=(EditText)vi.findViewById(R.id.edt_feedback_Email);
		 edt_feedback_ContactNumber=(EditText)vi.findViewById(R.id.edt_feedback_ContactNumber);
		 edt_feedback_Comments=(EditText)vi.findViewById(R.id.edt_feedback_Comments);
		 btn_feedback_Registration=(Button)vi.findViewById(R.id.btn_feedback_Registration);

		 btn_feedback_Registration.setOnClickListener( new View.OnClickListener()
         {
                 @Override
                 public void onClick(View v)
                 {              
                         ClickOnRegistration();
                 }
         });
		 
		return vi;
	}
	
	/**
	 * Does nothing when the fragment is detached (getActivity is null) or hosted by any other
	 * activity; otherwise hands the fragment to the host's switchContent.
	 */
	public void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BusinessUser_MainActivity) {
			BusinessUser_MainActivity fca = (BusinessUser_MainActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
	
	private void ClickOnRegistration() 
	{
		// focusView keeps the first empty field in the order first name, last name, contact
		// number, email, comments; for example, with last name and email empty, both show errors
		// but focus goes to last name.
		boolean	cancel	= false;
		EditText focusView	= null;
  
		// Trimming makes a whitespace-only entry count as empty, and a filled field clears any
		// error left from an earlier click.
		if(edt_feedback_FName.getText().toString().trim().length()==0)
		{
		    	edt_feedback_FName.setError("Enter First Name");
		    	cancel	= true;
		    	focusView	= edt_feedback_FName;
		}
		else
		{
		    	edt_feedback_FName.setError(null);
		}
		
		if(edt_feedback_LName.getText().toString().trim().length()==0)
		{
		    	edt_feedback_LName.setError("Enter Last Name");
		    	cancel	= true;
		    	if(focusView==null)
		    		focusView	= edt_feedback_LName;
		}
		else
		{
		    	edt_feedback_LName.setError(null);
		}
		
		if(edt_feedback_ContactNumber.getText().toString().trim().length()==0)
		{
		    	edt_feedback_ContactNumber.setError("Enter Contact Number");
		    	cancel	= true;
		    	if(focusView==null)
		    		focusView	= edt_feedback_ContactNumber;
		}
		else
		{
		    	edt_feedback_ContactNumber.setError(null);
		}
		
		if(edt_feedback_Email.getText().toString().trim().length()==0)
		{
			    edt_feedback_Email.setError("Enter Email");
			    cancel	= true;
			    if(focusView==null)
			    	focusView	= edt_feedback_Email;
		}
		else
		{
			    edt_feedback_Email.setError(null);
		}
		
		if(edt_feedback_Comments.getText().toString().trim().length()==0)
		{
			    edt_feedback_Comments.setError("Enter Comments");
			    cancel	= true;
			    if(focusView==null)
			    	focusView	= edt_feedback_Comments;
		}
		else
		{
			    edt_feedback_Comments.setError(null);
		}
		
		// Whenever cancel is true, focusView is non-null, because the first failing check sets it.
		if(! cancel)
		 {
		    	if(CommonUtilities.hasConnection(getActivity()))
		    	{
		    		
		    		 try 
		    		 {
		    			 // Values are sent as typed, untrimmed, even though validation used
		    			 // trimmed lengths.
		    			 String fname = edt_feedback_FName.getText().toString();
		    			 String lname = edt_feedback_LName.getText().toString();
		    			 String str_email = edt_feedback_Email.getText().toString();
						  String str_contactNo = edt_feedback_ContactNumber.getText().toString();
						  String str_comments = edt_feedback_Comments.getText().toString();
						  
						  // For first name "Ann" and last name "Lee" the body starts "First
						  // Name:Ann\nLast Name:Lee", with one field per line.
						  String str_body = "First Name:"+ fname+"\nLast Name:"+lname+"\nEmail:"+str_email+"\nContact Number:"+str_contactNo+"\nComments"+str_comments;
						  
						  // The send runs off the main thread, so the click returns at once; no
						  // message is shown on success.
						  new SendMailTask().execute(str_body);
						   
					 }
		    		 catch (Exception e) 
		    		 {
		    			 e.printStackTrace();
		    		 }
		    		
		    		
		    	 
		    	}
		    	else
		    	{
		    		Toast.makeText(getActivity(), "Pls,Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
		    	}
		}
		else
		{
		    	focusView.requestFocus();
		} 
		
		
	}
	
	class SendMailTask extends AsyncTask<String, Void, String> 
	{
	
		 @Override
		 protected  String doInBackground(String... urls) 
		 {
			 // Status convention: "" means sent and null means failed, which onPostExecute tests
			 // for.
			 String str_body,str_status=null;
			 try
			 {
					// Only the first argument is used; ClickOnRegistration always passes exactly
					// one.
					str_body = urls[0];
					// Creating the sender delivers the feedback mail
					new Mail_sender(getActivity(),"feedback@mail.example",str_body);
					str_status = "";
		   	 }
		   	 catch (Exception e) 
		   	 {
				   	  e.printStackTrace();
				   	  str_status = null;
		   	 }
			 
			return str_status;
			 
		}
		  	
		@Override
		protected void onPostExecute(String feed) 
	 	{
	 		// A failed send is told, so the user can try again.
	 		if (feed == null && getActivity() != null)
	 			Toast.makeText(getActivity(), "Feedback not sent, please try again", Toast.LENGTH_SHORT).show();
	 	}
	}

}
