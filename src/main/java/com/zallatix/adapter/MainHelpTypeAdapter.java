/*
 * Builds scene grid cells from MainHelpTypeGridBean entries. A type 0 entry shows its server
 * scene's name and icon and, in edit mode, a tappable delete mark; a type 2 entry shows only a
 * local image resource. A tap on the delete mark calls NRBPackageBiz.getSensesDelete with the
 * scene id, and the answer either reloads the list through UserService.getSenesList, sends 401 to
 * the front screen's handler, or toasts the server message.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.activity.NRBBaseAty;
import com.zallatix.bean.MainHelpTypeGridBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;
import com.zallatix.nrbservices.UserService;

import java.util.List;

import org.kjframe.AppContext;

/**
 * 首页能力格子：已选能力（type 0）显示名称和图标，“+”格子（type 2）显示 imageResource。
 * 编辑模式下已选能力显示删除标记，点击即删除该能力并重新获取列表（102）。
 */
public class MainHelpTypeAdapter extends BaseAdapter {
	private Context context;
	private List<MainHelpTypeGridBean> data;

	public MainHelpTypeAdapter(Context context, List<MainHelpTypeGridBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are inflated fresh each time, so an icon still loading for an old cell cannot
		// land in a reused one.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_main_help_type, parent, false);
		ImageView icon_iv = (ImageView) convertView.findViewById(R.id.item_icon_iv);
		TextView name_tv = (TextView) convertView.findViewById(R.id.item_name_tv);
		ImageView delete_iv = (ImageView) convertView.findViewById(R.id.item_delete_iv);

		// Final so the click listener can still reach the scene id after getView returns.
		final MainHelpTypeGridBean bean = data.get(position);
		// A type other than 0 or 2 gets the inflated cell with nothing set.
		if (bean.type == 0) {
			name_tv.setText(bean.serverBean.scenename);
			GlobalVarible.kjb.display(icon_iv, bean.serverBean.sceneicon);
			// Outside edit mode, delete_iv keeps the visibility the layout gives it and gets no
			// listener.
			if (bean.isEditMode) {
				delete_iv.setVisibility(View.VISIBLE);
				delete_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NRBPackageBiz.getSensesDelete(bean.serverBean.id,
								new NRBPackageBiz.MyCallBack() {
									@Override
									public void onSuccess(int requstCode, String decryptString) {
										super.onSuccess(requstCode, decryptString);
										// errorNo and errorMessage come from MyCallBack and are
										// read after super.onSuccess has run; the 401 branch
										// requires the front screen to be an NRBBaseAty, because
										// it is cast to reach mHandler.
										if (errorNo == 0) {
											UserService.getSenesList();
										} else if (errorNo == 401) {
											((NRBBaseAty) AppContext.getCurrentActivity()).mHandler
													.sendEmptyMessage(401);
										} else {
											// The toast goes to whichever activity is in front
											// when the answer arrives, not to the adapter's
											// context.
											AppContext.getCurrentActivity().toast(errorMessage);
										}
									}
								});
					}
				});
			}
		} else if (bean.type == 2) {
			icon_iv.setImageResource(bean.imageResource);
		}
		return convertView;
	}

}
