/*
 * Image upload request: user id, file name, type, category and content.
 */
package com.zallatix.bean.request;

public class UploadImageRequestBean {
	public String userid;
	public String filename;
	public String filetype;//img
	public String filecategory;
	public String content;//Base64 图片内容
}
