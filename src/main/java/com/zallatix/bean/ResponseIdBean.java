package com.zallatix.bean;

/**
 * Answers that only return the id of what they made (release, createlife, createcomments).
 */
public class ResponseIdBean extends BaseResponseBean {
	public String data = "";
}
