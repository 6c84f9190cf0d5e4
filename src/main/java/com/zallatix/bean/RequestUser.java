/*
 * User update request: id, nickname and profile icon address.
 */
package com.zallatix.bean;

public class RequestUser {
	public String id;
	public String nickname;
	public String profileicon;
}
