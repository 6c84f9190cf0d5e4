/*
 * Lists scenes grouped by business: each row shows one businessList entry by name above a grid of
 * that business's scenes, looked up in scenseMap by businessid. Tapping a scene goes through
 * UserService: it loads the scene's details, or, when isAdd is set, asks to add the scene to
 * currentOrder.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.bean.ResponseScenseListBean.ScenseInfo;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.MyGridView;

import java.util.List;
import java.util.Map;

/**
 * 服务列表
 * 
 */
public class ScenceListAdapter extends BaseAdapter {

	private Context context;
	private List<ScenseInfo> businessList;
	private Map<String, List<ScenseInfo>> scenseMap;
	/**
	 * isAdd picks the grid tap action for every row; it and currentOrder are fixed at
	 * construction.
	 */
	private boolean isAdd = false;

	private String currentOrder;

	public ScenceListAdapter(Context context,
			List<ScenseInfo> businessList,
			Map<String, List<ScenseInfo>> scenseMap, boolean isAdd,
			String currentOrder) {
		this.context = context;
		this.businessList = businessList;
		this.scenseMap = scenseMap;
		this.isAdd = isAdd;
		this.currentOrder = currentOrder;
	}

	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ClassHolder holder;
		// Rows are reused: a view is inflated only when convertView is null, otherwise the cached
		// holder comes from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fast_scence_list_item, null);
			holder = new ClassHolder();
			holder.gv = (MyGridView) convertView
					.findViewById(R.id.scencelist_gv);
			holder.tv = (TextView) convertView.findViewById(R.id.business_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ClassHolder) convertView.getTag();
		}
		
		String businessName = businessList.get(position).businessname;
		
		// A new grid adapter is built on every bind, because a reused row may now show a different
		// business.
		final ScenceAdapter adapter = new ScenceAdapter(context, scenseMap.get(businessList.get(position).businessid));
		
		holder.gv.setAdapter(adapter);
		holder.gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int scenePosition,
					long id) {
				// The tapped scene is looked up again in scenseMap at tap time from the row
				// position and the grid index. Browsing stores its id and clears the description
				// in GlobalVarible before requesting details. Adding runs only for scenes whose
				// addType is 0, and other scenes are ignored.
				if (!isAdd) {
					GlobalVarible.currentSceneId = scenseMap.get(businessList.get(position).businessid).get(scenePosition).sceneid;
					GlobalVarible.scenseDescription = "";
					UserService.getSenesDetail(GlobalVarible.currentSceneId);
				} else {
					ScenseInfo bean = scenseMap.get(businessList.get(position).businessid).get(scenePosition);
					if (bean.addType == 0) {
						UserService.getSensesAdd(bean.sceneid, currentOrder);
					} 
				}
			}
		});
		
		holder.tv.setText(businessName);
		return convertView;
	}

	public class ClassHolder {
		MyGridView gv;
		TextView tv;
	}

}
