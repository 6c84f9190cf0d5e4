/*
 * Registers a new account with a phone number, SMS verification code, password and optional
 * inviter phone, plus an area id derived from the device location. Service replies arrive through
 * the message callback set in initData. Message 2 starts a code countdown, 104 delivers the area
 * list, and 152 delivers the inviter phone. Registration needs a non-empty area id. If it is
 * missing when OK is tapped, the screen asks for the area again and lets the 104 handler finish
 * the registration. The phone and password are written to shared preferences before each
 * registration request.
 */
package com.zallatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.CommonDialog;

import org.kjframe.AppContext;
import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.SPUtils;
import org.kjframe.utils.StringUtils;

public class RegisterAty extends NRBBaseAty {

	@BindView(id = R.id.title_name)
	public TextView title_name;

	@BindView(id = R.id.edittext_phone)
	public EditText edittext_phone;

	@BindView(id = R.id.edittext_verifycode)
	public EditText edittext_verifycode;

	@BindView(id = R.id.veryfycode_tv1)
	public TextView veryfycode_tv1;

	@BindView(id = R.id.veryfycode_tv2)
	public TextView veryfycode_tv2;

	@BindView(id = R.id.verifycode_layout, click = true)
	public LinearLayout verifycode_layout;

	/**
	 * Set only when an OK tap found no area id. It tells the 104 handler to go on and register,
	 * not just record the id.
	 */
	private boolean hasGetAgain = false;

	@BindView(id = R.id.edittext_invitephone)
	public EditText edittext_invitephone;

	@BindView(id = R.id.edittext_password)
	public EditText edittext_password;

	@BindView(id = R.id.register_protocal_tv, click = true)
	public TextView register_protocal_tv;

	@BindView(id = R.id.register_protocal_cb, click = true)
	public CheckBox register_protocal_cb;

	@BindView(id = R.id.button_ok, click = true)
	public Button button_ok;

	public String password = "", loginId = "", tempVerifyCode = "",
			tempPhoneNumber = "";
	public String username = "";

	public String invitephone = "";

	public String areaid = "";

	@BindView(click = true, id = R.id.title_left)
	private LinearLayout title_left;

	@BindView(click = true, id = R.id.linearlayout_all)
	public LinearLayout linearlayout_all;

	public Boolean isVeryCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setTitileResId(R.layout.view_title_base);
		setRootViewResId(R.layout.aty_regedit);
		setCheckAuthInfoFlag(false);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		UserService.getInviter();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A user who is already logged in is sent on to ToHelpAty instead of seeing the form.
		if (GlobalVarible.IS_LOGIN) {
			skipActivity(this, ToHelpAty.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown loop checks this flag before each one-second sleep, so it stops within
		// about a second.
		isFinish = true;// 结束验证码倒计时
	}

	@Override
	public void initData() {
		super.initData();
		mCallBack = new HanderCallBack() {

			@SuppressLint("NewApi")
			@Override
			public void onReciveMessage(int msgId) {
				switch (msgId) {
				// The code request was answered: the button is disabled and grayed until
				// FinishRefreshV's onPostExecute restores it.
				case 2:
					verifycode_layout.setEnabled(false);
					verifycode_layout
							.setBackgroundResource(R.drawable.gray_shape);
					FinishRefreshV finishRefreshV = new FinishRefreshV();
					finishRefreshV.execute();

					break;
				case 104:
					if (GlobalVarible.currentProvinceList != null
							&& GlobalVarible.currentProvinceList.size() > 0) {
						// Only the first entry of the province list is used as the area id.
						areaid = GlobalVarible.currentProvinceList.get(0).id;
						if (hasGetAgain) {
							// The dialog's cancel callback closes the screen, and its ok callback
							// does nothing.
							if (StringUtils.isEmpty(areaid)) {
								new CommonDialog(
										RegisterAty.this,
										"提示信息",
										"请确定您的网络处于连接状态，允许获取定位，并重新开启应用！",
										null, "确定", false,
										new CommonDialog.CommonDialogClickListener() {

											@Override
											public void OnCommonDialogClickCancel() {
												RegisterAty.this.finish();
											}

											@Override
											public void OnCommonDialogClickOk() {

											}

										})
										.showAtLocation(
												RegisterAty.this.getWindow()
														.getDecorView(),
												Gravity.CENTER, 0, 0);
							} else {
								GlobalVarible.VERIFY_CODE = tempVerifyCode;
								// Builds the same prefixed name that widgetClick puts in username.
								String name = GlobalVarible.USERNICKNAME_PREFIX
										+ loginId;
								SPUtils.put(
										AppContext.mApplication,
										StaticVarible.SP_KEY_USER_PASSWORD,
										password);
								SPUtils.put(AppContext.mApplication,
										StaticVarible.SP_KEY_USER_PHONE,
										loginId);
								UserService.userRegister(loginId,
										tempVerifyCode, password, name,
										areaid, invitephone, 0);
							}
						}

					}
					break;
				// The inviter phone requested in onCreate fills the field only when it is
				// non-empty.
				case 152:
					if (!StringUtils.isEmpty(GlobalVarible.inviterPhone)) {
						edittext_invitephone
								.setText(GlobalVarible.inviterPhone);
					}
					break;
				}
			}
		};
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int viewId = v.getId();
		// Checks run in this order: phone, code, password present, password length, agreement box,
		// then area id. Each failure shows one toast and stops. Example: a five-character password
		// gets the length toast.
		if (viewId == R.id.button_ok) {
			loginId = edittext_phone.getText().toString();
			password = edittext_password.getText().toString();
			tempVerifyCode = edittext_verifycode.getText().toString();
			username = GlobalVarible.USERNICKNAME_PREFIX + loginId;
			invitephone = edittext_invitephone.getText().toString();
			if (StringUtils.isEmpty(loginId)) {
				toast("请输入手机号！");
			} else {
				if (StringUtils.isEmpty(tempVerifyCode)) {
					toast("请填入验证码！");
				} else {
					if (StringUtils.isEmpty(password)) {
						toast("请输入密码！");
					} else {
						if (password.length() >= 6 && password.length() <= 16) {
							if (register_protocal_cb.isChecked()) {
								// With no location fix, no area request is sent and registration
								// waits for another tap.
								if (StringUtils.isEmpty(areaid)) {
									hasGetAgain = true;
									AMapLocation _autoLocationMsg = GPSService
											.getInstance()
											.getCurrentLoctionMsg();
									if (_autoLocationMsg != null) {
										double lng = _autoLocationMsg
												.getLongitude();
										double lat = _autoLocationMsg
												.getLatitude();
										UserService.getAreaByLocation(lng, lat);
									}
								} else {
									SPUtils.put(
											AppContext.mApplication,
											StaticVarible.SP_KEY_USER_PASSWORD,
											password);
									SPUtils.put(
											AppContext.mApplication,
											StaticVarible.SP_KEY_USER_PHONE,
											loginId);
									UserService.userRegister(loginId,
											tempVerifyCode, password, username,
											areaid, invitephone, 0);
								}

							} else {
								toast("请阅读并同意注册协议！");
							}
						} else {
							toast("密码长度为6-16位！");
						}
					}

				}
			}
		} else if (viewId == R.id.register_protocal_tv) {
			Intent intent = new Intent(this, WebviewAty.class);
			intent.putExtra("type", 0);
			intent.putExtra("url",
					"https://www.app-site.example/docs/register/agreement.html");
			startActivity(intent);

		} else if (viewId == R.id.title_left) {
			this.onBackPressed();

		} else if (viewId == R.id.verifycode_layout) {
			// A successful request comes back as message 2, which starts the countdown.
			loginId = edittext_phone.getText().toString();
			if (!StringUtils.isEmpty(loginId)) {
				UserService.verifycode(loginId, 0);
			} else {
				toast("手机不能为空！");
			}

		}
	}

	/**
	 * isFirstRun limits the automatic area lookup to the first onResume.
	 */
	public boolean isFinish, isFirstRun = true;

	/**
	 * Runs the resend countdown off the UI thread, updating the button label every second.
	 */
	private class FinishRefreshV extends AsyncTask<String, String, String> {
		// 后台处理
		@Override
		protected String doInBackground(String... params) {
			int delay = 1000;
			// Counts down from 60 and stops once the value reaches 1. Trace: at 2 it sleeps, drops
			// to 1, shows "1s", then the loop test 1 > 1 fails, so the labels go from 59s to 1s.
			int secondsLeft = 60;
			while (secondsLeft > 1 && !isFinish) {
				try {
					Thread.sleep(delay);
					secondsLeft--;
					publishProgress(secondsLeft + "");
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		// 后台予计算结果的处理，计算后的特定结果将被传入该方法的参数中
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			veryfycode_tv1.setText(progress[0] + "s");
			veryfycode_tv1.setTextColor(getResources().getColor(
					R.color.bottom_text_selected_color));
			veryfycode_tv2.setVisibility(View.VISIBLE);

		}

		// 后台处理完成后，完成界面的显示，特定结果作为参数传入该方法
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		protected void onPostExecute(String res) {
			// Returns the button to its enabled look and restores the original label, hiding the
			// second text.
			verifycode_layout.setEnabled(true);
			verifycode_layout.setBackground(getResources().getDrawable(
					R.drawable.shape));
			veryfycode_tv1.setText(getResources().getString(
					R.string.button_verifycode));
			veryfycode_tv1.setTextColor(getResources().getColor(
					R.color.layout_color));
			veryfycode_tv2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isFirstRun) {
			isFirstRun = false;
			AMapLocation _autoLocationMsg = GPSService.getInstance()
					.getCurrentLoctionMsg();
			// This lookup also ends in message 104, but hasGetAgain is still false, so it only
			// stores areaid.
			if (_autoLocationMsg != null) {
				double lng = _autoLocationMsg.getLongitude();
				double lat = _autoLocationMsg.getLatitude();
				UserService.getAreaByLocation(lng, lat);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("新用户注册");
		title_left.setVisibility(View.VISIBLE);
		// The agreement box starts checked, so the protocol check passes unless the user unticks
		// it.
		register_protocal_cb.setChecked(true);
		Spanned protocolText = Html.fromHtml("我已阅读并同意<u>注册协议</u>");
		register_protocal_tv.setText(protocolText);
		register_protocal_tv.setTextColor(getResources().getColor(R.color.bottom_text_default_color));
	}

}
