/*
 * Lists open help tasks near the user and leads to a task's detail, the other tabs and fast
 * release. Each resume asks UserService for tasks around the GPS fix, and reply 104 redraws the
 * list read from GlobalVarible.toHelpListInfos. Tapping a row keeps that row and requests its
 * detail. Reply 107 comes through mCallBack1 because it carries the detail bean in msg.obj, and it
 * opens ToHelpDetailAty. Reply 401 shows a dialog that logs out and goes to login.
 * setOfferUpdate(true) lets this screen show the update prompt.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zallatix.R;
import com.zallatix.bean.ResponseToHelp;
import com.zallatix.bean.ResponseToHelpDetailBean;
import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.CommonDialog;

import org.kjframe.AppContext;
import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 帮忙（待帮助的任务列表，登录后的首页）
 */
public class ToHelpAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.tohelp_lv)
	public ListView tohelp_lv;

	@BindView(click = true, id = R.id.bottom_menu_tasklist)
	public LinearLayout bottom_menu_tasklist;
	@BindView(click = true, id = R.id.bottom_menu_tohelp)
	public LinearLayout bottom_menu_tohelp;
	/**
	 * This item is bound without click, so taps on it never reach widgetClick;
	 * initBottomNavagation only colours its label.
	 */
	@BindView(id = R.id.bottom_menu_forhelp)
	public LinearLayout bottom_menu_forhelp;
	@BindView(click = true, id = R.id.bottom_menu_my)
	public LinearLayout bottom_menu_my;
	@BindView(id = R.id.bottom_menu_forhelp_tv)
	public TextView bottom_menu_forhelp_tv;
	@BindView(click = true, id = R.id.fast_releas_iv)
	public ImageView fast_releas_iv;

	private ToHelpListAdapter adapter;
	// 当前点击的任务
	private ResponseToHelp.ToHelpInfo currentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.NOTITLE);
		setRootViewResId(R.layout.aty_tohelp);
		// This is called before super.onCreate. The base handler reads the flag, so 125 and 126
		// are handled on this screen.
		setOfferUpdate(true);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("帮忙");
		title_name.getPaint().setFakeBoldText(true);
		adapter = new ToHelpListAdapter();
		tohelp_lv.setAdapter(adapter);
		tohelp_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// currentInfo is kept so the 107 reply can add this row's userimage to the detail
				// intent. The row index also indexes GlobalVarible.toHelpListInfos.
				currentInfo = GlobalVarible.toHelpListInfos.get(position);
				UserService.toHelpDetail(currentInfo.id);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
		// With no location fix, no request is made and the previous list stays shown.
		if (info != null) {
			UserService.toHelpListInfo((float) info.getLongitude(), (float) info.getLatitude());
		}
	}

	@Override
	public void initBottomNavagation() {
		bottom_menu_forhelp_tv.setTextColor(getResources().getColor(R.color.bottom_text_selected_color));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bottom_menu_tasklist:
			// Each tab opens its screen with showActivity. The fast-release icon opens
			// FastReleaseAty, which is a title-only screen.
			showActivity(this, NRBMainAty.class);
			break;
		case R.id.bottom_menu_tohelp:// 帮我-->任务列表
			showActivity(this, TaskListAty.class);
			break;
		case R.id.bottom_menu_my:
			showActivity(this, MyAty.class);
			break;
		case R.id.fast_releas_iv:
			showActivity(this, FastReleaseAty.class);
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
				case 104:// 获取求助列表成功
					adapter.notifyDataSetChanged();
					break;
				case 401:
					CommonDialog loginDialog = new CommonDialog(ToHelpAty.this, "提示信息", "登陆失效，请重新登录！", null, "确定", false,
							new CommonDialog.CommonDialogClickListener() {

								@Override
								public void OnCommonDialogClickOk() {
								}

								@Override
								public void OnCommonDialogClickCancel() {
									// The logout and the jump run from the dialog's cancel
									// callback. They go through AppContext.getCurrentActivity,
									// which is whichever screen is current when the button is
									// pressed.
									AppInit.loginOutUserInfo();
									AppContext.getCurrentActivity().skipActivity(AppContext.getCurrentActivity(),
											LoginAty.class);
								}
							});
					loginDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					break;
				}
			}
		};
		mCallBack1 = new HanderCallBack1() {
			@Override
			public void onReciveMessage(Message msg) {
				switch (msg.what) {
				case 107:// 获取求助详情成功，跳转到详情页
					// msg.obj is cast without a check, so whatever posts 107 must attach a
					// ResponseToHelpDetailBean.
					ResponseToHelpDetailBean detailBean = (ResponseToHelpDetailBean) msg.obj;
					Intent intent = new Intent(ToHelpAty.this, ToHelpDetailAty.class);
					intent.putExtra("taskid", detailBean.data.taskid);
					intent.putExtra("reward", detailBean.data.reward);
					intent.putExtra("distance", detailBean.data.distance);
					intent.putExtra("deadline", detailBean.data.deadline);
					intent.putExtra("beans", detailBean.data.beans);
					intent.putExtra("phone", detailBean.data.phone);
					intent.putExtra("content", detailBean.data.content);
					intent.putExtra("latitude", detailBean.data.latitude);
					intent.putExtra("longitude", detailBean.data.longitude);
					intent.putStringArrayListExtra("pictures", detailBean.data.pictures);
					intent.putExtra("useraddress", detailBean.data.useraddress);
					// Some extras are fixed: type "0" and isReview "false". The image extra falls
					// back to an empty string when no row was tapped.
					intent.putExtra("type", "0");
					intent.putExtra("image", currentInfo == null ? "" : currentInfo.userimage);
					intent.putExtra("isReview", "false");
					startActivity(intent);
					break;
				}
			}
		};
	}

	/**
	 * The adapter reads GlobalVarible.toHelpListInfos directly, so its count and rows follow that
	 * list after each notifyDataSetChanged.
	 */
	private class ToHelpListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return GlobalVarible.toHelpListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return GlobalVarible.toHelpListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(ToHelpAty.this).inflate(R.layout.aty_tohelp_item, parent, false);
			}
			// The reward gets a "元" suffix. The distance is in metres: for example, 1234 gives
			// 1234/1000*10 = 12.34, which rounds to 12 and divides by 10.0F to 1.2, shown as
			// "1.2公里". A distance of 1000 shows as "1.0公里".
			ResponseToHelp.ToHelpInfo bean = GlobalVarible.toHelpListInfos.get(position);
			((TextView) convertView.findViewById(R.id.scenename_tv)).setText(bean.scenename);
			((TextView) convertView.findViewById(R.id.reward_tv)).setText(bean.reward + "元");
			((TextView) convertView.findViewById(R.id.taskdescription_tv)).setText(bean.taskdescription);
			// 距离以米为单位，显示为保留一位小数的公里数
			((TextView) convertView.findViewById(R.id.distance_tv))
					.setText(Math.round((float) bean.distance / 1000.0F * 10.0F) / 10.0F + "公里");
			return convertView;
		}
	}

}
