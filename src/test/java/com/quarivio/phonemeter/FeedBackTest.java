/*
 * Mails the feedback form to a GreenMail SMTP server started on a free port for each test. setUp
 * points CommonUtilities's host and port at it, launches the app and opens drawer item 3. fill
 * types all five fields and taps the send button. Tests then read what the server received, the
 * latest toast or each field's error.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.quarivio.phonemeter.common.CommonUtilities;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback form, drawer item 3, mailed over SMTP to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	/**
	 * dynamicPort picks a free port, so a run does not depend on the fixed test port being unused.
	 */
	private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
	private BusinessUser_MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		smtp.start();
		// The SMTP settings are static fields read when Mail_sender builds its session, so they
		// must be set before any send; each test sets them again.
		CommonUtilities.SMTP_HOST = "localhost";
		CommonUtilities.SMTP_PORT = smtp.getSmtp().getPort();
		main = AppTestSupport.launch();
		AppTestSupport.clickDrawerItem(main, 3);
	}

	@After
	public void tearDown() {
		smtp.stop();
	}

	private EditText field(int id) {
		return (EditText) main.findViewById(id);
	}

	private void fill(String first, String last, String email, String contact, String comments) {
		field(R.id.edt_feedback_FName).setText(first);
		field(R.id.edt_feedback_LName).setText(last);
		field(R.id.edt_feedback_Email).setText(email);
		field(R.id.edt_feedback_ContactNumber).setText(contact);
		field(R.id.edt_feedback_Comments).setText(comments);
		main.findViewById(R.id.btn_feedback_Registration).performClick();
		// Drains the main looper so that the send's result and its toast are in place before the
		// assertions.
		AppTestSupport.idle();
	}

	@Test
	public void filledFormIsMailedToFeedback() throws Exception {
		fill("Ann", "Lee", "ann@mail.example", "555 0100", "Nice app");

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("feedback@mail.example", mails[0].getAllRecipients()[0].toString());
		// The mail arrives with CRLF line ends; normalising them lets the expected body use \n.
		// The body joins each label to its value, and "Comments" has no colon.
		String body = ((String) mails[0].getContent()).replace("\r\n", "\n");
		assertEquals("First Name:Ann\nLast Name:Lee\nEmail:ann@mail.example\nContact Number:555 0100\nCommentsNice app",
				body.trim());
	}

	@Test
	public void failedSendIsTold() {
		// With the server stopped the connection fails, and the form must report that with its
		// retry toast.
		smtp.stop();

		fill("Ann", "Lee", "ann@mail.example", "555 0100", "Nice app");

		assertEquals("Feedback not sent, please try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsShowTheirErrorsAndTheFirstTakesFocus() {
		// A comment of one space must count as empty, like the blank fields, so all five errors
		// show.
		fill("", "", "", "", " ");
		assertEquals("Enter First Name", field(R.id.edt_feedback_FName).getError().toString());
		assertEquals("Enter Last Name", field(R.id.edt_feedback_LName).getError().toString());
		assertEquals("Enter Email", field(R.id.edt_feedback_Email).getError().toString());
		assertEquals("Enter Contact Number", field(R.id.edt_feedback_ContactNumber).getError().toString());
		assertEquals("Enter Comments", field(R.id.edt_feedback_Comments).getError().toString());
		assertTrue(field(R.id.edt_feedback_FName).isFocused());

		// Filled fields lose their error. With email and contact number still empty, focus must be
		// on contact number, and no mail goes out.
		fill("Ann", "Lee", "", "", "Nice app");
		assertNull(field(R.id.edt_feedback_FName).getError());
		assertNull(field(R.id.edt_feedback_Comments).getError());
		assertTrue(field(R.id.edt_feedback_ContactNumber).isFocused());
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void offlineShowsAToastAndSendsNothing() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes CommonUtilities.hasConnection return false, so the form must
		// stop at the offline toast.
		shadowOf(cm).setActiveNetworkInfo(null);

		fill("Ann", "Lee", "ann@mail.example", "555 0100", "Nice app");

		assertEquals("Pls,Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
