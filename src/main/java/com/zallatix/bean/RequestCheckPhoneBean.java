/*
 * Single-field request holding the phone number to be checked.
 */
package com.zallatix.bean;

public class RequestCheckPhoneBean {
	public String phone;
}
