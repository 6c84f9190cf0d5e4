package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseAreaBean extends BaseResponseBean {
	/**
	 * From the widest area down: the first entry is the province.
	 */
	public ArrayList<AreaInfo> data = new ArrayList<AreaInfo>();

	public static class AreaInfo {
		public String id = "";
		public String name = "";
		public String parentid = "";
	}
}
