/*
 * Full-screen, focusable PopupWindow that inflates a layout, fills its title and content views,
 * and wires up to two buttons that dismiss the popup before calling back. The public constructor
 * uses dialog_common, while subclasses in this package pass their own layout with the same ids.
 * initButton is shared with SetPsdDialog.
 */
package com.zallatix.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallatix.R;

/**
 * 提示对话框：标题、内容和两个按钮。
 * okText 的按钮调用 OnCommonDialogClickOk，cancelText 的按钮调用 OnCommonDialogClickCancel；
 * 文字为 null 时不显示该按钮。点击按钮先关闭对话框再回调。
 * cancelable 为 true 时，点击对话框以外的区域关闭对话框。
 */
public class CommonDialog extends PopupWindow {

	public interface CommonDialogClickListener {
		void OnCommonDialogClickOk();

		void OnCommonDialogClickCancel();
	}

	public CommonDialog(Context context, String title, String content,
			String okText, String cancelText, boolean cancelable,
			CommonDialogClickListener listener) {
		this(context, R.layout.dialog_common, title, content, okText,
				cancelText, cancelable, listener);
	}

	CommonDialog(Context context, int layout, String title, String content,
			String okText, String cancelText, boolean cancelable,
			final CommonDialogClickListener listener) {
		// MATCH_PARENT in both directions makes the root view cover the screen, so a tap beside
		// the inner box lands on that root view. true makes the popup focusable.
		super(LayoutInflater.from(context).inflate(layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
		title_tv.setText(title);
		// A null or empty title hides the title view. Content is set even when it is empty.
		title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.dialog_content)).setText(content);

		initButton((Button) view.findViewById(R.id.dialog_ok), okText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first means the popup is already gone when the listener runs,
						// for example if it opens another dialog.
						dismiss();
						listener.OnCommonDialogClickOk();
					}
				});
		initButton((Button) view.findViewById(R.id.dialog_cancel), cancelText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						listener.OnCommonDialogClickCancel();
					}
				});

		// The root listener catches taps that child views do not consume.
		// OnCommonDialogClickCancel is not called for such taps, and with cancelable false they do
		// nothing.
		if (cancelable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Only null hides the button; an empty string still shows a blank, clickable button.
	 */
	static void initButton(Button button, String text,
			View.OnClickListener clickListener) {
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(clickListener);
		}
	}
}
