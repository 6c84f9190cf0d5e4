/*
 * Share-invitation screen: shows the invite QR code at a fixed size of 320, and a title-bar button
 * slides up a full-screen popup of share targets. initWidget builds the QR code and the popup
 * once. A title_right click animates ll_popup in and shows pop at the bottom of the decor view.
 * Each popup item either calls ShareUtil with the SDK objects created in onCreate or copies the
 * invite link to the clipboard, then dismisses the popup. Tapping the backdrop or cancel also
 * dismisses it. mCallBack is set but handles no codes.
 */
package com.zallatix.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.zallatix.util.ImageUtil;
import com.zallatix.util.ShareUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;

/** 
 * 分享邀请界面
 */
public class ShareInvitationAty extends NRBBaseAty {
	// 分享弹窗
	private PopupWindow pop = null;
	/**
	 * This is the inner panel that slides in. initShareSelect sets it, and widgetClick and every
	 * dismiss handler share it.
	 */
	private LinearLayout ll_popup;

	@BindView(id = R.id.title_left, click = true)
	public LinearLayout title_left;

	@BindView(id = R.id.title_right, click = true)
	public LinearLayout title_right;

	@BindView(id = R.id.title_name)
	public TextView title_name;

	@BindView(id = R.id.QRCode_iv, click = true)
	public ImageView QRCode_iv;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化信息
	 */
	public void initInfo() {
		// The QR code is built once with a fixed size of 320 from the invite address plus USER_ID;
		// any exception leaves the view without an image.
		try {
			// 初始化二维码
			Bitmap bmp = ImageUtil.Create2DCode1(
					"https://www.service-portal.example/NRBService/mobile/system/qrlink?userid="
							+ GlobalVarible.USER_ID, 320);

			QRCode_iv.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享QQ
	private Tencent mTencent;
	// 分享新浪
	private IWeiboShareAPI mWeiboShareAPI;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.CUSTOMTITILE);
		setRootViewResId(R.layout.aty_share_invitation);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setTitileResId(R.layout.view_title_share);
		setIsSwip(false);
		super.onCreate(savedInstanceState);

		// The SDK objects are created after super.onCreate; the popup listeners read these fields
		// only when an item is clicked.
		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
				getApplicationContext());

		// 创建微博分享对象。
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
		// WeChat is created with the check flag true and registered with the same id so that
		// share2weixin can use it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 初始化分享弹窗
	 */
	public void initShareSelect(Context context) {
		pop = new PopupWindow(context);
		// Inflating with a null root drops the XML root's layout attributes, which is why width
		// and height are set to MATCH_PARENT on the popup below.
		View view = getLayoutInflater().inflate(R.layout.shareselect_popup,
				null);

		pop.setContentView(view);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable plus outside-touchable lets the back key and outside touches dismiss the
		// popup.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		// 获取布局
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// 分享QQ好友
		RelativeLayout item_popupwindows_qq_friend = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_qq_friend);
		// 分享QQ空间
		RelativeLayout item_popupwindows_qq_zone = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_qq_zone);
		// 分享微信好友
		RelativeLayout item_popupwindows_wx_friend = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_wx_friend);
		// 分享微信圈
		RelativeLayout item_popupwindows_wx_zone = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_wx_zone);
		// 分享微博
		RelativeLayout item_popupwindows_sina = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_sina);

		// 复制
		RelativeLayout item_popupwindows_copy = (RelativeLayout) view
				.findViewById(R.id.item_popupwindows_copy);

		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);

		// 取消
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every handler dismisses the popup and clears ll_popup's animation, so the next
				// show replays the slide-in from the start.
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// parent is the full-screen backdrop around the panel, so tapping outside the panel closes
		// it.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 分享qq
		item_popupwindows_qq_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share request is sent first, and only then is the popup dismissed.
				ShareUtil.qq(false, mTencent, ShareInvitationAty.this);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 分享qq空间
		item_popupwindows_qq_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.qq(true, mTencent, ShareInvitationAty.this);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 0: 微信好友
		item_popupwindows_wx_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.share2weixin(0,
						api, ShareInvitationAty.this);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 1: 微信朋友圈
		item_popupwindows_wx_zone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.share2weixin(1,
						api, ShareInvitationAty.this);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		item_popupwindows_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareInvitationAty.this.toast("该功能开发中");
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		item_popupwindows_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copied text is the same invite address that the QR code encodes.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText("https://www.service-portal.example/NRBService/mobile/system/qrlink?userid="
						+ GlobalVarible.USER_ID);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_name.setText("分享邀请");
		title_name.getPaint().setFakeBoldText(true);
		title_left.setVisibility(View.VISIBLE);
		initInfo();

		// This must run before any title_right click, because widgetClick uses pop and ll_popup
		// directly.
		initShareSelect(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// 返回点击
			this.onBackPressed();
			break;
		case R.id.title_right:
			// 右侧菜单点击
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			// The slide-in animation starts just before the popup is shown at the bottom of the
			// decor view.
			pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void initData() {
		super.initData();

		// The callback is empty, so any reply routed to this screen is ignored.
		mCallBack = new HanderCallBack() {
			@Override
			public void onReciveMessage(int info) {

			}
		};
	}

}
