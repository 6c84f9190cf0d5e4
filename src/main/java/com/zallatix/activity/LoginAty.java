/*
 * Logs in with phone and password, and links to registration and code login. The form is checked
 * locally before UserService.userLogin is called.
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
 * 密码登录
 */
public class LoginAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.edittext_phone)
	public EditText edittext_phone;
	@BindView(id = R.id.edittext_password)
	public EditText edittext_password;
	@BindView(id = R.id.button_login, click = true)
	public Button button_login;
	@BindView(id = R.id.textview_register, click = true)
	public TextView textview_register;
	@BindView(id = R.id.textview_code_login, click = true)
	public TextView textview_code_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setTitileResId(R.layout.view_title_base);
		setRootViewResId(R.layout.aty_login);
		// This must be set before super.onCreate, because NRBBaseAty.onCreate reads the flag. With
		// the flag still true, an unauthenticated user would be sent from this login screen to
		// LoginAty again.
		setCheckAuthInfoFlag(false);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("登录");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.button_login:
			String phone = edittext_phone.getText().toString().trim();
			// The phone is trimmed but the password is not, so leading or trailing spaces stay
			// part of the password.
			String password = edittext_password.getText().toString();
			// An empty phone is reported first, so a form with both fields empty shows only the
			// phone prompt.
			if (StringUtils.isEmpty(phone)) {
				toast("请输入手机号！");
			} else if (StringUtils.isEmpty(password)) {
				toast("请输入密码！");
			} else {
				// 登录成功后由 AppInit.storeLoginInfo 跳转到 ToHelpAty
				UserService.userLogin(phone, password, "");
			}
			break;
		case R.id.textview_register:
			this.showActivity(this, RegisterAty.class);
			break;
		case R.id.textview_code_login:
			this.showActivity(this, VerifyCodeLoginAty.class);
			break;
		}
	}

}
