/*
 * Answer listing life types, each with a type key, a display name and an icon address; the list
 * and strings start empty.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseLifeParamBean extends BaseResponseBean {
	public ArrayList<TypeInfo> data = new ArrayList<TypeInfo>();

	/**
	 * type matches ResponseNearLifeBean.NearLifeInfo.type.
	 */
	public static class TypeInfo {
		public String type = "";//乐服类型
		public String name = "";//类型名称
		public String icon = "";//图标url
	}
}
