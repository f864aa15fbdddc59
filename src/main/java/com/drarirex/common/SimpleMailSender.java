/*
 * Sends one HTML mail over SMTP with JavaMail, built from a MailSenderInfo. It sets the session
 * properties and adds an authenticator only when validate is on. It then wraps the content as a
 * single UTF-8 HTML part in a multipart message and hands that message to Transport.send.
 */
package com.drarirex.common;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 简单邮件发送器（SMTP）
 */
public class SimpleMailSender {

	/**
	 * 以HTML格式发送邮件，发送失败时抛出异常。
	 * 系统属性 mail.smtp.host / mail.smtp.port 设置时代替 mailInfo 里的服务器和端口
	 */
	public static void sendHtmlMail(final MailSenderInfo mailInfo) throws MessagingException {
		Properties p = new Properties();
		// A JVM-wide mail.smtp.host system property overrides the host in mailInfo. If neither is
		// set, the value is null and Properties.put throws NullPointerException.
		p.put("mail.smtp.host", System.getProperty("mail.smtp.host", mailInfo.mailServerHost));
		p.put("mail.smtp.port", System.getProperty("mail.smtp.port", mailInfo.mailServerPort));
		p.put("mail.smtp.auth", mailInfo.validate ? "true" : "false");
		Authenticator authenticator = null;
		// The authenticator is only consulted when mail.smtp.auth is "true", so the authenticator
		// and that property follow the same flag.
		if (mailInfo.validate) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailInfo.userName, mailInfo.password);
				}
			};
		}
		Session sendMailSession = Session.getInstance(p, authenticator);
		MimeMessage mailMessage = new MimeMessage(sendMailSession);
		mailMessage.setFrom(new InternetAddress(mailInfo.fromAddress));
		mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.toAddress));
		mailMessage.setSubject(mailInfo.subject, "UTF-8");
		mailMessage.setSentDate(new Date());
		// 邮件正文为HTML，UTF-8编码
		MimeBodyPart html = new MimeBodyPart();
		html.setContent(mailInfo.content, "text/html; charset=utf-8");
		MimeMultipart mainPart = new MimeMultipart();
		mainPart.addBodyPart(html);
		mailMessage.setContent(mainPart);
		Transport.send(mailMessage);
	}
}
