/*
 * List adapter that turns each comment in the given list into one text row reading username, a
 * colon, then content. The list is held by reference, not copied.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.bean.ResponseNearLifeBean.CommentInfo;

import java.util.List;

/**
 * 评论列表，每行“用户名: 内容”。
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<CommentInfo> list;

	public CommentListAdapter(Context context, List<CommentInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
		return list.size();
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
		// A recycled row is reused when the list view passes one; the text is rewritten below, so
		// no earlier comment stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, parent, false);
		}
		// E.g. username "a" with content "b" gives "a: b"; a null username or content prints as
		// the word null.
		CommentInfo bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_comment_tv))
				.setText(bean.username + ": " + bean.content);
		return convertView;
	}

}
