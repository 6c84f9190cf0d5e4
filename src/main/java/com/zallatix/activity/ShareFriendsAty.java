/*
 * Invitation sharing screen: shows a QR code of the user's invite link, the counts of registered
 * and verified invitees, and buttons that share through ShareUtil to WeChat friends or moments and
 * to QQ friends or zone. onCreate builds the Tencent, Weibo and WeChat API objects that
 * widgetClick later passes to ShareUtil. initWidget schedules QR generation for after layout, and
 * every onResume asks UserService for invitation info. The reply code 1131 reaches mCallBack,
 * which fills both counts from GlobalVarible.InviteInfo. The Sina button only shows a toast.
 */
package com.zallatix.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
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
 * 邀请好友分享界面
 */
@SuppressWarnings("deprecation")
public class ShareFriendsAty extends NRBBaseAty {
	@BindView(id = R.id.totle_qy_tv)
	public TextView totle_qy_tv;
	@BindView(id = R.id.totle_ablemen_tv)
	public TextView totle_ablemen_tv;
	@BindView(id = R.id.back_iv,click = true)
	public ImageView back_iv;
	@BindView(id = R.id.QRCode_iv,click = true)
	public ImageView QRCode_iv;
	
	// 分享图片
	private Bitmap bmp;
	// 分享微信好友
	@BindView(id = R.id.item_popupwindows_wx_friend,click = true)
	public RelativeLayout item_popupwindows_wx_friend;
	// 分享微信朋友圈
	@BindView(id = R.id.item_popupwindows_wx_zone,click = true)
	public RelativeLayout item_popupwindows_wx_zone;
	// 分享QQ好友
	@BindView(id = R.id.item_popupwindows_qq_friend,click = true)
	public RelativeLayout item_popupwindows_qq_friend;
	// 分享空间
	@BindView(id = R.id.item_popupwindows_qq_zone,click = true)
	public RelativeLayout item_popupwindows_qq_zone;
	// 分享新浪
	@BindView(id = R.id.item_popupwindows_sina,click = true)
	public RelativeLayout item_popupwindows_sina;
	// 分享微信
	// 商家APPID
	private final String APP_ID = "YOUR_WECHAT_APP_ID";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// 腾讯申请的APP_ID
	private final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	// 分享QQ
	private Tencent mTencent;
	// 分享新浪
	private IWeiboShareAPI mWeiboShareAPI;
	// 新浪开发申请的APPKEY
	private final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化信息
	 */
	@SuppressLint("NewApi")
	public void initInfo() {
		try {
				// 布局完成后按控件高度生成二维码
				QRCode_iv.getViewTreeObserver().addOnGlobalLayoutListener(
						new OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// The height is read inside the layout listener because the view
								// has no height before layout. The listener is never removed, so
								// the bitmap is rebuilt on every global layout pass.
								int qrSize = QRCode_iv.getHeight();
								try {
									// The encoded text is the fixed invite address with
									// GlobalVarible.USER_ID appended, and the view height is
									// passed as the size, e.g. 480 px.
									bmp = ImageUtil
											.Create2DCode(
													"https://www.service-portal.example/NRBService/mobile/system/qrlink?userid="
															+ GlobalVarible.USER_ID,
													qrSize);

									QRCode_iv.setImageBitmap(bmp);
								} catch (WriterException e) {
									// On a WriterException the view keeps whatever image it
									// already had.
									e.printStackTrace();
								}
							}
						});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityActionMode(FrameActivity.ActionBarMode.NOTITLE);
		setRootViewResId(R.layout.aty_share_friends);
		setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
		setIsSwip(false);
		super.onCreate(savedInstanceState);

		// The Tencent instance is built with the application context rather than the activity.
		mTencent = Tencent.createInstance(TENCENT_APP_ID,
				getApplicationContext());

		// 创建微博分享对象。
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SINA_APP_KEY);

		// The WeChat API is created with the check flag set to true and then registered with the
		// same id before any share call uses it.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		initInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs on every resume, so the counts refresh when the user returns to this
		// screen.
		UserService.getInvitationInfo();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 0: 微信好友
		case R.id.item_popupwindows_wx_friend:
			// The api object and this activity are passed so that ShareUtil can send the request
			// and use this screen as its context.
			ShareUtil.share2weixin(0, api,
					ShareFriendsAty.this);
			break;
		// 1: 微信朋友圈
		case R.id.item_popupwindows_wx_zone:
			ShareUtil.share2weixin(1, api,
					ShareFriendsAty.this);
			break;
		case R.id.item_popupwindows_qq_friend:
			// The boolean picks the QQ target: false shares to a friend here, and true shares to
			// the zone in the next case.
			ShareUtil.qq(false, mTencent, ShareFriendsAty.this);
			break;
		case R.id.item_popupwindows_qq_zone:
			ShareUtil.qq(true, mTencent, ShareFriendsAty.this);
			break;
		// 分享微博
		case R.id.item_popupwindows_sina:
			this.toast("该功能开发中");
			break;
		case R.id.back_iv:
			this.onBackPressed();
			break;	

		}

	}

	@Override
	public void initData() {
		super.initData();
		mCallBack = new HanderCallBack() {

			@Override
			public void onReciveMessage(int info) {
				switch (info) {
				// 获取邀请信息成功
				case 1131:
					// Both branches give the same text, so a registerCount of 0 shows "0名" and a
					// registerCount of 5 shows "5名"; the verifyCount branch below works the same
					// way.
					if (GlobalVarible.InviteInfo.registerCount == 0) {
						totle_qy_tv.setText(0 + "名");
					} else {
						totle_qy_tv.setText(
								GlobalVarible.InviteInfo.registerCount + "名");
					}
					if (GlobalVarible.InviteInfo.verifyCount == 0) {
						totle_ablemen_tv.setText(0 + "名");
					} else {
						totle_ablemen_tv.setText(
								GlobalVarible.InviteInfo.verifyCount + "名");
					}

					break;

				default:
					break;
				}

			}

		};

	}

}
