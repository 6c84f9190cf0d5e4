/*
 * Process-wide mutable state kept in public static fields with no accessors. It covers the session
 * (login flags, id, credentials, token, type), app version info, cached server lists, the current
 * selection for many screens, location, paging constants and image-cache settings. AppInit fills
 * the session and version fields at startup and login, and cleanData resets part of them on
 * logout. Every reader and writer shares one copy for the life of the process.
 */
package com.zallatix.common;

import com.zallatix.bean.ResponseAreaBean;
import com.zallatix.bean.ResponseBeansInviteInfo;
import com.zallatix.bean.ResponseCategorysBean;
import com.zallatix.bean.ResponseDemandsOriginevaluateBean;
import com.zallatix.bean.ResponseGetAdvertisingsBean;
import com.zallatix.bean.ResponseGetShops;
import com.zallatix.bean.ResponseGoodsBean;
import com.zallatix.bean.ResponseLifeParamBean;
import com.zallatix.bean.ResponseNearLifeBean;
import com.zallatix.bean.ResponseScenseBean;
import com.zallatix.bean.ResponseScenseListBean;
import com.zallatix.bean.ResponseToHelp;
import com.zallatix.bean.ResponseToHelpDetailBean;
import com.zallatix.bean.ResponseToOrderDetailBean;
import com.zallatix.bean.ResponseUserInfo;
import com.zallatix.bean.response.QueryProfessionsBean;
import com.zallatix.bean.view.MyAbilityListViewBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kjframe.KJBitmap;
import org.kjframe.utils.SDCardUtils;

public class GlobalVarible {
	/**
	 * 用户相关存储
	 */
	public static boolean IS_LOGIN = false;
	/**
	 * Set true by AppInit.Init just before the automatic login call and read by
	 * AppInit.storeLoginInfo to decide on the version check. cleanData leaves it unchanged.
	 */
	public static boolean IS_AUTO_LOGIN = false;

	/**
	 * The values 0 and 1 match the demand/supply codes of ResponseScenseListBean.ScenseInfo.type.
	 */
	public static final int FRAGTYPE_DEMAND = 0; // 需求
	public static final int FRAGTYPE_SUPPLY = 1; // 供给

	public static int onedaybean;
	/**
	 * Empty means logged out, because AppInit.initUserInfo derives IS_LOGIN from this field alone.
	 */
	public static String USER_ID = "";
	public static String USER_NAME = "";
	public static String USER_PHONE = "";
	/**
	 * Kept in memory for automatic login: AppInit.Init passes it with USER_PHONE to
	 * UserService.userLogin.
	 */
	public static String USER_PASSWORD = "";
	/**
	 * Not reset by cleanData; logout clears only the stored copy, through SPUtils.clear.
	 */
	public static String USER_TOKENID = "";
	// 用户类型 0-正常用户，用于一般业务；1-商铺用户，用于乐消费业务
	public static String USER_TYPE = "0";
	/**
	 * Filled by AppInit.Init; USER_VERSIONCODE holds the integer version code converted to a
	 * string.
	 */
	public static String USER_VERSIONNAME = "";
	public static String USERNICKNAME_PREFIX = "NR";
	public static String USER_VERSIONCODE = "";
	public static String registerstatus = "";// 用户注册状态 0:成功 1：验证码不正确 2：验证码超时
	public static String VERIFY_CODE = "";// 验证码
	public static boolean verifycodeRegistered = false;

	public static String inviterPhone = "";
	public static String TASKLIST_TYPE = "tasklist";

	/**
	 * Task list categories: 0 running, 1 accepted, 2 completed.
	 */
	public static final int TASKLIST_CATEGORY_RUNNING = 0;
	public static final int TASKLIST_CATEGORY_ACCEPTED = 1;
	public static final int TASKLIST_CATEGORY_COMPLETED = 2;

	public static String TRADE_CURRENTNO = "";

	public static String currentDeleteId = "";
	/**
	 * cleanData replaces this with a fresh object instead of clearing it.
	 */
	public static ResponseUserInfo.UserInfo UserInfo = new ResponseUserInfo.UserInfo();//用户信息
	public static ResponseBeansInviteInfo.InviteInfo InviteInfo = new ResponseBeansInviteInfo.InviteInfo();// 邀请信息

	public static String apkUrl = "";
	public static File apkFile;

	/**
	 * cleanData clears this list in place, so references held elsewhere see it empty.
	 */
	public static ArrayList<ResponseGetAdvertisingsBean.GetAdvertisingsInfo> currentAdvertisings = new ArrayList<ResponseGetAdvertisingsBean.GetAdvertisingsInfo>();//当前广告
	public static String getLifeTime = "";
	public static ArrayList<ResponseToHelp.ToHelpInfo> toHelpListInfos = new ArrayList<ResponseToHelp.ToHelpInfo>(); // 待支持列表
	public static ArrayList<ResponseGetShops.ShopInfo> shopListInfos = new ArrayList<ResponseGetShops.ShopInfo>(); // 商铺列表
	public static ArrayList<ResponseToHelp.ToHelpInfo> ordersListInfos = new ArrayList<ResponseToHelp.ToHelpInfo>(); // 订单列表
	public static ArrayList<ResponseNearLifeBean.NearLifeInfo> lifeListInfos = new ArrayList<ResponseNearLifeBean.NearLifeInfo>(); // 乐服列表
	public static ArrayList<ResponseCategorysBean.CategorysInfo> categoryInfos = new ArrayList<ResponseCategorysBean.CategorysInfo>(); // 商铺分类列表
	public static ArrayList<ResponseGoodsBean.GoodsInfo> goodInfos = new ArrayList<ResponseGoodsBean.GoodsInfo>(); // 商铺商品列表
	public static ArrayList<ResponseGoodsBean.GoodsInfo> selectGoodInfos = new ArrayList<ResponseGoodsBean.GoodsInfo>(); // 商铺选择商品列表
	public static ArrayList<ResponseAreaBean.AreaInfo> currentProvinceList = new ArrayList<ResponseAreaBean.AreaInfo>();
	public static ArrayList<ResponseAreaBean.AreaInfo> currentCityList = new ArrayList<ResponseAreaBean.AreaInfo>();
	public static ArrayList<ResponseAreaBean.AreaInfo> currentDistrictList = new ArrayList<ResponseAreaBean.AreaInfo>();
	/**
	 * Cleared on logout, while CurrentScenseList below is not.
	 */
	public static ArrayList<ResponseScenseBean.ScenseInfo> MainScenseList = new ArrayList<ResponseScenseBean.ScenseInfo>();
	/**
	 * AppInit.Init assigns a new list from the database when the last fetch is under a day old, so
	 * references taken earlier keep the previous list.
	 */
	public static ArrayList<ResponseScenseListBean.ScenseInfo> CurrentScenseList = new ArrayList<ResponseScenseListBean.ScenseInfo>();
	public static ArrayList<QueryProfessionsBean.ProfessionItem> currentAbilityList = new ArrayList<QueryProfessionsBean.ProfessionItem>();
	public static ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo> currentOriginevalute0List = new ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo>();
	public static ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo> currentOriginevalute1List = new ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo>();
	public static ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo> currentOriginevalute2List = new ArrayList<ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo>();

	/**
	 * One shared detail object that successive detail views overwrite.
	 */
	public static ResponseToHelpDetailBean.ToHelpDetailInfo toHelpDetailInfo = new ResponseToHelpDetailBean.ToHelpDetailInfo();//待支持详情
	public static ResponseToOrderDetailBean.ToOrderDetailInfo toOrderDetailInfo = new ResponseToOrderDetailBean.ToOrderDetailInfo();

	public static String scenseDescription = "";

	public static String currentSceneId = "";
	public static String wannengScenceId = "";//万能场景id
	/*************************** 乐服相关 ***************************/
	public static double latitude;// 纬度
	/**
	 * Location is held as double here, while the request beans carry coordinates as float.
	 */
	public static double longitude;// 经度
	public static boolean isShop = false; // 是否商铺交易
	public static Map<String, String> lifeTypeIconMap = new HashMap<String, String>();// 乐服图标
	public static List<ResponseLifeParamBean.TypeInfo> lifeTypeList = new ArrayList<ResponseLifeParamBean.TypeInfo>();

	public static String currentCommentTaskId = "";

	public static boolean IS_LOCATION = true;
	// 分页属性
	public static final int START_PAGE = 1;
	/**
	 * Pages are numbered from START_PAGE = 1; with 10 per page, 25 items fill 3 pages.
	 */
	public static final int PAGE_SIZE = 10;

	/*************************** 职业认证相关 ***************************/
	public static ArrayList<MyAbilityListViewBean> SelfAbilitiesList = new ArrayList<MyAbilityListViewBean>();//自述职业列表
	public static ArrayList<MyAbilityListViewBean> CertifyAbilitiesList = new ArrayList<MyAbilityListViewBean>(); //认证职业列表
	public static MyAbilityListViewBean currentDeleteBean = new MyAbilityListViewBean();
	public static QueryProfessionsBean.AbilityItem currentAddBean = new QueryProfessionsBean.AbilityItem();

	/*************************** 图片缓存相关 ***************************/
	public static String CACH_IMAGE_PATH = SDCardUtils.getSDCardPath() + "NRB"
			+ File.separator + "Cach" + File.separator + "image"
			+ File.separator;
	/**
	 * A single KJBitmap for the whole app, created at class load. The cache path above is also
	 * built once at that point, so it keeps the SD card path seen then.
	 */
	public static KJBitmap kjb = new KJBitmap();

	/**
	 * 退出登陆时清空
	 */
	public static void cleanData() {
		// Resets only the login flag, id, password, name, phone, main scene list, advertisements
		// and user info. Token, type, IS_AUTO_LOGIN, isShop and the other lists keep their values.
		IS_LOGIN = false;
		USER_ID = "";
		USER_PASSWORD = "";
		USER_NAME = "";
		USER_PHONE = "";
		// Cleared in place, so other holders of these lists see them emptied.
		MainScenseList.clear();
		currentAdvertisings.clear();
		GlobalVarible.UserInfo = new ResponseUserInfo.UserInfo();
	}

}
