/*
 * Password-setting request: user id, verification code and the password to set.
 */
package com.zallatix.bean;

public class RequestInitPsd {
	public String userid;
	public String verifycode;
	public String password;
}
