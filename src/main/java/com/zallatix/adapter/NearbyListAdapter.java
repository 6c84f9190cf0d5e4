/*
 * Binds a feed of nearby life posts for NearByLifeAty. Row 0 is a header that shows the signed-in
 * user's avatar, nickname and certification badge from GlobalVarible.UserInfo. Every later row
 * shows showData entry position - 1. Each data row wires its own listeners for expanding text,
 * enlarging pictures, opening the map, calling, commenting, editing and deleting. Those actions go
 * back to the activity, to UserService or to new activities. The only per-item state kept across
 * rebinds is each bean's showMenu flag: the edit menu toggle writes it and the bind step reads it
 * to restore the menu.
 */
package com.zallatix.adapter;

import android.content.Intent;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.generalfw.lib.CircleImageView;
import com.zallatix.R;
import com.zallatix.activity.ForLifeAty;
import com.zallatix.activity.NearByLifeAty;
import com.zallatix.activity.ShowAddressMapAty;
import com.zallatix.bean.ResponseNearLifeBean.NearLifeInfo;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.MyGridView;
import com.zallatix.view.MyListView;
import com.zallatix.view.ShowBigImgDialog;
import com.zallatix.view.TwoLineDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kjframe.utils.StringUtils;

public class NearbyListAdapter extends BaseAdapter {
	/**
	 * Typed as the concrete activity because rows call its commentGone, showCommentLayout and call
	 * methods.
	 */
	private NearByLifeAty context;
	/**
	 * The constructor stores the caller's list reference, so the edit toggle's showMenu changes
	 * land on the caller's beans.
	 */
	private List<NearLifeInfo> showData;
	/**
	 * adapter and comAdapter are replaced on every bind, so each holds only the most recently
	 * built picture or comment adapter, not one per row.
	 */
	private LifeImageGridAdapter adapter;
	public int type;
	private CommentListAdapter comAdapter;

	public NearbyListAdapter(NearByLifeAty context, List<NearLifeInfo> showData) {
		this.context = context;
		this.showData = showData;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty showData still gives a count of 1 and shows
		// the header alone.
		return showData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Data rows are offset by the header, so position 3 returns showData index 2; position 0
		// has no backing item.
		return showData.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Every call inflates a new row instead of reusing convertView, so each binding starts
		// from the layout's default visibilities and carries no listeners from an earlier item.
		if (position == 0) {
			HeaderHolder holder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.life_top_item, null);
			holder.imageview_topuserhead = (CircleImageView) convertView
					.findViewById(R.id.imageview_topuserhead);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.approve_iv = (ImageView) convertView
					.findViewById(R.id.approve_iv);

			convertView.setTag(holder);

			if (!StringUtils.isEmpty(GlobalVarible.UserInfo.imgUrl)) {
				GlobalVarible.kjb.display(holder.imageview_topuserhead, GlobalVarible.UserInfo.imgUrl);
			}
			if (!StringUtils.isEmpty(GlobalVarible.UserInfo.nickname)) {
				holder.tv_username.setText(GlobalVarible.UserInfo.nickname);
			}
			
			// When idCertifyStatus is empty the badge keeps its layout default. Otherwise the
			// string must parse as an integer: statuses 2 and 3 hide the badge with INVISIBLE,
			// which keeps its space, and any other value shows it.
			if (!StringUtils.isEmpty(GlobalVarible.UserInfo.idCertifyStatus)) {
				int idCertifyStatus = Integer.valueOf(GlobalVarible.UserInfo.idCertifyStatus);
				if (idCertifyStatus == 2 || idCertifyStatus == 3) {
					holder.approve_iv.setVisibility(View.INVISIBLE);
				} else {
					holder.approve_iv.setVisibility(View.VISIBLE);
				}
			}

			// Tapping the header closes the activity's comment input.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					context.commentGone();
				}
			});

		} else {
			final ClassHolder holder = new ClassHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.life_item, null);

			holder.imageview_userhead = (CircleImageView) convertView
					.findViewById(R.id.imageview_userhead);
			holder.approve_iv = (ImageView) convertView
					.findViewById(R.id.approve_iv);
			holder.life_type_iv = (ImageView) convertView
					.findViewById(R.id.life_type_iv);
			holder.life_title_tv = (TextView) convertView
					.findViewById(R.id.life_title_tv);
			holder.life_content_tv = (TextView) convertView
					.findViewById(R.id.life_content_tv);
			holder.life_content_tv1 = (TextView) convertView
					.findViewById(R.id.life_content_tv1);
			holder.showmore_tv = (TextView) convertView
					.findViewById(R.id.showmore_tv);
			holder.hidden_tv = (TextView) convertView
					.findViewById(R.id.hidden_tv);
			holder.pic_gv = (MyGridView) convertView.findViewById(R.id.pic_gv);
			holder.location_tv = (TextView) convertView
					.findViewById(R.id.location_tv);
			holder.distance_tv = (TextView) convertView
					.findViewById(R.id.distance_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.phone_layout = (LinearLayout) convertView
					.findViewById(R.id.phone_layout);
			holder.comment_layout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.comment_lv_layout = (LinearLayout) convertView
					.findViewById(R.id.comment_lv_layout);
			holder.comment_lv = (MyListView) convertView
					.findViewById(R.id.comment_lv);
			holder.comment_showmore_tv = (TextView) convertView
					.findViewById(R.id.comment_showmore_tv);
			holder.edit_iv = (ImageView) convertView
					.findViewById(R.id.edit_iv);
			holder.edit_layout = (FrameLayout) convertView
					.findViewById(R.id.edit_layout);
			holder.other_edit_layout = (LinearLayout) convertView
					.findViewById(R.id.other_edit_layout);
			holder.delete_layout = (LinearLayout) convertView
					.findViewById(R.id.delete_layout);
			holder.update_layout = (LinearLayout) convertView
					.findViewById(R.id.update_layout);
			holder.my_edit_layout = (LinearLayout) convertView.findViewById(R.id.my_edit_layout);
			convertView.setTag(holder);

			// Minus one skips the header row, so position 1 binds showData index 0.
			final NearLifeInfo bean = showData.get(position -1);

			GlobalVarible.kjb.display(holder.imageview_userhead, bean.demanderimage);

			// 服务类型
			if (GlobalVarible.lifeTypeIconMap.get(bean.type) != null) {
				GlobalVarible.kjb.display(holder.life_type_iv,
						GlobalVarible.lifeTypeIconMap.get(bean.type));
			}
			// 认证标识
			if (!StringUtils.isEmpty(bean.demanderablemanno)) {
				holder.approve_iv.setVisibility(View.VISIBLE);
			} else {
				holder.approve_iv.setVisibility(View.GONE);
			}
			// 标题
			holder.life_title_tv.setText(bean.title);
			// 内容
			holder.life_content_tv.setText(bean.description);
			// Both text views get the same description: life_content_tv is the collapsed copy
			// whose ellipsis is checked below, and life_content_tv1 is the full copy shown after
			// expanding.
			holder.life_content_tv1.setText(bean.description);
			// This runs after layout, when the collapsed text view knows whether its last line was
			// ellipsized. The "show more" link appears only if the text was cut and the full copy
			// is hidden. The full copy is set GONE just below, before any layout pass runs, so the
			// first check sees it hidden. Once the text is laid out the listener removes itself, so
			// a reused row carries only the listener of its current binding.
			holder.life_content_tv.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new OnGlobalLayoutListener() {

								@Override
								public void onGlobalLayout() {

									Layout layout = holder.life_content_tv
											.getLayout();
									if (layout != null) {
										holder.life_content_tv.getViewTreeObserver()
												.removeOnGlobalLayoutListener(this);
										int lines = layout.getLineCount();
										if (lines > 0) {
											if (layout.getEllipsisCount(lines - 1) > 0) {
												if (holder.life_content_tv1
														.getVisibility() == View.GONE) {
													holder.showmore_tv
															.setVisibility(View.VISIBLE);
												} else {
													holder.showmore_tv
															.setVisibility(View.GONE);
												}
											} else {
												holder.showmore_tv
														.setVisibility(View.GONE);
											}
										}
									}

								}
							});

			holder.life_content_tv1.setVisibility(View.GONE);
			// Expanding swaps the collapsed view for the full one and replaces the show-more link
			// with the hide link; the hide link reverses all four visibilities.
			holder.showmore_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.life_content_tv.setVisibility(View.GONE);
					holder.showmore_tv.setVisibility(View.GONE);
					holder.life_content_tv1.setVisibility(View.VISIBLE);
					holder.hidden_tv.setVisibility(View.VISIBLE);
				}
			});

			holder.hidden_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.life_content_tv.setVisibility(View.VISIBLE);
					holder.showmore_tv.setVisibility(View.VISIBLE);
					holder.life_content_tv1.setVisibility(View.GONE);
					holder.hidden_tv.setVisibility(View.GONE);
				}
			});

			// 图片
			adapter = new LifeImageGridAdapter(context);

			// The grid gets a fresh adapter over this post's picture list, and taps read the same
			// list, so grid position i enlarges bean.picturelist entry i.
			adapter.setData(bean.picturelist);

			holder.pic_gv.setAdapter(adapter);
			holder.pic_gv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {

					ShowBigImgDialog dialog = new ShowBigImgDialog(context,
							bean.picturelist.get(position));
					dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);

				}
			});

			holder.location_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map opens only when both coordinates are non-empty, and each must then
					// parse as a double for Double.parseDouble to succeed. The type extra is the
					// string "0", not a number.
					if (!StringUtils.isEmpty(bean.latitude)
							&& !StringUtils.isEmpty(bean.longitude)) {
						Intent intent = new Intent(context,
								ShowAddressMapAty.class);
						intent.putExtra("latitude",
								Double.parseDouble(bean.latitude));
						intent.putExtra("longtitude",
								Double.parseDouble(bean.longitude));
						intent.putExtra("image", bean.demanderimage);
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}
				}
			});


			// 时间
			long orderTime = 0;
			// On a parse failure the error is reported and orderTime stays 0, which shows no age.
			try {
				orderTime = DateTimeUtil
						.getFormatDateTime(bean.createtime)
						.getTime();
			} catch (Exception e) {
				MobclickAgent.reportError(context, e.getMessage());
			}

			// The age label uses the largest whole unit. For a post 90 minutes old, timeDistance
			// is 5,400,000 ms, day is 0 and hour is 1, so the hours-ago label reads 1. Under one
			// minute shows the just-now text, and a zero or future time shows nothing.
			long timeDistance = System.currentTimeMillis() - orderTime;
			if (orderTime > 0 && timeDistance > 0) {
				timeDistance = System.currentTimeMillis() - orderTime;
				long day = timeDistance / (24 * 60 * 60 * 1000);
				if (day > 0) {
					holder.time_tv.setText(day + "天前");
				} else {
					long hour = timeDistance / (60 * 60 * 1000);
					if (hour > 0) {
						holder.time_tv.setText(hour + "小时前");
					} else {
						long min = timeDistance / (60 * 1000);
						if (min > 0) {
							holder.time_tv.setText(min + "分钟前");
						} else {
							holder.time_tv.setText("刚刚");
						}
					}
				}
			} else {
				holder.time_tv.setText("");
			}

			// 地址与距离
			holder.location_tv.setText(bean.address);

			// Treats demanderdistance as meters and rounds to one decimal kilometer. For 1234,
			// dividing gives 1.234, times 10 is 12.34, Math.round gives 12, and dividing by 10f
			// prints 1.2.
			holder.distance_tv.setText("距离我"
					+ Math.round(bean.demanderdistance / 1000f * 10f)
					/ 10f + "公里");
			holder.edit_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(holder.edit_layout.getVisibility() == View.VISIBLE){	//编辑栏出现，点击图标，消失
						holder.edit_layout.setVisibility(View.INVISIBLE);
						showData.get(position-1).showMenu = false;
					}else{												//编辑栏未出现，点击图标，出现
						// Opening a menu first clears showMenu on every item. If another menu was
						// open, notifyDataSetChanged rebinds all rows, and the restore block below
						// closes that menu and opens this one, because this listener holds no
						// reference to the other row's views. Otherwise this row's menu is shown
						// directly.
						boolean isMenuShow = false;
						for(int i = 0 ; i<showData.size() ; i++){		//判断其他编辑栏是否显示
							if(showData.get(i).showMenu){
								showData.get(i).showMenu = false;
								isMenuShow = true;
							}
						}
						showData.get(position-1).showMenu = true;
						if(isMenuShow){//其他编辑菜单显示，刷新页面
							notifyDataSetChanged();
						}else{
							holder.edit_layout.setVisibility(View.VISIBLE);
							// Ownership is decided by comparing the post's demanderphone with the
							// signed-in user's regphone. The owner sees my_edit_layout, and anyone
							// else sees other_edit_layout.
							if(bean.demanderphone.equals(GlobalVarible.UserInfo.regphone)){//是我发布的，可编辑删除
								holder.my_edit_layout.setVisibility(View.VISIBLE);
								holder.other_edit_layout.setVisibility(View.INVISIBLE);
							}else{
								holder.my_edit_layout.setVisibility(View.INVISIBLE);
								holder.other_edit_layout.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
			
			// 恢复编辑栏的显示状态
			if(bean.showMenu ){
				// Rebinding replays the state stored in showMenu, which is how a
				// notifyDataSetChanged from the edit toggle moves the open menu between rows.
				holder.edit_layout.setVisibility(View.VISIBLE);
				if(bean.demanderphone.equals(GlobalVarible.UserInfo.regphone)){//是我发布的，可编辑删除
					holder.my_edit_layout.setVisibility(View.VISIBLE);
					holder.other_edit_layout.setVisibility(View.INVISIBLE);
				}else{
					holder.my_edit_layout.setVisibility(View.INVISIBLE);
					holder.other_edit_layout.setVisibility(View.VISIBLE);
				}
			}else{
				holder.edit_layout.setVisibility(View.INVISIBLE);
			}

			holder.phone_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The number is displayed with a +86 prefix, but context.call receives
					// demanderphone unchanged. The call is placed from OnCommonDialogClickCancel,
					// and OnCommonDialogClickOk does nothing.
					TwoLineDialog dialog = new TwoLineDialog(context, "是否要拨打电话",
							"＋86  " + bean.demanderphone, "取消", "确定", false,
							new TwoLineDialog.CommonDialogClickListener() {

								@Override
								public void OnCommonDialogClickOk() {

								}

								@Override
								public void OnCommonDialogClickCancel() {
									context.call(bean.demanderphone);
								}
							});
					dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);

				}
			});
			
			holder.comment_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the adapter position, which counts the header, rather than the
					// showData index, together with the post id.
					context.showCommentLayout(position , bean.id);

				}
			});
			
			
			holder.delete_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonDialog dialog = new CommonDialog(context, "提示信息", "确定删除您发布的生活？", "取消", "确定",
							false, new CommonDialog.CommonDialogClickListener() {
								
								@Override
								public void OnCommonDialogClickOk() {
								}
								
								@Override
								public void OnCommonDialogClickCancel() {
									// The id is written to the shared
									// GlobalVarible.currentDeleteId before the delete request is
									// sent. As with the phone dialog, the action runs from the
									// cancel callback.
									GlobalVarible.currentDeleteId = bean.id;
									UserService.deleteNearLife(bean.id);
								}
							});
					dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
				}
			});
			
			holder.update_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens ForLifeAty with type "1" and the post's editable fields as extras.
					Intent intent = new Intent();
					intent.setClass(context, ForLifeAty.class);
					intent.putExtra("type", "1");
					intent.putExtra("id", bean.id);
					intent.putExtra("longitude", bean.longitude);
					intent.putExtra("latitude", bean.latitude);
					intent.putExtra("useraddress", bean.address);
					intent.putExtra("deadline", bean.deadline);
					intent.putExtra("lifetype", bean.type);
					intent.putExtra("content", bean.description);
					intent.putExtra("title", bean.title);
					// Joins picture URLs with commas and no trailing comma, so [a, b, c] becomes
					// "a,b,c", and a null list gives an empty string. picids is passed separately
					// as stored.
					StringBuffer buffer = new StringBuffer();
					if(bean.picturelist != null){
						for(int i = 0 ; i<bean.picturelist.size() ; i++){
							if(i == bean.picturelist.size()-1){
								buffer.append(bean.picturelist.get(i));
							}else{
								buffer.append(bean.picturelist.get(i)+",");
							}
						}
					}
					intent.putExtra("picIds", bean.picids);
					intent.putExtra("picUrls", buffer.toString());
					context.startActivity(intent);
				}
			});
			
			// No comments hides the whole block. More than three shows only the first three plus
			// the toggle link, and three or fewer shows all of them and hides the link.
			if(bean.commentlist.size() == 0){
				holder.comment_lv_layout.setVisibility(View.GONE);
			}else{
				if(bean.commentlist.size() > 3){
					holder.comment_showmore_tv.setVisibility(View.VISIBLE);
					List list = new ArrayList();
					for(int i = 0 ; i<3 ; i++){
						list.add(bean.commentlist.get(i));
					}
					comAdapter = new CommentListAdapter(context , list);
					holder.comment_lv.setAdapter(comAdapter);
				}else{
					holder.comment_showmore_tv.setVisibility(View.GONE);
					comAdapter = new CommentListAdapter(context , bean.commentlist);
					holder.comment_lv.setAdapter(comAdapter);
				}
				holder.comment_lv_layout.setVisibility(View.VISIBLE);
			}
			
			// The link's current text decides the direction: when it reads 全文 the full list is
			// shown and the text becomes 收起, otherwise the list is cut back to the first three.
			// The link is visible only when there are more than three comments, so indices 0 to 2
			// exist.
			holder.comment_showmore_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if("全文".equals(holder.comment_showmore_tv.getText().toString())){
						holder.comment_showmore_tv.setText("收起");
						comAdapter = new CommentListAdapter(context , bean.commentlist);
						holder.comment_lv.setAdapter(comAdapter);
					}else{
						holder.comment_showmore_tv.setText("全文");
						List list = new ArrayList();
						for(int i = 0 ; i<3 ; i++){
							list.add(bean.commentlist.get(i));
						}
						comAdapter = new CommentListAdapter(context , list);
						holder.comment_lv.setAdapter(comAdapter);
					}
				}
			});
			
			// Tapping elsewhere on the row closes its edit menu and clears showMenu so a rebind
			// keeps it closed. It also closes the comment input.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.edit_layout.setVisibility(View.INVISIBLE);
					bean.showMenu = false;
					context.commentGone();
				}
			});
		}
		return convertView;
	}

	public class HeaderHolder {
		CircleImageView imageview_topuserhead;
		ImageView approve_iv;
		TextView tv_username;

	}

	/**
	 * Holds the data row's views so that listeners created during one bind can reach them through
	 * the final holder.
	 */
	public class ClassHolder {
		CircleImageView imageview_userhead;
		TextView life_title_tv;
		ImageView life_type_iv;
		TextView life_content_tv;
		TextView life_content_tv1;
		ImageView approve_iv;
		MyGridView pic_gv;
		TextView hidden_tv;
		TextView showmore_tv;
		TextView location_tv;
		TextView distance_tv;
		TextView time_tv;
		LinearLayout comment_layout;
		LinearLayout phone_layout;
		LinearLayout comment_lv_layout;
		TextView comment_showmore_tv;
		MyListView comment_lv;
		ImageView edit_iv;
		FrameLayout edit_layout;
		LinearLayout my_edit_layout;
		LinearLayout other_edit_layout;
		LinearLayout delete_layout;
		LinearLayout update_layout;
	}

}
