/*
 * Shows the current scenes grouped by business. When an order extra is present, it also marks
 * which scenes already appear in the main scene list. The grouping is built once in initWidget
 * from GlobalVarible.CurrentScenseList and handed to ScenceListAdapter. Reply 1052 returns result
 * 10 and closes the screen. Reply 127 opens ForHelpAty for the chosen scene, but only outside add
 * mode.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.adapter.ScenceListAdapter;
import com.zallatix.bean.ResponseScenseBean;
import com.zallatix.bean.ResponseScenseListBean.ScenseInfo;
import com.zallatix.common.GlobalVarible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/**
 * 服务列表（带 order 时为添加模式）
 */
public class ScenseListAty extends NRBBaseAty {
	@BindView(id = R.id.title_name)
	public TextView title_name;
	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;
	@BindView(id = R.id.scence_lv)
	public ListView scence_lv;

	private String order;
	private boolean isAdd = false;

	private List<ScenseInfo> businessList = new ArrayList<ScenseInfo>();
	private Map<String, List<ScenseInfo>> scenseMap = new HashMap<String, List<ScenseInfo>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_scenselist);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_base);
		setIsSwip(false);
		order = getIntent().getStringExtra("order");
		// Any order extra, even an empty string, turns on add mode. Only a missing extra leaves it
		// off.
		isAdd = order != null;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("服务列表");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		initList();
		scence_lv.setAdapter(new ScenceListAdapter(this, businessList, scenseMap, isAdd, order));
	}

	/**
	 * 按业务分组：每个业务取第一条场景作为业务项，场景按业务ID放入 map
	 */
	private void initList() {
		for (ScenseInfo info : GlobalVarible.CurrentScenseList) {
			if (isAdd) {
				// addType is written on the shared GlobalVarible objects: 1 when the sceneid
				// appears in GlobalVarible.MainScenseList, otherwise 0.
				info.addType = 0;
				for (ResponseScenseBean.ScenseInfo mainInfo : GlobalVarible.MainScenseList) {
					if (info.sceneid.equals(mainInfo.sceneid)) {
						info.addType = 1;
						break;
					}
				}
			}
			// Businesses keep the order in which they are first seen. For example, scenes A(b1),
			// B(b2), C(b1) give businessList [A, B], and the map holds b1 -> [A, C] and b2 -> [B].
			List<ScenseInfo> list = scenseMap.get(info.businessid);
			if (list == null) {
				list = new ArrayList<ScenseInfo>();
				scenseMap.put(info.businessid, list);
				businessList.add(info);
			}
			list.add(info);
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

	@Override
	public void initData() {
		super.initData();
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int what) {
				switch (what) {
				case 1052:// 添加场景成功
					setResult(10);
					ScenseListAty.this.finish();
					break;
				case 127:// 获取场景详情成功，跳转到求助发布页
					if (!isAdd) {
						Intent intent = new Intent(ScenseListAty.this, ForHelpAty.class);
						intent.putExtra("type", "0");
						// ForHelpAty reads these two extras as its sceneid and sceneDescription.
						intent.putExtra("sceneid", GlobalVarible.currentSceneId);
						intent.putExtra("sceneDescription", GlobalVarible.scenseDescription);
						startActivity(intent);
					}
					break;
				}
			}
		};
	}

}
