package com.zallatix.bean;

/**
 * Every answer carries errcode (0 = success) and errtext.
 */
public class BaseResponseBean {
	public int errcode;
	public String errtext = "";
}
