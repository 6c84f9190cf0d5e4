package com.zallatix.bean;

import java.util.ArrayList;

public class ResponseToHelp extends BaseResponseBean {
	public ArrayList<ToHelpInfo> data = new ArrayList<ToHelpInfo>();

	/**
	 * Static nested, so GlobalVarible can hold these in toHelpListInfos and ordersListInfos
	 * without an outer bean.
	 */
	public static class ToHelpInfo {
		public String id = ""; /* 任务主键 */
		public String sceneid = ""; /* 场景主键 */
		public String scenename = ""; /* 场景名称 */
		public String sceneicon = ""; /* 场景图标 */
		public String reward = ""; /* 乐服豆（绝对值） */
		public String deadline = ""; /* 结束期限 */
		public String demander = ""; /* 需求人主键 */
		public String nickname = ""; /* 需求人昵称 */
		public String createtime = ""; /* 任务发起时间 */
		public String lastupdate = ""; /* 上次更新时间 */
		public String professionids = ""; /* 任务所属职业序列 */
		public String abilityids = ""; /* 任务所属技能优先序列（按优先级“，”分割） */
		public String userid = ""; /* 供给人主键 */
		public String ability = ""; /* 任务所属技能序列 */
		public String qabilityids = ""; /* 任务所属技能序列 */
		public String userimage = ""; // 用户头像
		public String taskdescription = ""; // 任务描述
		public String taskaddress = ""; // 任务地址
		public String tasktype = "0"; // 任务类型 0：正常任务

		public boolean isSelected = false; // 是否选中

		/**
		 * Distances and coordinates are doubles here, while other beans keep coordinates as
		 * strings.
		 */
		public double distsqr;
		public double distance;
		public int priority; /* 优先级 */

		public double longitude; /* 经度 */
		public double latitude; /* 纬度 */

	}
}
