/*
 * Grid adapter that shows one cell per ScenseInfo, with the scene name and an icon that
 * GlobalVarible.kjb.display loads from sceneicon. The list is fixed at construction.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.bean.ResponseScenseListBean.ScenseInfo;
import com.zallatix.common.GlobalVarible;

import java.util.List;

/**
 * 一个业务下的场景格子：名称和图标。list 为 null 时没有格子。
 */
public class ScenceAdapter extends BaseAdapter {
	private Context context;
	private List<ScenseInfo> list;

	public ScenceAdapter(Context context, List<ScenseInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid, so getItem and getView are never asked for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call and ignores convertView.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_scence, parent, false);
		ScenseInfo bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name_tv)).setText(bean.scenename);
		GlobalVarible.kjb.display(
				convertView.findViewById(R.id.item_icon_iv), bean.sceneicon);
		return convertView;
	}

}
