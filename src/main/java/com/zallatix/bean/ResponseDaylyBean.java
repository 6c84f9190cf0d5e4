/*
 * Daily bean answer; data starts non-null, with zero and empty-string fields.
 */
package com.zallatix.bean;

public class ResponseDaylyBean extends BaseResponseBean {
	public DaylyInfo data = new DaylyInfo();

	public static class DaylyInfo {
		public int onedaybean;//今日送出的豆
		public String bean = "";//豆余额
		public String checkinTime = "";
	}
}
