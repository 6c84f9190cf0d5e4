/*
 * Delete request holding only the id of the item to remove.
 */
package com.zallatix.bean;

public class RequestDeleteLifeBean {
	public String id;
}
