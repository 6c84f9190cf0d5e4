/*
 * Starts the app: this screen skips the login check and runs AppInit.Init when its data phase
 * begins.
 */
package com.zallatix.activity;

import android.os.Bundle;

import com.zallatix.R;
import com.zallatix.common.AppInit;

import org.kjframe.ui.FrameActivity;

/**
 * 启动页：初始化后进入登录页或自动登录。
 */
public class SplashAty extends NRBBaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.NOTITLE);
		setRootViewResId(R.layout.aty_splash);
		// This is set before super.onCreate so that NRBBaseAty does not redirect to login.
		setCheckAuthInfoFlag(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		AppInit.Init();
	}
}
