/*
 * Collects a help request for one scene and sends it to the server. The scene id and description
 * arrive as intent extras, read before super.onCreate. The release button checks that reward and
 * remark are filled, then builds a RequestForHelpRelease with the current GPS position and a
 * deadline one day ahead. It hands the bean to UserService.forHelpRelease. The result comes back
 * through the base class handler, where message 106 closes the screen.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zallatix.R;
import com.zallatix.bean.RequestForHelpRelease;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.StringUtils;

/**
 * 求助发布
 */
public class ForHelpAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.scene_description_tv)
	public TextView scene_description_tv;
	@BindView(id = R.id.edittext_reward)
	public EditText edittext_reward;
	@BindView(id = R.id.edittext_remark)
	public EditText edittext_remark;
	@BindView(id = R.id.edittext_address)
	public EditText edittext_address;
	@BindView(id = R.id.button_release, click = true)
	public Button button_release;

	private String sceneid = "";
	private String sceneDescription = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_forhelp);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		Intent intent = getIntent();
		// A missing extra gives null, which replaces the empty-string defaults of both fields.
		sceneid = intent.getStringExtra("sceneid");
		sceneDescription = intent.getStringExtra("sceneDescription");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("发布求助");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		scene_description_tv.setText(sceneDescription);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.button_release:
			String reward = edittext_reward.getText().toString().trim();
			String remark = edittext_remark.getText().toString().trim();
			// Reward and remark are trimmed first, so input made only of spaces counts as empty
			// and is refused with a toast. The address may stay empty.
			if (StringUtils.isEmpty(reward)) {
				toast("请输入悬赏金额！");
			} else if (StringUtils.isEmpty(remark)) {
				toast("请输入需求描述！");
			} else {
				RequestForHelpRelease bean = new RequestForHelpRelease();
				bean.sceneid = sceneid;
				bean.reward = reward;
				bean.remark = remark;
				bean.address = edittext_address.getText().toString().trim();
				AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
				// Without a location fix the coordinates keep whatever the bean starts with, and
				// the request is still sent.
				if (info != null) {
					bean.longitude = (float) info.getLongitude();
					bean.latitude = (float) info.getLatitude();
				}
				// 截止时间：当前时间加一天（毫秒）
				bean.deadline = String.valueOf(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
				UserService.forHelpRelease(bean);
			}
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// This replaces any callback set earlier. Only code 106 is handled here; other service
		// results reach this screen and are ignored.
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int what) {
				switch (what) {
				case 106:// 发布成功
					toast("发布成功");
					ForHelpAty.this.finish();
					break;
				}
			}
		};
	}

}
