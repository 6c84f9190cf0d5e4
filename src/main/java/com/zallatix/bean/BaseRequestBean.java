/*
 * Common request fields: user id, device location and client platform code.
 */
package com.zallatix.bean;

public class BaseRequestBean {
	public String userid;
	public float latitude;//纬度
	public float longitude;//经度
	public int type = 0;//0-Android,1-iOS
}
