/*
 * Scene list that pairs each scene with its business. AppInit.Init loads entries of this type from
 * the local database into GlobalVarible.CurrentScenseList.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseScenseListBean extends BaseResponseBean {

	public ArrayList<ScenseInfo> data = new ArrayList<ScenseInfo>();

	public static class ScenseInfo {
		public String businessid = ""; //业务ID
		public String businessname = ""; //业务名称
		public String businessdescription = ""; //业务描述
		public String businessicon = ""; //业务图标

		public String sceneid = ""; //场景ID
		public String scenename = ""; //场景名称
		public String scenedescription = ""; //场景描述
		public String sceneicon = ""; //场景图标

		/**
		 * The codes 0 and 1 line up with GlobalVarible.FRAGTYPE_DEMAND and FRAGTYPE_SUPPLY.
		 */
		public int type = 0;//0 需求 1 供应

		public int addType = 1; // 添加类型

	}
}
