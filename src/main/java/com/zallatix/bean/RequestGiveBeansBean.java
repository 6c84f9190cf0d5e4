/*
 * Transfer request: user id, receiver, passwd and bean amount as string.
 */
package com.zallatix.bean;

public class RequestGiveBeansBean {
	public String userid;
	public String receiver;
	public String passwd;
	public String bean;
}
