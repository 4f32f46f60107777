package com.quarivio.phonemeter;

import android.content.Context;

import com.quarivio.phonemeter.common.CommonUtilities;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain text mail over SMTP as soon as it is created, to the given address, through the
 * server set in CommonUtilities.
 */
public class Mail_sender {

	public Mail_sender(Context context, String to, String body) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", CommonUtilities.SMTP_HOST);
		props.put("mail.smtp.port", String.valueOf(CommonUtilities.SMTP_PORT));
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(CommonUtilities.SMTP_SENDER));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(context.getString(R.string.app_name) + " Feedback");
		message.setText(body);
		Transport.send(message);
	}
}
