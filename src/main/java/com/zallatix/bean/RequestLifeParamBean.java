/*
 * Request carrying only a position as double longitude and latitude.
 */
package com.zallatix.bean;

public class RequestLifeParamBean {
	public double longitude;
	public double latitude;
}
