/*
 * Settings screen: row clicks open the help page in WebviewAty, open the account-safety or about
 * screens, start a version check through UserService, or log out and jump to LoginAty. The version
 * check answers later through mCallBack as an int code, and code 125 shows a dialog whose listener
 * opens a horizontal progress dialog and starts the APK download. Download progress then arrives
 * on mCallBack1 and drives that dialog until a value of 100 installs GlobalVarible.apkFile or -1
 * reports failure. mProgressDialog is shared by the dialog listener and the progress callback, so
 * progress handling assumes the download was started from that dialog.
 */
package com.zallatix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.MyProgressDialog;

import org.kjframe.AppContext;
import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/** 
 * 设置界面
 */
public class SettingAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.help_layout, click = true)
	public RelativeLayout help_layout;
	@BindView(id = R.id.button_logout, click = true)
	public Button button_logout;
	@BindView(id = R.id.relativelayout_app_update, click = true)
	public RelativeLayout relativelayout_app_update;
	@BindView(id = R.id.relativelayout_account_safety, click = true)
	public RelativeLayout relativelayout_account_safety;
	@BindView(id = R.id.relativelayout_about, click = true)
	public RelativeLayout relativelayout_about;

	// 显示进度条
	private MyProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The frame options are set before super.onCreate, the same order every screen here uses.
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_setting);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("设置");
		// Bold comes from the paint's fake-bold flag, not from a bold typeface.
		title_name.getPaint().setFakeBoldText(true);
		// The back container is shown here, and widgetClick turns its clicks into onBackPressed.
		title_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.help_layout:
			// The help page opens in WebviewAty with the extra type set to 1 and a fixed help
			// address.
			Intent intent = new Intent(this, WebviewAty.class);
			intent.putExtra("type", 1);
			intent.putExtra("url", "https://www.service-portal.example/docs/help/index.html");
			startActivity(intent);
			break;
		case R.id.relativelayout_app_update:
			// Nothing is returned here; the result comes back later as a code to the mCallBack set
			// in initData.
			UserService.getNewestversion();
			break;
		case R.id.relativelayout_account_safety:
			this.showActivity(this, AccountSafetyAty.class);
			break;
		case R.id.relativelayout_about:
			this.showActivity(this, AboutAty.class);
			break;
		case R.id.button_logout:
			// Stored login data is cleared first, then the current activity from AppContext, not
			// necessarily this one, is replaced by LoginAty.
			AppInit.loginOutUserInfo();
			AppContext.getCurrentActivity().skipActivity(
					AppContext.getCurrentActivity(), LoginAty.class);
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// 版本更新回调
		mCallBack = new HanderCallBack() {

			@Override
			public void onReciveMessage(int info) {
				switch (info) {
				// 已经获取到APP最新版本信息
				case 125:

					new CommonDialog(SettingAty.this, "提示信息", "您的版本有更新，是否进行更新？",
							"取消", "确定", false,
							new CommonDialog.CommonDialogClickListener() {
								@Override
								public void OnCommonDialogClickOk() {
									return;
								}

								@Override
								public void OnCommonDialogClickCancel() {
									// 创建新的进度条
									mProgressDialog = new MyProgressDialog(
											SettingAty.this);
									mProgressDialog.setMessage("文件下载中");
									// 水平进度条样式
									mProgressDialog
											.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									mProgressDialog.setCancelable(false);
									// The download reads GlobalVarible.apkUrl, which must already
									// hold the address from the version check.
									mProgressDialog.show();

									// 下载文件
									UserService
											.downloadApp(GlobalVarible.apkUrl);

								}
							}).showAtLocation(
							SettingAty.this.getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
					break;

				// 已是最新版本
				case 139:
					AppContext.getCurrentActivity().toast("版本没有更新！");
					break;
				default:
					break;
				}
			}

		};
		// 下载进度更新回调
		mCallBack1 = new HanderCallBack1() {
			@Override
			public void onReciveMessage(Message msg) {
				// 如果进度有刷新
				if (msg.what == 126) {
					// 如果下载成功
					if (msg.arg1 == 100) {
						// arg1 carries progress: 100 means done, -1 means failure, and any other
						// value goes to setProgress, e.g. arg1 = 42 moves the bar to 42.
						mProgressDialog.cancel();
						// 安装文件
						if (GlobalVarible.apkFile != null) {
							// The install intent uses the APK MIME type; if apkFile is null the
							// dialog just closes and nothing is installed.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(Uri.fromFile(GlobalVarible.apkFile),
									"application/vnd.android.package-archive");
							startActivity(i);
						}

					} else if (msg.arg1 == -1) {
						mProgressDialog.cancel();
						// 提示下载失败
						SettingAty.this.toast("下载失败");
					} else {
						mProgressDialog.setProgress(msg.arg1);
					}

				}
			}

		};

	}



}
