package com.zallatix.bean;

/**
 * A plain count: unread messages (control/count), new posts (nearlife/queryincreaselife) or the
 * accounts of a phone (personal/checkphone).
 */
public class ResponseCountBean extends BaseResponseBean {
	public int data;
}
