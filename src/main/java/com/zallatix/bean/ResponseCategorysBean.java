/*
 * Category list answer of id and name pairs; the list and the strings start empty.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseCategorysBean extends BaseResponseBean {
	public ArrayList<CategorysInfo> data = new ArrayList<CategorysInfo>();

	public static class CategorysInfo {
		public String id = "";
		public String name = "";
	}
}
