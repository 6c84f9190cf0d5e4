/*
 * Lists the user's messages and shows one in a dialog when it is tapped. The list data lives in
 * UserService.msgList. onResume asks UserService.getMsgAll to refresh it, and message 151 tells
 * the adapter to redraw. A tap also calls UserService.modifyMsg for that message, and the 136
 * reply triggers UserService.getUnreadMsg so the unread count is fetched again.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.bean.ResponseMsgDetailBean;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.CommonDialog;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 消息管理
 */
public class MsgManagerAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.msg_lv)
	public ListView msg_lv;

	private MsgListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_msgmanager);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("消息");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		adapter = new MsgListAdapter();
		msg_lv.setAdapter(adapter);
		// The clicked position is used as an index into UserService.msgList, the same list the
		// adapter draws from, so the rows and the list must match.
		msg_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResponseMsgDetailBean.MsgDeatilInfo info = UserService.msgList.get(position);
				// The dialog gets the message's title and content. Its left button text is null
				// and both listener callbacks do nothing.
				CommonDialog dialog = new CommonDialog(MsgManagerAty.this, info.title, info.content, null, "确定", false,
						new CommonDialog.CommonDialogClickListener() {

							@Override
							public void OnCommonDialogClickOk() {
							}

							@Override
							public void OnCommonDialogClickCancel() {
							}
						});
				dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				// 标记为已读
				UserService.modifyMsg(info.id);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first, so the list is fetched each time the
		// screen comes to the front.
		UserService.getMsgAll();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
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
				case 151:// 获取消息列表成功
					adapter.notifyDataSetChanged();
					break;
				case 136:// 消息已读，更新未读数
					UserService.getUnreadMsg();
					break;
				}
			}
		};
	}

	/**
	 * The adapter reads UserService.msgList directly instead of holding a copy, so changes appear
	 * once notifyDataSetChanged runs after message 151.
	 */
	private class MsgListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return UserService.msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return UserService.msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated from the platform two-line layout only when no recycled view is
			// given. text1 gets the title and text2 the sent time.
			if (convertView == null) {
				convertView = LayoutInflater.from(MsgManagerAty.this).inflate(android.R.layout.simple_list_item_2,
						parent, false);
			}
			ResponseMsgDetailBean.MsgDeatilInfo info = UserService.msgList.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(info.title);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(info.senttime);
			return convertView;
		}
	}

}
