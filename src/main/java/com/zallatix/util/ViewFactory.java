/*
 * Creates banner image views that load a URL through GlobalVarible.kjb, and shows a
 * location-permission dialog whose cancel button ends the process.
 */
package com.zallatix.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.zallatix.view.CommonDialog;

public class ViewFactory {
	public static ImageView getImageView(Context context, String url) {
		// Inflated with no parent, so layout params from the layout's root are not applied until
		// the caller adds the view.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.bonner, null);
		GlobalVarible.kjb.display(imageView, url);
		return imageView;
	}

	public static void getImage(ImageView imageView, String url) {
		GlobalVarible.kjb.display(imageView, url);
	}

	/**
	 * 定位权限提示框，取消时退出应用
	 */
	public static void showDialogExist(final Context context) {
		CommonDialog.CommonDialogClickListener clistener = new CommonDialog.CommonDialogClickListener() {
			@Override
			public void OnCommonDialogClickOk() {
			}

			@Override
			public void OnCommonDialogClickCancel() {
				// System.exit ends the whole process, not only this activity.
				System.exit(0);
			}
		};

		CommonDialog commonDialog = new CommonDialog(context, "提示信息",
				"请允许获取定位，并重新开启应用！", null, "确定", false, clistener);

		// The context must be an Activity; its decor view anchors the dialog at the centre of the
		// screen.
		Activity activity = (Activity) context;
		commonDialog.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

	}
}
