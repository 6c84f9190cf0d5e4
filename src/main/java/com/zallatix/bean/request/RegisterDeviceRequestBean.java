/*
 * Request carrying only a device registration id string.
 */
package com.zallatix.bean.request;

public class RegisterDeviceRequestBean {
	public String registrationID;
}
