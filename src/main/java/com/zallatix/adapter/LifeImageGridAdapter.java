/*
 * Grid adapter for a list of image addresses: setData swaps in the list and refreshes the grid,
 * and each cell passes its address to GlobalVarible.kjb.display to load into the cell's image
 * view. Before setData is called, or after setData(null), the grid has no cells.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;

import java.util.List;

/**
 * 生活信息的图片格子。setData(null) 时没有格子。
 */
public class LifeImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls;

	public LifeImageGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call and ignores convertView.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_life_image, parent, false);
		GlobalVarible.kjb.display(
				convertView.findViewById(R.id.item_image_iv), urls.get(position));
		return convertView;
	}

}
