/*
 * Suggestion request fields: user id, content text and area id.
 */
package com.zallatix.bean;

public class RequestAddSuggestionBean {
	public String userid;
	public String content;
	public String areaid;
}
