/*
 * Shows nearby life posts and lets the user comment, call a poster or start a new post. The list
 * is the shared GlobalVarible.lifeListInfos. Every resume asks UserService for the life types and
 * for the list around the current GPS fix, and replies 912 and 914 redraw it. Replies 915 and 916
 * complete a comment or a delete. If starting a call fails, the screen asks for the CALL_PHONE
 * permission and retries once it is granted.
 */
package com.zallatix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zallatix.R;
import com.zallatix.adapter.NearbyListAdapter;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;

import java.util.Date;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.SPUtils;

/**
 * 附近生活
 */
public class NearByLifeAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.title_right, click = true)
	public LinearLayout title_right;
	@BindView(id = R.id.title_right_iv)
	public ImageView title_right_iv;
	@BindView(id = R.id.life_lv)
	public ListView life_lv;
	@BindView(id = R.id.comment_bar)
	public LinearLayout comment_bar;
	@BindView(id = R.id.comment_et)
	public EditText comment_et;
	@BindView(id = R.id.comment_send_btn, click = true)
	public Button comment_send_btn;

	private NearbyListAdapter adapter;
	// 当前评论的生活ID
	private String currentLifeId = "";
	// 当前拨打的电话
	private String currentPhone = "";

	private final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2015;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_nearbylife);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("附近生活");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right_iv.setImageResource(R.drawable.life_edit);
		// The adapter gets the shared list itself, so removals made in the 916 branch show after
		// notifyDataSetChanged.
		adapter = new NearbyListAdapter(this, GlobalVarible.lifeListInfos);
		life_lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadLifeList();
		// 记录查看生活的时间，清空未读增益数
		SPUtils.put(this, StaticVarible.SP_KEY_GET_LIFE_TIME, DateTimeUtil.getFormatDateTime(new Date()));
		StaticVarible.unreadLifeNo = 0;
	}

	private void loadLifeList() {
		AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
		// Without a location fix nothing is requested, and the list keeps its previous contents.
		if (info != null) {
			UserService.getNearLifeParam(info.getLongitude(), info.getLatitude());
			UserService.lifeListInfo((float) info.getLongitude(), (float) info.getLatitude());
		}
	}

	/**
	 * 隐藏评论栏
	 */
	public void commentGone() {
		comment_bar.setVisibility(View.GONE);
	}

	/**
	 * 显示评论栏
	 */
	public void showCommentLayout(int position, String lifeid) {
		// The life id is kept until the send button is pressed, which posts the comment text to
		// that id.
		currentLifeId = lifeid;
		comment_bar.setVisibility(View.VISIBLE);
		comment_et.requestFocus();
	}

	/**
	 * 拨打电话
	 */
	public void call(String phone) {
		currentPhone = phone;
		// ACTION_CALL throws a SecurityException when the CALL_PHONE permission is missing. The
		// catch asks for the permission, and the number saved above lets the permission result
		// repeat the call.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception e) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
					MY_PERMISSIONS_REQUEST_CALL_PHONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only a granted result for request code 2015 retries the call; a denial does nothing.
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			call(currentPhone);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.title_right:// 发布生活
			// Type "0" opens ForLifeAty in create mode.
			Intent intent = new Intent(this, ForLifeAty.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.comment_send_btn:
			UserService.createComments(currentLifeId, comment_et.getText().toString().trim());
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int what) {
				switch (what) {
				case 912:// 生活类型（图标）
				case 914:// 生活列表
					adapter.notifyDataSetChanged();
					break;
				case 915:// 评论成功
					comment_et.setText("");
					commentGone();
					// The list is fetched again rather than patched, so the new comment shows from
					// the server's data.
					loadLifeList();
					break;
				case 916:// 删除成功
					// Only the first entry whose id equals GlobalVarible.currentDeleteId is
					// removed. If none matches, the list is unchanged.
					for (int i = 0; i < GlobalVarible.lifeListInfos.size(); i++) {
						if (GlobalVarible.lifeListInfos.get(i).id.equals(GlobalVarible.currentDeleteId)) {
							GlobalVarible.lifeListInfos.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

}
