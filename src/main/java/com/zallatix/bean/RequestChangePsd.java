/*
 * Password-change request: the phone, the old password and the new one.
 */
package com.zallatix.bean;

public class RequestChangePsd {
	public String phone;
	public String oldpassword;
	public String password;
}
