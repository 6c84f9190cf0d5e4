/*
 * Detail of one task to help, with contact, content, reward, deadline, distance, coordinates as
 * strings and picture strings. GlobalVarible.toHelpDetailInfo keeps a single shared instance.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseToHelpDetailBean extends BaseResponseBean {

	public ToHelpDetailInfo data = new ToHelpDetailInfo();

	public static class ToHelpDetailInfo {
		public String taskid = "";
		public String phone = "";
		public String content = "";
		public String reward = "";
		public String beans = "";
		public String deadline = "";
		public float distance;
		public String longitude = "";
		public String latitude = "";
		public ArrayList<String> pictures = new ArrayList<String>();
		public String useraddress="";
	}

}
