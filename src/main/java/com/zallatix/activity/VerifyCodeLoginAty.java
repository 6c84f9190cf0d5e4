/*
 * Signs in with a phone number and a one-time code. The code link asks UserService.verifycode to
 * send a code, the login button passes phone and code to UserService.codeLogin, and two links open
 * the register and password-login screens. Both inputs are trimmed and checked for emptiness
 * before any service call, and a toast names the missing field. initData installs a callback that
 * toasts when message 2 arrives.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.nrbservices.UserService;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.StringUtils;

/**
 * 验证码登录
 */
public class VerifyCodeLoginAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.edittext_phone)
	public EditText edittext_phone;
	@BindView(id = R.id.edittext_verifycode)
	public EditText edittext_verifycode;
	@BindView(id = R.id.verifycode_tv, click = true)
	public TextView verifycode_tv;
	@BindView(id = R.id.button_login, click = true)
	public Button button_login;
	@BindView(id = R.id.textview_register, click = true)
	public TextView textview_register;
	@BindView(id = R.id.textview_psd_login, click = true)
	public TextView textview_psd_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setTitileResId(R.layout.view_title_base);
		setRootViewResId(R.layout.aty_verifycodelogin);
		setCheckAuthInfoFlag(false);
		setOfferUpdate(true);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("验证码登录");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Read on every click, back arrow included; because it is trimmed, a phone of only spaces
		// counts as empty below.
		String phone = edittext_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.verifycode_tv:
			if (!StringUtils.isEmpty(phone)) {
				UserService.verifycode(phone, 0);
			} else {
				toast("手机不能为空！");
			}
			break;
		case R.id.button_login:
			String code = edittext_verifycode.getText().toString().trim();
			// Phone is checked before code, so with both fields empty only the phone toast shows.
			if (StringUtils.isEmpty(phone)) {
				toast("请输入手机号！");
			} else if (StringUtils.isEmpty(code)) {
				toast("请填入验证码！");
			} else {
				// 登录成功后由 AppInit.storeLoginInfo 跳转到 ToHelpAty
				UserService.codeLogin(phone, code);
			}
			break;
		case R.id.textview_register:
			this.showActivity(this, RegisterAty.class);
			break;
		case R.id.textview_psd_login:
			this.showActivity(this, LoginAty.class);
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// mCallBack is not declared here and comes from the base class; only message id 2 is
		// handled, and any other id is ignored.
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int msgId) {
				switch (msgId) {
				case 2:// 验证码已发送
					toast("验证码已发送");
					break;
				}
			}
		};
	}

}
