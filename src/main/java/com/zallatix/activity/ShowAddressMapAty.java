/*
 * Shows a position as text together with an image, both passed in by intent. Latitude, longitude
 * and image are read before super.onCreate and shown in initWidget.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.StringUtils;

/**
 * 位置显示（地图的替代：显示坐标和头像）
 */
public class ShowAddressMapAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.location_tv)
	public TextView location_tv;
	@BindView(id = R.id.image_iv)
	public ImageView image_iv;

	private double latitude;
	private double longtitude;
	private String image = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_showaddressmap);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		Intent intent = getIntent();
		latitude = intent.getDoubleExtra("latitude", 0);
		// Missing coordinates default to 0. The extra key is spelled "longtitude", so a sender
		// must use exactly that key.
		longtitude = intent.getDoubleExtra("longtitude", 0);
		image = intent.getStringExtra("image");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("位置");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		// Doubles print in Java's default form. For example, latitude 30.5 and longitude 114.3
		// give "纬度：30.5  经度：114.3".
		location_tv.setText("纬度：" + latitude + "  经度：" + longtitude);
		// The image is loaded through GlobalVarible.kjb only when the extra is non-empty;
		// otherwise the view keeps its layout content.
		if (!StringUtils.isEmpty(image)) {
			GlobalVarible.kjb.display(image_iv, image);
		}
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
