/*
 * Login response carrying user id, session token and user type, each with a non-null default.
 */
package com.zallatix.bean;

public class ResponseUserLoginBean extends BaseResponseBean {
	public UserLogin data = new UserLogin();

	public class UserLogin {
		public String userid = "";//用户编码
		public String tokenid = "";//登陆Token
		public String usertype = "0";//用户类型 0-正常用户，用于一般业务；1-商铺用户，用于乐消费业务
	}
}
