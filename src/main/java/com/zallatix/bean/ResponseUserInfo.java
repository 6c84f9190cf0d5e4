package com.zallatix.bean;

public class ResponseUserInfo extends BaseResponseBean {
	public UserInfo data = new UserInfo();

	public static class UserInfo {
		public String id = "";
		public String nickname = "";//昵称
		public String regphone = "";//注册手机号
		public String bean = "";//信豆
		public String credit = "";//信用
		public String checkinTime = "";//签到时间 yyyy-MM-dd HH:mm:ss
		public int checkinStatus;//1 已签到
		public String imgUrl = "";//头像
		public String idCertifyStatus = "";//0 验证中 1 能人 2 未通过 3 未验证
	}
}
