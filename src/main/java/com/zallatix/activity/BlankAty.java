/*
 * Shows a screen that holds only the custom title bar. The title text is the activity's own title,
 * set in bold, and the left title button goes back. The subclasses in this package that have empty
 * bodies reuse it unchanged.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 只有标题栏的界面，标题取自清单中的 label
 */
public class BlankAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_blank);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// getTitle() returns the activity's label, so each empty subclass gets its own title with
		// no code of its own.
		title_name.setText(getTitle());
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		}
	}

}
