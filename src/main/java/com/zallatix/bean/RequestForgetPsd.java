/*
 * Password-reset request: phone, verification code and the new password.
 */
package com.zallatix.bean;

public class RequestForgetPsd {
	public String phone;
	public String verifycode;
	public String password;
}
