package com.zallatix.bean;

public class ResponseUploadImageBean extends BaseResponseBean {
	public ImageInfo data = new ImageInfo();

	public static class ImageInfo {
		public String id = "";//图片id
		public String url = "";//图片地址
		public String filename = "";
	}
}
