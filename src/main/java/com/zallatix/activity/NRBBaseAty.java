package com.zallatix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallatix.common.AppInit;

import org.kjframe.ui.FrameActivity;

/**
 * 界面基类：服务层的结果通过 mHandler 送到当前界面的回调。
 */
public class NRBBaseAty extends FrameActivity {

	public HanderCallBack mCallBack;
	public HanderCallBack1 mCallBack1;

	private boolean checkAuthInfoFlag = true;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (mCallBack != null) {
				mCallBack.onReciveMessage(msg.what);
			}
			if (mCallBack1 != null) {
				mCallBack1.onReciveMessage(msg);
			}
		}
	};

	public interface HanderCallBack {
		void onReciveMessage(int what);
	}

	public interface HanderCallBack1 {
		void onReciveMessage(Message msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (checkAuthInfoFlag && !AppInit.checkAuth()) {
			skipActivity(this, LoginAty.class);
		}
	}

	public void setCheckAuthInfoFlag(boolean flag) {
		checkAuthInfoFlag = flag;
	}

	/**
	 * 基类不显示进度框，登录完成时无需关闭。
	 */
	public void cancelProgress() {
	}
}
