/*
 * Differs from CommonDialog only in passing the two-line layout; title, content, button texts,
 * cancelable flag and listener reach the superclass unchanged.
 */
package com.zallatix.view;

import android.content.Context;

import com.zallatix.R;

/**
 * 两行文字（标题一行、内容一行）的对话框，按钮规则同 CommonDialog
 * （监听器即 CommonDialog.CommonDialogClickListener）。
 */
public class TwoLineDialog extends CommonDialog {

	public TwoLineDialog(Context context, String title, String content,
			String okText, String cancelText, boolean cancelable,
			CommonDialogClickListener listener) {
		super(context, R.layout.dialog_two_line, title, content, okText,
				cancelText, cancelable, listener);
	}
}
