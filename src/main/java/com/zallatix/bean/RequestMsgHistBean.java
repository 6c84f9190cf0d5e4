/*
 * Paged message-history request over a time window that, by default, runs from the epoch to the
 * moment the bean is built.
 */
package com.zallatix.bean;

import com.zallatix.util.DateTimeUtil;

import java.util.Date;

public class RequestMsgHistBean {
	public String userid;
	public String starttime = "1970-01-01 00:00:00"; //信息时间段开始时间
	/**
	 * Computed once at construction, so a bean built earlier and sent later has an older end time.
	 */
	public String endtime = DateTimeUtil.getFormatDateTime(new Date()); //信息时间段截止时间
	public int currentPage;//当前页码
	public int pageSize; //每页大小
	public int type = 0;//0-Android,1-iOS;
}
