/*
 * Handles startup and the login session through static GlobalVarible fields and values persisted
 * with SPUtils. Init runs at launch: it records the platform and app version, refetches or reloads
 * the scene list, then calls initUserInfo. Two seconds later it either sends the user to code
 * login or starts an automatic login. storeLoginInfo records a successful login, starts background
 * queries and opens ToHelpAty. loginOutUserInfo clears the session and finishes every tracked
 * activity.
 */
package com.zallatix.common;

import android.os.Build;

import com.zallatix.NRBApplication;
import com.zallatix.activity.NRBBaseAty;
import com.zallatix.activity.ToHelpAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.db.DatabaseHelper;
import com.zallatix.nrbservices.AbilityService;
import com.zallatix.nrbservices.UserService;
import com.umeng.analytics.MobclickAgent;

import org.kjframe.AppContext;
import org.kjframe.ui.KJActivityStack;
import org.kjframe.utils.SPUtils;
import org.kjframe.utils.StringUtils;
import org.kjframe.utils.SystemTool;

public class AppInit {

	/**
	 * Null until Init runs. Each Init call replaces it with a helper built on the current
	 * activity.
	 */
	public static DatabaseHelper helper;

	/**
	 * Returns 1 when no user id is stored, so the login screen follows, and 0 when one is, so
	 * automatic login follows. The delayed work is posted on the current activity's handler, so
	 * that activity must be an NRBBaseAty for the cast to succeed.
	 */
	public static int Init() {
		helper = new DatabaseHelper(NRBApplication.getCurrentActivity());
		// 获取系统当前版本号
		String sdkno = Build.VERSION.SDK;
		// A parse failure is reported through MobclickAgent and leaves StaticVarible.sdkNo
		// unchanged.
		try {
			StaticVarible.sdkNo = Integer.parseInt(sdkno);
		} catch (Exception e) {
			MobclickAgent.reportError(NRBApplication.getCurrentActivity(),
					e.getMessage());
		}
		// 记录版本名
		GlobalVarible.USER_VERSIONNAME = SystemTool
				.getAppVersionName(NRBApplication.mApplication);
		// 记录版本号
		GlobalVarible.USER_VERSIONCODE = SystemTool
				.getAppVersionCode(NRBApplication.mApplication) + "";
		// Read as a long with a default of 0, which means scenes have never been fetched.
		long getTime = (Long) SPUtils.get(AppContext.mApplication,
				StaticVarible.SP_KEY_GETTIME, 0L);
		// 未获取过场景或距上次获取超过一天时重新获取，否则从数据库读取
		if (getTime == 0) {
			UserService.getSenseAll();
		} else {
			// 1000*60*60*24 is 86,400,000 ms. A fetch made 25 hours ago is 90,000,000 ms old, so
			// scenes are fetched again; after 23 hours the database copy is reused.
			if ((System.currentTimeMillis() - getTime) > 1000 * 60 * 60 * 24) {
				UserService.getSenseAll();
			} else {
				GlobalVarible.CurrentScenseList = helper.getAll(null, null);
			}
		}
		if (!initUserInfo()) {
			// 未登录：查询全部可用职业、检查版本后进入登陆页
			((NRBBaseAty) NRBApplication.getCurrentActivity()).mHandler
					.postDelayed(new Runnable() {
						@Override
						public void run() {

							// Abilities are queried with GlobalVarible.USER_ID, which initUserInfo
							// found empty on this path.
							new AbilityService()
									.queryAllAvailableAbilities(GlobalVarible.USER_ID);
							UserService.getNewestversion();
							NRBApplication.getCurrentActivity().skipActivity(
									NRBApplication.getCurrentActivity(),
									VerifyCodeLoginAty.class);

						}
					}, 2000);
			return 1;
		} else {
			((NRBBaseAty) NRBApplication.getCurrentActivity()).mHandler
					.postDelayed(new Runnable() {

						@Override
						public void run() {

							// 自动登陆
							GlobalVarible.IS_AUTO_LOGIN = true;
							// IS_AUTO_LOGIN is set first because storeLoginInfo reads it to decide
							// on the version check. Phone and password come from initUserInfo.
							UserService.userLogin(GlobalVarible.USER_PHONE,
									GlobalVarible.USER_PASSWORD, "");

						}
					}, 2000);
			return 0;
		}

	}

	/**
	 * 说明：获取保存的用户信息
	 * 
	 * @return 是否已登陆
	 */
	public static boolean initUserInfo() {
		// Each value falls back to an empty string when nothing is stored, so USER_TYPE becomes ""
		// rather than GlobalVarible's default "0".
		GlobalVarible.USER_ID = (String) SPUtils.get(AppContext.mApplication,
				StaticVarible.SP_KEY_USERLOGINID, "");
		GlobalVarible.USER_PASSWORD = (String) SPUtils.get(
				AppContext.mApplication, StaticVarible.SP_KEY_USER_PASSWORD, "");
		GlobalVarible.USER_NAME = (String) SPUtils.get(AppContext.mApplication,
				StaticVarible.SP_KEY_USER_NAME, "");
		GlobalVarible.USER_PHONE = (String) SPUtils.get(AppContext.mApplication,
				StaticVarible.SP_KEY_USER_PHONE, "");
		GlobalVarible.USER_TOKENID = (String) SPUtils.get(
				AppContext.mApplication, StaticVarible.SP_KEY_USER_TOKENID, "");
		GlobalVarible.USER_TYPE = (String) SPUtils.get(AppContext.mApplication,
				StaticVarible.SP_KEY_USER_TYPE, "");
		// Login state depends on the user id alone: a stored token or password without an id still
		// counts as logged out.
		if (StringUtils.isEmpty(GlobalVarible.USER_ID)) {
			GlobalVarible.IS_LOGIN = false;
		} else {
			GlobalVarible.IS_LOGIN = true;
		}
		return GlobalVarible.IS_LOGIN;
	}

	public static boolean checkAuth() {
		return true;
	}

	public static void storeLoginInfo(String userid, String tokenid,
			String userType) {
		// Only id, token and type are persisted here; phone and password are not written by this
		// method.
		GlobalVarible.USER_ID = userid;
		GlobalVarible.USER_TOKENID = tokenid;
		GlobalVarible.USER_TYPE = userType;
		GlobalVarible.IS_LOGIN = true;
		SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USERLOGINID,
				GlobalVarible.USER_ID);
		SPUtils.put(AppContext.mApplication,
				StaticVarible.SP_KEY_USER_TOKENID,
				GlobalVarible.USER_TOKENID);
		SPUtils.put(AppContext.mApplication,
				StaticVarible.SP_KEY_USER_TYPE, GlobalVarible.USER_TYPE);

		// These queries start before the screen switch below.
		UserService.getAllHistoryDemandsOriginevaluate();
		new AbilityService().queryAllAvailableAbilities(GlobalVarible.USER_ID);

		if (GlobalVarible.IS_AUTO_LOGIN) {
			// 检查最新版本
			UserService.getNewestversion();
		}
		((NRBBaseAty) AppContext.getCurrentActivity()).cancelProgress();
		// The current activity is cast to NRBBaseAty to dismiss its progress display, and is
		// finished before skipActivity runs.
		AppContext.getCurrentActivity().finish();

		// Both branches open ToHelpAty, so IS_AUTO_LOGIN affects only the version check above.
		if (GlobalVarible.IS_AUTO_LOGIN) {
			AppContext.getCurrentActivity().skipActivity(
					AppContext.getCurrentActivity(), ToHelpAty.class);
		} else {
			AppContext.getCurrentActivity().skipActivity(
					AppContext.getCurrentActivity(), ToHelpAty.class);
		}
	}

	/**
	 * 说明：退出登陆，清空保存的用户信息
	 */
	public static void loginOutUserInfo() {
		// cleanData does not reset isShop, so it is cleared here.
		GlobalVarible.isShop = false;

		GlobalVarible.cleanData();
		// cleanData resets the in-memory session, and SPUtils.clear handles the persisted values.
		SPUtils.clear(AppContext.mApplication);

		// Every activity tracked by KJActivityStack is finished.
		KJActivityStack.create().finishAllActivity();

	}

}
