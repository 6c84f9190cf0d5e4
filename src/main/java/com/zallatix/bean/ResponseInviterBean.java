/*
 * Answer holding the inviter's phone, an empty string by default.
 */
package com.zallatix.bean;

public class ResponseInviterBean extends BaseResponseBean {
	public InviterInfo data = new InviterInfo();

	public static class InviterInfo {
		public String phone = "";//邀请人手机号
	}
}
