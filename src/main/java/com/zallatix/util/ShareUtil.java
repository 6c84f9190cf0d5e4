/*
 * Shares an invitation with a fixed title, summary and a link carrying GlobalVarible.USER_ID, to
 * QQ or Qzone through the Tencent SDK and to WeChat through IWXAPI; the Weibo entry only shows a
 * toast. Each method casts the context to KJActivity or Activity, so it must be called with an
 * activity of that type. The QQ path saves the white-blended logo to disk first and then points
 * the share at that file, while WeChat attaches the blended logo directly as a thumbnail.
 */
package com.zallatix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zallatix.R;
import com.zallatix.common.GlobalVarible;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.kjframe.KJActivity;

public class ShareUtil {
	/**
	 * 分享到QQ
	 * */
	public static void qq(boolean toQzone, Tencent mTencent, Context context) {
		// 判断是否安装QQ客户端
		if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
			((KJActivity) context).toast("该应用未安装");
			return;
		}

		// Must run before imageLocalUrl is built, since saveLogoBitmap sets ImageUtil.file.
		ImageUtil.saveLogoBitmap(ImageUtil.changeColor(((BitmapFactory
				.decodeResource(context.getResources(), R.drawable.logo)))));

		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", "加入能人邦，一起来分享！");
		bundle.putString("summary",
				"发现一个不错的App，分享给真朋友的你！下载，注册，实名认证申请能人号，自由自在赚外快！");

		// Joined the same way writeBitmap joins path and filename, so it names the file just
		// written.
		bundle.putString("imageLocalUrl", ImageUtil.file
				.getPath() + ImageUtil.picName);

		bundle.putString("appName", "能人邦");

		bundle.putString(
				"targetUrl",
				"https://www.share.example/service/mobile/system/qrlink?userid="
						+ GlobalVarible.USER_ID);
		// cflag is put in the bundle only when toQzone is true.
		if (toQzone) {
			bundle.putInt("cflag", 1);
		}
		// The share result is delivered to a new BaseUiListener.
		mTencent.shareToQQ((Activity) context, bundle, new BaseUiListener());
	}

	/**
	 * 分享到微信
	 * */
	public static void share2weixin(int scene, IWXAPI api, Context context) {
		// 判断是否安装微信客户端
		if (!api.isWXAppInstalled()) {
			((KJActivity) context).toast("该应用未安装");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.share.example/service/mobile/system/qrlink?userid="
				+ GlobalVarible.USER_ID;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "加入能人邦，一起来分享！";
		msg.description = "发现一个不错的App，分享给真朋友的你！下载，注册，实名认证申请能人号，自由自在赚外快！";

		// The thumbnail is the decoded logo blended onto white in memory; nothing is written to
		// disk on this path.
		msg.setThumbImage((ImageUtil.changeColor(((BitmapFactory
				.decodeResource(context.getResources(), R.drawable.logo))))));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;// 分享场景：会话或朋友圈
		api.sendReq(req);
	}

	/**
	 * 分享到微博
	 * */
	public static void weibo(IWeiboShareAPI mWeiboShareAPI, Context context) {
		((KJActivity) context).toast("该功能开发中！");
	}
}
