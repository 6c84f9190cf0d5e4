/*
 * Full-screen PopupWindow that loads the image at url into dialog_big_img through the shared
 * GlobalVarible.kjb loader. It closes on any tap on its root view.
 */
package com.zallatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;

/**
 * 全屏显示一张图片，点击任意处关闭。
 */
public class ShowBigImgDialog extends PopupWindow {

	public ShowBigImgDialog(Context context, String url) {
		// Focusable and full screen. As with any PopupWindow, the caller must still show it, for
		// example with showAtLocation.
		super(LayoutInflater.from(context).inflate(R.layout.dialog_show_big_img, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		GlobalVarible.kjb.display(view.findViewById(R.id.dialog_big_img), url);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
