/*
 * Shows the user's nickname, registration phone and id from GlobalVarible.UserInfo under a custom
 * title bar with a back arrow. onCreate sets the screen options before super.onCreate runs,
 * initWidget fills the title, onResume refreshes the three fields, and widgetClick routes taps on
 * the back arrow and the nickname row.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 个人信息
 */
public class UserInfoAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.nickname_layout, click = true)
	public LinearLayout nickname_layout;
	@BindView(id = R.id.nickname_tv)
	public TextView nickname_tv;
	@BindView(id = R.id.regphone_tv)
	public TextView regphone_tv;
	@BindView(id = R.id.userid_tv)
	public TextView userid_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_userinfo);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("个人信息");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume rather than once, so a change made to GlobalVarible.UserInfo
		// while another screen, such as NicknameEditAty, was in front shows on return.
		nickname_tv.setText(GlobalVarible.UserInfo.nickname);
		regphone_tv.setText(GlobalVarible.UserInfo.regphone);
		userid_tv.setText(GlobalVarible.UserInfo.id);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.nickname_layout:
			this.showActivity(this, NicknameEditAty.class);
			break;
		}
	}

}
