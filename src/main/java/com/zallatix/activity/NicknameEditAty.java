/*
 * Lets the signed-in user edit their nickname, capping its length as they type and sending it to
 * the server when the title-bar save button is tapped. The edit box starts with the nickname held
 * in GlobalVarible.UserInfo. initData installs a message callback. When message 1142 arrives, the
 * cleaned text is copied back into GlobalVarible.UserInfo and the screen closes.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

public class NicknameEditAty extends NRBBaseAty {

	@BindView(id = R.id.title_name)
	public TextView title_name;

	@BindView(id = R.id.user_nickname_et)
	public EditText user_nickname_et;

	@BindView(id = R.id.textview_title_right, click = true)
	public TextView textview_title_right;

	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.nickname_edit_popup);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_edit);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("修改昵称");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		textview_title_right.setText("保存");
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			// Printable ASCII counts as 1, any other character as 2; the
			// last character is removed once the total exceeds 20
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					int lastIndex = s.length() - 1;
					int clen = 0;
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						if (c >= 32 && c <= 126) {
							clen++;
						} else {
							clen = clen + 2;
						}
						if (clen > 20) {
							s.delete(lastIndex, lastIndex + 1);
						}
					}
				}
			}
		};
		// The watcher is attached before the stored nickname is filled in, so the starting value
		// goes through the same length cap.
		user_nickname_et.addTextChangedListener(watcher);
		user_nickname_et.setText(GlobalVarible.UserInfo.nickname);
		// Puts the cursor after the last character so typing continues at the end.
		user_nickname_et.setSelection(user_nickname_et.getText().length());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int viewId = v.getId();
		if (viewId == R.id.title_left) {
			this.onBackPressed();

		} else if (viewId == R.id.textview_title_right) {
			// Only sends the request. The global nickname changes later, in the 1142 handler in
			// initData.
			UserService.updateUserNickname(user_nickname_et.getText().toString().trim().replace("\n", ""));

		}
	}

	@Override
	public void initData() {
		super.initData();
		UserService.getUserInfo();
		// Replacing mCallBack routes this screen's service replies to the handler below, which
		// reacts to message 1142 and nothing else.
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int msgId) {
				if (msgId == 1142) {
					// Applies the same trim and newline removal used in widgetClick, so the stored
					// value matches what was sent as long as the text has not changed since.
					GlobalVarible.UserInfo.nickname = user_nickname_et.getText().toString().trim().replace("\n", "");
					NicknameEditAty.this.onBackPressed();
				}
			}
		};

	}
}
