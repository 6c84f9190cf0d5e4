/*
 * Builds the same kind of full-screen, focusable popup as CommonDialog, from dialog_set_psd,
 * adding an EditText. The field's text is read only at the moment OK is tapped. initButton from
 * CommonDialog applies the same rule for hidden buttons.
 */
package com.zallatix.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallatix.R;

/**
 * 设置密码对话框。okText 的按钮把输入的密码交给 OnCommonDialogClickOk，对话框不关闭，
 * 由调用方 dismiss；cancelText 的按钮关闭对话框并调用 OnCommonDialogClickCancel。
 * 文字为 null 时不显示该按钮。cancelable 为 true 时，点击对话框以外的区域关闭对话框。
 */
public class SetPsdDialog extends PopupWindow {

	/**
	 * Separate from CommonDialog's listener: the method names match, but the OK callback receives
	 * the entered text.
	 */
	public interface CommonDialogClickListener {
		void OnCommonDialogClickOk(String content);

		void OnCommonDialogClickCancel();
	}

	public SetPsdDialog(Context context, String title, String content,
			String okText, String cancelText, boolean cancelable,
			final CommonDialogClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.dialog_set_psd, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		TextView title_tv = (TextView) view.findViewById(R.id.dialog_title);
		title_tv.setText(title);
		title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.dialog_content)).setText(content);
		final EditText password_et = (EditText) view.findViewById(R.id.dialog_password);

		CommonDialog.initButton((Button) view.findViewById(R.id.dialog_ok), okText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the raw text unchecked, so an empty field passes "". Because the
						// popup stays open, the caller can reject a password and let the user try
						// again.
						listener.OnCommonDialogClickOk(password_et.getText().toString());
					}
				});
		CommonDialog.initButton((Button) view.findViewById(R.id.dialog_cancel), cancelText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						listener.OnCommonDialogClickCancel();
					}
				});

		// Taps on the root view close the popup without calling OnCommonDialogClickCancel.
		if (cancelable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
