/*
 * Login request with phone, password and verification code fields.
 */
package com.zallatix.bean;

public class RequestLogin {
	public String phone;
	public String password;
	public String verifycode;
}
