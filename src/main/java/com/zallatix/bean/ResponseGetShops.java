/*
 * Shop list answer of id and name pairs, starting as an empty list.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseGetShops extends BaseResponseBean {
	public ArrayList<ShopInfo> data = new ArrayList<ShopInfo>();

	public static class ShopInfo {
		public String id = "";
		public String name = "";
	}
}
