/*
 * Shows a web page in a WebView under a titled bar, using a page type and an address taken from
 * the launching Intent. onCreate copies both extras before super.onCreate, and initWidget uses
 * them to pick the title and load the page.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 网页（type 0 注册协议，1 帮助）
 */
public class WebviewAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.webview)
	public WebView webview;

	private int type = 0;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_webview);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		Intent intent = getIntent();
		// A missing type extra falls back to 0; url has no default, so without that extra the
		// empty-string initial value is replaced by null.
		type = intent.getIntExtra("type", 0);
		url = intent.getStringExtra("url");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Only type 1 gets the 帮助 title; 0 and every other value show 注册协议.
		title_name.setText(type == 1 ? "帮助" : "注册协议");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		webview.loadUrl(url);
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
