package com.zallatix.bean;

/**
 * A plain count: unread messages (control/count) or new posts (nearlife/queryincreaselife).
 */
public class ResponseCountBean extends BaseResponseBean {
	public int data;
}
