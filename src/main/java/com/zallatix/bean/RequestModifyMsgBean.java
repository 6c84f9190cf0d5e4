/*
 * Request pairing a user id with the id of one item.
 */
package com.zallatix.bean;

public class RequestModifyMsgBean {
	public String userid;
	public String id;
}
