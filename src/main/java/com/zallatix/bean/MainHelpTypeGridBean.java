package com.zallatix.bean;

/**
 * One cell of the main screen's scene grid.
 */
public class MainHelpTypeGridBean {
	public int type;//0 已选场景 2 +
	public int order;//格子位置
	public int imageResource;
	public boolean isEditMode = false;
	public ResponseScenseBean.ScenseInfo serverBean;
}
