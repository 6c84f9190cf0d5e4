package com.zallatix.bean;

/**
 * 需求发布 (demands/requirement/release); userid is set by NRBPackageBiz.
 */
public class RequestForHelpRelease {
	public String userid;
	public String sceneid;//场景ID
	public String reward;//悬赏
	public String remark;//描述
	public String address;//任务地址
	public float longitude;//经度
	public float latitude;//纬度
	public String deadline;//截止时间（毫秒）
	public String picids;//图片ids
}
