package com.zallatix.bean;

import java.util.ArrayList;

/**
 * Nearby life-service task response. The data wrapper holds the task list, and each task carries
 * its location, demander details, pictures and comments.
 */
public class ResponseNearLifeBean extends BaseResponseBean {

	/**
	 * Not initialized here, unlike the inner list, so it stays null until a response supplies it.
	 * Check it before reading data.data.
	 */
	public LifeList data;

	public class LifeList {
		public ArrayList<NearLifeInfo> data = new ArrayList<NearLifeInfo>();
	}

	/**
	 * A static nested class, so comments can be created without an enclosing response object.
	 */
	public static class CommentInfo {
		public String userid;
		public String username;
		public String lifeid;
		public String content;
	}

	public class NearLifeInfo {
		public String id = "";
		public String reward = ""; // 乐服奖励
		public String address = ""; // 乐服任务地址
		public String longitude = ""; // 乐服任务经度
		public String latitude = ""; // 乐服任务纬度
		public String deadline = ""; // 乐服任务截止时间
		public String createtime = ""; // 乐服任务创建时间
		public String title = ""; // 乐服任务标题
		public String description = ""; // 乐服任务描述
		public String type = ""; // 乐服任务类型

		public String demanderphone = ""; // 乐服任务发起人电话号码
		public float demanderdistance; // 乐服任务发起人距离
		public String demanderablemanno = ""; // 乐服任务发起人信息号
		public String demanderimage = ""; // 乐服任务发起人头像

		public String picids = ""; // 乐服任务图片

		/**
		 * Starts null, while commentlist starts as an empty list.
		 */
		public ArrayList<String> picturelist; // 乐服任务图片列表

		public ArrayList<CommentInfo> commentlist = new ArrayList<CommentInfo>(); // 乐服任务评论信息

		public boolean showMenu = false;
	}

}
