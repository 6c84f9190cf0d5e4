/*
 * Paged list query: float coordinates, page number, page size, type, title.
 */
package com.zallatix.bean;

public class RequestLifeListBean {
	public float longitude;
	public float latitude;
	public int currentPage;
	public int pageSize;
	public String type;
	public String title;
}
