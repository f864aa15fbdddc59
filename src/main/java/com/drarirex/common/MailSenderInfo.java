/*
 * Plain holder of the settings and text for one outgoing mail. It is filled through setters and
 * read field by field by SimpleMailSender in the same package. The port defaults to "25" and
 * validate defaults to false, so no user name or password is used unless setValidate(true) is
 * called.
 */
package com.drarirex.common;

/**
 * 发送邮件需要的信息
 */
public class MailSenderInfo {

	String mailServerHost;	// 发送邮件的服务器的IP和端口
	String mailServerPort = "25";
	boolean validate = false;	// 是否需要身份验证
	String userName;	// 登陆邮件发送服务器的用户名和密码
	String password;
	String fromAddress;	// 邮件发送者的地址
	String toAddress;	// 邮件接收者的地址
	String subject;	// 邮件主题
	String content;	// 邮件的文本内容

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
