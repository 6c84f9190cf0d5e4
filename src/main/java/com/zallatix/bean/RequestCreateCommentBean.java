/*
 * Comment request: the lifeid it targets and the comment content.
 */
package com.zallatix.bean;

public class RequestCreateCommentBean {
	public String lifeid;
	public String content;
}
