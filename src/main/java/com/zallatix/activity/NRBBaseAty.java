/*
 * Base screen that routes service results to the current screen and handles the login check and
 * the update prompt. Services post messages to mHandler, which runs on the main thread. The
 * handler passes msg.what to mCallBack and the whole Message to mCallBack1, which subclasses set
 * in initData. Code 125 announces a new version and 126 reports download progress. Both are
 * handled here only on screens that called setOfferUpdate(true).
 */
package com.zallatix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.MyProgressDialog;

import org.kjframe.ui.FrameActivity;

/**
 * 界面基类：服务层的结果通过 mHandler 送到当前界面的回调。
 */
public class NRBBaseAty extends FrameActivity {

	public HanderCallBack mCallBack;
	public HanderCallBack1 mCallBack1;

	private boolean checkAuthInfoFlag = true;

	/** 启动时的新版本提示（125）到达正在关闭的界面（启动页）时，留给下一个显示的界面 */
	private static boolean updatePending = false;
	/** 启动后落地的界面（验证码登录页、求助列表）自己提示新版本 */
	private boolean offerUpdate = false;
	private MyProgressDialog updateProgress;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A 125 that reaches a finishing screen sets the static flag and is dropped. The next
			// NRBBaseAty to resume sends 125 again to its own handler.
			if (msg.what == 125 && isFinishing()) {
				updatePending = true;
				return;
			}
			if (offerUpdate) {
				offerUpdate(msg);
			}
			// When both callbacks are set, both run, mCallBack first.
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
		// checkAuthInfoFlag is read after super.onCreate, so a subclass must turn it off before
		// calling super.onCreate, as the login and splash screens do.
		if (checkAuthInfoFlag && !AppInit.checkAuth()) {
			skipActivity(this, LoginAty.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updatePending) {
			updatePending = false;
			mHandler.sendEmptyMessage(125);
		}
	}

	public void setCheckAuthInfoFlag(boolean flag) {
		checkAuthInfoFlag = flag;
	}

	public void setOfferUpdate(boolean flag) {
		offerUpdate = flag;
	}

	/** 新版本提示：确定后下载（进度 126），下载完成后安装 */
	private void offerUpdate(Message msg) {
		if (msg.what == 125) {
			new CommonDialog(this, "提示信息", "您的版本有更新，是否进行更新？", "取消", "确定", false,
					new CommonDialog.CommonDialogClickListener() {
						@Override
						public void OnCommonDialogClickOk() {
						}

						@Override
						public void OnCommonDialogClickCancel() {
							// The download starts from the listener's cancel callback. A
							// horizontal progress dialog that cannot be cancelled is shown first.
							updateProgress = new MyProgressDialog(NRBBaseAty.this);
							updateProgress.setMessage("文件下载中");
							updateProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							updateProgress.setCancelable(false);
							updateProgress.show();
							UserService.downloadApp(GlobalVarible.apkUrl);
						}
					}).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else if (msg.what == 126 && msg.arg1 == 100) {
			updateProgress.cancel();
			if (GlobalVarible.apkFile != null) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(GlobalVarible.apkFile), "application/vnd.android.package-archive");
				startActivity(i);
			}
		} else if (msg.what == 126 && msg.arg1 == -1) {
			updateProgress.cancel();
			toast("下载失败");
		} else if (msg.what == 126) {
			updateProgress.setProgress(msg.arg1);
		}
	}

	/**
	 * 基类不显示进度框，登录完成时无需关闭。
	 */
	public void cancelProgress() {
	}
}
