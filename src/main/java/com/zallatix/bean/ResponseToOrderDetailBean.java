/*
 * Order detail response: task contact, content, reward, location and a total price, plus the order
 * lines. GlobalVarible.toOrderDetailInfo keeps a single shared instance of the detail.
 */
package com.zallatix.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseToOrderDetailBean extends BaseResponseBean{
	public ToOrderDetailInfo data = new ToOrderDetailInfo();

	public static class ToOrderDetailInfo{
		public String taskid = "";
		public String phone = "";
		public String content = "";
		public String reward = "";
		public String beans = "";
		public String deadline = "";
		public float demanderdistance;
		public String longitude = "";
		public String latitude = "";
		public String nickname = "";
		public String useraddress="";
		/**
		 * A float total, while each line's goodsprice is a string.
		 */
		public float totalprice = 0;
		public List<OrderInfo> orderinfo = new ArrayList<OrderInfo>();
	}
	
	/**
	 * An inner, non-static class, so each instance needs an enclosing ResponseToOrderDetailBean.
	 */
	public class OrderInfo {
		public String orderitemid  = "";
		public String orderid  = "";
		public String goodsid  = "";
		public String goodsprice  = "";
		public int goodsamount = 0;
		public String goodsimageurl  = "";
		public String goodsname   = "";
	}
}
