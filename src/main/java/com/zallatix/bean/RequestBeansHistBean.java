/*
 * Paged history query: user id, addtype filter, page number, page size.
 */
package com.zallatix.bean;

public class RequestBeansHistBean {
	public String userid;
	public int addtype;
	public int currentPage;
	public int pageSize;
}
