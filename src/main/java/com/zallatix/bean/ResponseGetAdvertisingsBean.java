/*
 * Advertisement list response whose text fields default to empty strings, so a missing value reads
 * as empty rather than null.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseGetAdvertisingsBean extends BaseResponseBean {
	/**
	 * GlobalVarible.currentAdvertisings holds entries of this type and is emptied on logout.
	 */
	public ArrayList<GetAdvertisingsInfo> data = new ArrayList<GetAdvertisingsInfo>();

	public class GetAdvertisingsInfo {
		public String aditemid = ""; //广告项ID
		public String adname = ""; //广告名称
		public String addesc = ""; //广告描述
		public String adurl = ""; //广告URL
		public String adimageurl = ""; //广告imageurl
		public int adorder; //广告序号

	}
}
