/*
 * Goods list answer of id and name pairs, starting as an empty list.
 */
package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseGoodsBean extends BaseResponseBean {
	public ArrayList<GoodsInfo> data = new ArrayList<GoodsInfo>();

	public static class GoodsInfo {
		public String id = "";
		public String name = "";
	}
}
