/*
 * A CommonDialog that only swaps in the dialog_black_ok layout. All binding and button behavior
 * come from the package-private CommonDialog constructor, so that layout needs the same view ids.
 */
package com.zallatix.view;

import android.content.Context;

import com.zallatix.R;

/**
 * 深色底的提示对话框，按钮规则同 CommonDialog（监听器即 CommonDialog.CommonDialogClickListener）。
 */
public class BlackOkCommonDialog extends CommonDialog {

	public BlackOkCommonDialog(Context context, String title, String content,
			String okText, String cancelText, boolean cancelable,
			CommonDialogClickListener listener) {
		super(context, R.layout.dialog_black_ok, title, content, okText,
				cancelText, cancelable, listener);
	}
}
