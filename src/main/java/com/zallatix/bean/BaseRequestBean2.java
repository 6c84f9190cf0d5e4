/*
 * Common request fields: user id, an int action code and client type.
 */
package com.zallatix.bean;

public class BaseRequestBean2 {
	public String userid;
	public int action;
	public int type = 0;//0-Android,1-iOS
}
