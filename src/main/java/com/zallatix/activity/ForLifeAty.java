/*
 * Creates or edits a life post. When the intent's type extra is "1", the post's existing fields
 * are copied from the intent before super.onCreate and shown in the form; otherwise the screen
 * starts empty. Saving builds a RequestForLifeRelease from the form and the stored fields. It then
 * calls UserService.updateLife with the id, or UserService.createLife. Replies 913 or 917 close
 * the screen.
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
import com.zallatix.bean.RequestForLifeRelease;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.StringUtils;

/**
 * 发布生活（type "0" 新建，"1" 修改）
 */
public class ForLifeAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.edittext_title)
	public EditText edittext_title;
	@BindView(id = R.id.edittext_content)
	public EditText edittext_content;
	@BindView(id = R.id.edittext_address)
	public EditText edittext_address;
	@BindView(id = R.id.button_save, click = true)
	public Button button_save;

	private String type = "0";
	private String id = "";
	private String longitude = "";
	private String latitude = "";
	private String useraddress = "";
	private String deadline = "";
	private String lifetype = "";
	private String content = "";
	private String title = "";
	private String picIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_forlife);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		Intent intent = getIntent();
		// Any other type value, including a missing one, keeps create mode with all stored fields
		// empty.
		if ("1".equals(intent.getStringExtra("type"))) {
			type = "1";
			id = intent.getStringExtra("id");
			longitude = intent.getStringExtra("longitude");
			latitude = intent.getStringExtra("latitude");
			useraddress = intent.getStringExtra("useraddress");
			deadline = intent.getStringExtra("deadline");
			lifetype = intent.getStringExtra("lifetype");
			content = intent.getStringExtra("content");
			title = intent.getStringExtra("title");
			picIds = intent.getStringExtra("picIds");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("1".equals(type) ? "修改生活" : "发布生活");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		if ("1".equals(type)) {
			edittext_title.setText(title);
			edittext_content.setText(content);
			edittext_address.setText(useraddress);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.button_save:
			RequestForLifeRelease bean = new RequestForLifeRelease();
			bean.address = edittext_address.getText().toString().trim();
			// Stored coordinates from the edited post win over the live GPS fix. Float.parseFloat
			// throws NumberFormatException if either string is not a number. With neither stored
			// coordinates nor a fix, the coordinates stay unset.
			if (!StringUtils.isEmpty(longitude) && !StringUtils.isEmpty(latitude)) {
				bean.longitude = Float.parseFloat(longitude);
				bean.latitude = Float.parseFloat(latitude);
			} else {
				AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
				if (info != null) {
					bean.longitude = (float) info.getLongitude();
					bean.latitude = (float) info.getLatitude();
				}
			}
			// 新建时截止时间为当前时间加一天（毫秒）
			bean.deadline = StringUtils.isEmpty(deadline)
					? String.valueOf(System.currentTimeMillis() + 24L * 60 * 60 * 1000) : deadline;
			// The type falls back in three steps: the edited post's lifetype, then the first entry
			// of GlobalVarible.lifeTypeList, then "0". For example, a new post with a loaded type
			// list takes that list's first type.
			if (!StringUtils.isEmpty(lifetype)) {
				bean.type = lifetype;
			} else if (GlobalVarible.lifeTypeList.size() > 0) {
				bean.type = GlobalVarible.lifeTypeList.get(0).type;
			} else {
				bean.type = "0";
			}
			bean.title = edittext_title.getText().toString().trim();
			bean.description = edittext_content.getText().toString().trim();
			// picIds is null when the edit intent lacks the extra, and it is then sent as an empty
			// string.
			bean.picids = picIds == null ? "" : picIds;
			// Both create and edit use the logged-in user's phone from GlobalVarible as the
			// demander phone.
			bean.demanderphone = GlobalVarible.USER_PHONE;
			if ("1".equals(type)) {
				UserService.updateLife(id, bean);
			} else {
				UserService.createLife(bean);
			}
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Both success codes only finish this screen. NearByLifeAty, which opens it for new posts,
		// reloads its list in its own onResume.
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int what) {
				switch (what) {
				case 913:// 发布成功
				case 917:// 修改成功
					ForLifeAty.this.finish();
					break;
				}
			}
		};
	}

}
