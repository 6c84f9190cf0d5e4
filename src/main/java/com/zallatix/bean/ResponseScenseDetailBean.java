package com.zallatix.bean;

/**
 * demands/scenes/detail: the catalog entry of one scene.
 */
public class ResponseScenseDetailBean extends BaseResponseBean {
	public ResponseScenseListBean.ScenseInfo data = new ResponseScenseListBean.ScenseInfo();
}
