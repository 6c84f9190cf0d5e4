/*
 * Query position as double longitude and latitude, plus a createtime string.
 */
package com.zallatix.bean;

public class RequestIncreaseLifeBean {
	public double longitude;
	public double latitude;
	public String createtime;
}
