/*
 * A full-screen, focusable popup built from the sign-in success layout; tapping dialog_ok
 * dismisses it and then calls the listener's OK callback.
 */
package com.zallatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallatix.R;

/**
 * 签到成功对话框。唯一的“确定”按钮关闭对话框并调用 OnCommonDialogClickOk。
 */
public class SignInSuccessDialog extends PopupWindow {

	/**
	 * Button callbacks for the popup; this class calls only OnCommonDialogClickOk, from the
	 * dialog_ok click.
	 */
	public interface CommonDialogClickListener {
		void OnCommonDialogClickOk();

		void OnCommonDialogClickCancel();
	}

	public SignInSuccessDialog(Context context,
			final CommonDialogClickListener listener) {
		// The layout is inflated without a parent, and the popup fills the window in both
		// dimensions; the final true makes it focusable, so it takes touches and keys.
		super(LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_success, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		getContentView().findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first means a listener that shows another popup does so after
						// this one is gone.
						dismiss();
						listener.OnCommonDialogClickOk();
					}
				});
	}
}
