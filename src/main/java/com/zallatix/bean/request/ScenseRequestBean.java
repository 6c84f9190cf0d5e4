/*
 * Scene request: user id, scene id and screenorder as strings.
 */
package com.zallatix.bean.request;

public class ScenseRequestBean {
	public String userid;
	public String sceneid;
	public String screenorder;
}
