package com.zallatix.bean;

/**
 * Does not extend BaseRequestBean, so it carries no userid or platform type.
 */
public class RequestForLifeRelease{
	public String address;//乐服任务地址
	public float longitude;//经度
	public float latitude;//纬度
	public String deadline;//利人任务终了时间
	public String type;//乐服任务类型
	public String title;//任务标题
	public String description;//描述
	public String picids;//图片ids
	public String demanderphone;//联系方式
}
