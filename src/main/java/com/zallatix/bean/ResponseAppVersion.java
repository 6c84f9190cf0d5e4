/*
 * Version answer; data starts as a VersionInfo with empty strings and versioncode 0.
 */
package com.zallatix.bean;

public class ResponseAppVersion extends BaseResponseBean {
	public VersionInfo data = new VersionInfo();

	public static class VersionInfo {
		public int versioncode;//最新版本号
		public String versionname = "";
		public String apkurl = "";//下载地址
		public String description = "";
	}
}
