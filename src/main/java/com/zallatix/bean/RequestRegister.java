/*
 * Registration request with account, area and inviter phone fields, plus an int iscodeuser.
 */
package com.zallatix.bean;

public class RequestRegister {
	public String phone;
	public String verifycode;
	public String password;
	public String username;
	public String areaid;
	public String invitedphone;//邀请人手机号
	public int iscodeuser;
}
