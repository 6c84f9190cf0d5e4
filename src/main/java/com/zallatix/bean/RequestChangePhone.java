/*
 * Phone-change request fields: user id, phone, verification code, password.
 */
package com.zallatix.bean;

public class RequestChangePhone {
	public String userid;
	public String phone;
	public String verifycode;
	public String password;
}
