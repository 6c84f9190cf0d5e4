/*
 * Invite counts answer; data defaults to an InviteInfo whose counts are 0.
 */
package com.zallatix.bean;

public class ResponseBeansInviteInfo extends BaseResponseBean {
	public InviteInfo data = new InviteInfo();

	public static class InviteInfo {
		public int registerCount;//邀请注册人数
		public int verifyCount;//邀请认证人数
	}
}
