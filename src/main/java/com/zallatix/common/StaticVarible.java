/*
 * Collects the app's shared constants in one class with no methods: integer keys that tag server
 * requests, relative endpoint paths meant to follow a base address, Intent extra and broadcast
 * names, payment parameters, keys for stored settings, and a few mutable static fields. Request
 * keys and URL paths are declared side by side, but the class holds no mapping between them. Every
 * member is static, so values are read through the class name, and the non-final fields are one
 * copy shared by the whole process.
 */
package com.zallatix.common;

import android.os.Environment;

/**
 * The final int and String fields initialised with literals are compile-time constants, so callers
 * copy their values in when compiled; changing one means recompiling every class that reads it.
 */
public class StaticVarible {
    /**
     * Request keys are plain ints that do not follow declaration order: 123 is declared before
     * 122, and 137–138 sit between 129 and 130. Checked across the whole class, no two keys share
     * a number, so any key can be matched unambiguously, and a new key must take a number not yet
     * used.
     */
    public final static int HTTP_KEY_LOGIN = 101;
    public final static int HTTP_KEY_REGISTER = 102;
    public final static int HTTP_KEY_SENDVERYFYCODE = 103;
    public final static int HTTP_KEY_TOHELPLISTINFO = 104;
    public final static int HTTP_KEY_SCENESLIST = 105;
    public final static int HTTP_KEY_FORHELPRELEASE = 106;//需求发布
    public final static int HTTP_KEY_TOHELPDETAIL = 107;//供给详情
    public final static int HTTP_KEY_TOHELPORDER = 108;//需求接单
    public final static int HTTP_KEY_AREABYLOCATION = 110;
    public final static int HTTP_KEY_FORGETPW = 111;
    public final static int HTTP_KEY_USERINFO = 112;
    public final static int HTTP_KEY_USERCENTERINFO = 113;
    public final static int HTTP_KEY_HISTORY_MYDEMAND_LIST = 115;//我的需求
    public final static int HTTP_KEY_HISTORY_MYDEMAND_LIST_1 = 116;//点击发布方
    public final static int HTTP_KEY_HISTORY_MYDEMAND_LIST_2 = 117;//点击接单方
    public final static int HTTP_KEY_HIDTORY_MYSUPPLY_LIST = 118;//我的供给列表
    public final static int HTTP_KEY_HIDTORY_MYSUPPLY_LIST_1 = 119;//我的供给列表-供给详情
    public final static int HTTP_KEY_GET_ALL_BEANS = 120;//获取全部奖励豆列表
    public final static int HTTP_KEY_GET_BEANS_BY_TYPE = 121;//获取奖励豆列表 按类型
    public final static int HTTP_KEY_GET_BEANS_BY_TYPE2 = 123;//获取奖励豆列表 按类型
    public final static int HTTP_KEY_GET_DAYLY_BEAN = 122;//获取 获取当日送出诚心豆
    public final static int HTTP_KEY_HISTORY_MYDEMAND_REVOKE = 124;
    public final static int HTTP_KEY_GET_APP_VERSION = 125;//获取最新版本信息
    public final static int HTTP_KEY_APP_DOWNLOADED = 126;//记录app下载
    public final static int HTTP_KEY_SCENE_DETAIL = 127;//获取场景详情
    public final static int HTTP_KEY_HISTORY_DEMAND_EVALUATE = 128;//评价
    public final static int HTTP_KEY_HISTORY_DEMAND_ORIGINEVALUATE = 129;//发布方评价
    public final static int HTTP_KEY_HISTORY_DEMAND_ORIGINEVALUATE1 = 137;//接单方评价
    public final static int HTTP_KEY_HISTORY_DEMAND_ORIGINEVALUATE2 = 138;//查看是否已评价发布方
    public final static int HTTP_KEY_GET_ALL_CREDIT = 130;//获取全部信用点列表
    public final static int HTTP_KEY_GET_CREDIT_BY_TYPE = 131;//获取组织信任点明细
    public final static int HTTP_KEY_GET_CREDIT_BY_TYPE2 = 132;//获取个人信任点明细
    public final static int HTTP_KEY_GET_NEWS = 133;//获取最新消息数（当前发出去的、接到的）
    public final static int HTTP_KEY_GET_MSG = 134;//获取系统消息
    public final static int HTTP_KEY_MODIFY_NEWS = 135;//更新消息状态（当前发出去的、接到的）
    public final static int HTTP_KEY_MODIFY_MSG = 136;//更新系统消息（未删除）
    public final static int HTTP_KEY_GET_APP_VERSION_NO = 139;//获取app最新版本号
    public final static int HTTP_KEY_GET_NEWEST_VERSION = 140;//获取最新版本
    public final static int HTTP_KEY_UPDATEHELPRELEASE = 141;//需求发布修改
    public final static int HTTP_KEY_ADD_SUGGESTION = 142;//添加意见建议
    public final static int HTTP_KEY_CHANGEPHONE = 143;//修改手机号
    public final static int HTTP_KEY_CHANGEPSD = 144;//修改密码
    public final static int HTTP_KEY_GIVE_BEAN = 145;//赠送豆
    public final static int HTTP_KEY_GET_ADVERTISINGS = 146;//获取首页广告
    public final static int HTTP_KEY_ALL_HISTORY_DEMAND_ORIGINEVALUATE = 147;//我的需求-评价列表
    public final static int HTTP_KEY_HISTORY_MYDEMAND_DELETE = 148;//我的任务--删除
    public final static int HTTP_KEY_REGISTER_DEVICE = 149;//注册客户端唯一标识
    /**
     * These two keys carry the same descriptions as 133 and 134 but have their own numbers, 150
     * and 151, so the variants stay distinguishable by key alone.
     */
    public final static int HTTP_KEY_GET_NEWS_ALL = 150;//获取最新消息数（当前发出去的、接到的）
    public final static int HTTP_KEY_GET_MSG_ALL = 151;//获取系统消息
    public final static int HTTP_KEY_GET_INVITER = 152;//获取邀请者
    public final static int HTTP_KEY_GET_UNREAD_MSG = 153;//获取未读消息条数
    public final static int HTTP_KEY_CODE_LOGIN = 154;//快捷登录
    public final static int HTTP_KEY_INIT_PSD = 155;//初始化密码
    public final static int HTTP_KEY_CHECK_PHONE = 156;//检查手机号
    public final static int HTTP_KEY_GETCONFIG = 157;//获取配置

    /**
     * The region keys use the four-digit range 1091–1093, outside the 101–157 block. Only one
     * region path, URL_AREALIST, is declared for all three.
     */
    public final static int HTTP_KEY_PROVINCE_LIST = 1091;//地区列表
    public final static int HTTP_KEY_CITY_LIST = 1092;//地区列表
    public final static int HTTP_KEY_DISTRICT_LIST = 1093;//地区列表
    public final static int HTTP_KEY_IMAGE_UPLOAD = 307;
    public final static int HTTP_KEY_ID_UPLOAD = 308;

    public final static int HTTP_KEY_SCENESDELETE = 1051;
    public final static int HTTP_KEY_SCENESADD = 1052;
    public final static int HTTP_KEY_SCENESALL = 1053;

    public final static int HTTP_KEY_GET_LIFE_PARAM = 912;
    public final static int HTTP_KEY_LIFELISTINFO = 914;
    public final static int HTTP_KEY_CREATE_LIFE = 913;
    public final static int HTTP_KEY_CREATE_COMMENT = 915;
    public final static int HTTP_KEY_DELETE_LIFE = 916;
    public final static int HTTP_KEY_UPDATE_LIFE = 917;
    public final static int HTTP_KEY_INCREASE_LIFE = 918;

    public final static int HTTP_KEY_GETCATEGORYS = 919;
    public final static int HTTP_KEY_GETGOODS = 920;
    public final static int HTTP_KEY_SETCOUNT = 921;
    public final static int HTTP_KEY_FORGOODRELEASE = 922;
    public final static int HTTP_KEY_GETSHOPS = 923;
    public final static int HTTP_KEY_GETORDERS = 924;
    public final static int HTTP_KEY_TOORDERDETAIL = 925;
    public final static int HTTP_KEY_ACCEPTORDER = 926;

    /**
     * The payment keys use 907, 909 and 910; 908 is not used anywhere in the class.
     */
    public final static int HTTP_KEY_PAYMENT_PREPAREORDER = 907;
    public final static int HTTP_KEY_PAYMENT_QUERYORDER = 909;
    public final static int HTTP_KEY_PAYMENT_CLOSEORDER = 910;
    public final static int HTTP_KEY_SCANIDFRONT = 911;

    public final static int HTTP_KEY_USERIDCERTIFY = 1101;
    public final static int HTTP_KEY_CHECKIDSTATUS = 1102;
    /**
     * Each of these four keys is the base 1102 times ten plus a one-digit suffix, for example 1102
     * * 10 + 3 = 11023. Five digits keep them apart from the four-digit keys around them.
     */
    public final static int HTTP_KEY_CHECKIDSTATUS0 = 11020;
    public final static int HTTP_KEY_CHECKIDSTATUS1 = 11021;
    public final static int HTTP_KEY_CHECKIDSTATUS2 = 11022;
    public final static int HTTP_KEY_CHECKIDSTATUS3 = 11023;
    public final static int HTTP_KEY_PERSONAL_ABILITIES = 1103;

    public final static int HTTP_KEY_INVITEINFO = 1131;

    public final static int HTTP_KEY_USERUPDATEUSERPHOTO = 1141;
    public final static int HTTP_KEY_USERUPDATEUSERNICKNAME = 1142;
    /**
     * The abilities keys 1104–1108 continue the 1101–1103 block numerically even though they are
     * declared after 1141 and 1142.
     */
    public static final int HTTP_KEY_ABILITIES_ADD = 1104;
    public static final int HTTP_KEY_ABILITIES_DELETE = 1105;
    public static final int HTTP_KEY_ABILITIES_QUERYPROFESSION = 1106;
    public static final int HTTP_KEY_ABILITIES_QUERYPRO_ABILITIES = 1107;
    public static final int HTTP_KEY_ABILITIES_QUERYALLABILITIES = 1108;
    /**
     * 404 equals none of the request keys above, so this value cannot be confused with the key of
     * a real request.
     */
    public static final int HTTP_KEY_NETWORK_ERROR = 404;
    /**
     * The comparison text is the upper-case literal "OK"; a case-sensitive equals check would not
     * match "ok".
     */
    public static final String NETMSG_COMMON_OK = "OK";

    /**
     * The base ends with a slash and none of the relative paths start with one, so joining them by
     * plain concatenation gives exactly one separator; for example, URL_START + URL_LOGIN ends in
     * "mobile/personal/login".
     */
    public final static String URL_START = "https://www.service.example/NRBService/mobile/";
    public final static String URL_REGISTER_PROTOCAL_URL = "https://www.service.example/docs/register/agreement.html";
    public final static String URL_UPDATE_VERSION = "system/appversion";
    /**
     * Unlike the literal constants, this value is computed when the class is initialised.
     * Concatenating a File with a String uses the File's path text, and "/NRB/download" is
     * appended after it. Reading any field of this kind triggers class initialisation, after which
     * the path is fixed for the life of the process.
     */
    public final static String APP_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/NRB/download";
    public final static String URL_SHARE_URL = "https://www.service.example/static/webnrb/";
    public final static String URL_HELP_URL = "https://www.service.example/docs/help/index.html";
    /**
     * The text ends with "userid=", so a user id has to be appended directly as that query
     * parameter's value.
     */
    public final static String URL_QRCODE_URL = "https://www.service.example/NRBService/mobile/system/qrlink?userid=";

    /**
     * Like URL_UPDATE_VERSION above, these are relative paths with no leading slash. They only
     * form full addresses after a base that ends in a slash.
     */
    public final static String URL_LOGIN = "personal/login";
    public final static String URL_REGISTER = "personal/register";
    public final static String URL_VERIFYCODE = "system/verifycode";
    public final static String URL_TOHELPLISTINFO = "supplies/list";
    public final static String URL_SCENES_DETAIL = "demands/scenes/detail";
    public final static String URL_FORHELPRELEASE = "demands/requirement/release";
    public final static String URL_UPDATEHELPRELEASE = "demands/requirement/modify";
    public final static String URL_TOHELPDETAIL = "supplies/detail";
    public final static String URL_TOHELPORDER = "supplies/accept";
    public final static String URL_FORGETPW = "personal/updatepassword";
    public final static String URL_UPLOADIMAGE = "system/imageupload";
    public final static String URL_UPDATEUSERINFO = "profile/updateinfo";
    public final static String URL_AREALIST = "system/arealist";
    public final static String URL_AREABYLOCATION = "system/getarea";
    public final static String URL_HISTORY_MYDEMAND_LIST = "history/demands";
    public final static String URL_USERINFO = "profile/info";
    public final static String URL_USERCENTERINFO = "profile/centerinfo";
    public final static String URL_INVITEINFO = "profile/invitationinfo";
    public final static String URL_SCENESLIST = "demands/scenes/list";
    public final static String URL_HISTORY_MYSUPPLY_LIST = "history/helpslist";
    public final static String URL_DAYLY_BEAN = "assets/beandaily";
    public final static String URL_ALL_BEANS = "assets/beansee";
    public final static String URL_BEANS_DETAIL = "assets/beanflow";
    public final static String URL_HISTORY_MYDEMAND_REVOKE = "history/demands/revoke";
    public final static String URL_HISTORY_MYDEMAND_EVALUATE = "history/demands/evaluate";
    public final static String URL_HISTORY_MYDEMAND_ORIGINEVALUATE = "history/demands/originevaluate";
    public final static String URL_CREDIT_DETAIL = "assets/creditflow";
    public final static String URL_NEWS_DETAIL = "control/news";
    public final static String URL_NEWS_MODIFY = "control/news/modify";
    public final static String URL_MSG_DETAIL = "control/messages";
    public final static String URL_ADD_SUGGESTION = "settings/feedback/add";
    public final static String URL_MSG_MODIFY = "control/messages/modify";
    public final static String URL_CHNAGEPHONE = "personal/modifyphone";
    public final static String URL_CHNAGEPSD = "personal/modifypassword";
    public final static String URL_GIVE_BEAN = "assets/beangive";
    public final static String URL_GET_ADVERTISINGS = "demands/advertisings";
    public final static String URL_SCENESDELETE = "demands/scenes/delete";
    public final static String URL_SCENESADD = "demands/scenes/add";
    public final static String URL_SCENESALL = "demands/scenes/all";
    public final static String URL_HISTORY_MYDEMAND_DELETE = "history/demands/deletetask";
    public final static String URL_REGISTERDEVICE = "personal/registerdevice";
    public final static String URL_GET_INVITER = "system/getinviter";
    public final static String URL_UNREAD_MSG = "control/count";
    public final static String URL_CODE_LOGIN = "personal/codelogin";
    public final static String URL_INIT_PSD = "personal/initpassword";
    public final static String URL_CHECK_PHONE = "personal/checkphone";
    public final static String URL_GETCONFIG = "settings/sconfig/query";

    public final static String URL_LIFE_PARAM = "nearlife/params";
    public final static String URL_LIFELISTINFO = "nearlife/listlife";
    public final static String URL_CREATE_COMMENT = "nearlife/createcomments";
    public final static String URL_CREATE_LIFE = "nearlife/createlife";
    public final static String URL_DELETE_LIFE = "nearlife/deletelife";
    public final static String URL_UPDATE_LIFE = "nearlife/modifylife";
    public final static String URL_INCREASE_LIFE = "nearlife/queryincreaselife";

    public final static String URL_GETCATEGORYS = "blb/categorys";
    public final static String URL_GETGOODS = "blb/goods";
    public final static String URL_FORGOODRELEASE = "blb/orders";
    public final static String URL_GETSHOPS = "blb/shops";
    /**
     * Both order paths are the same string and end with a slash so that an order identifier can
     * follow. Among these constants, only the keys 925 and 926 separate order detail from
     * accepting an order.
     */
    public final static String URL_TOORDERDETAIL = "blb/orders/";
    public final static String URL_ACCEPTORDER = "blb/orders/";

    public final static String URL_PAYMENT_PREPAREORDER = "assets/trade/prepay";
    public final static String URL_PAYMENT_QUERYORDER = "assets/trade/queryorder";
    public final static String URL_PAYMENT_CLOSEORDER = "assets/trade/closeorder";

    public final static String URL_USERIDCERTIFY = "abilities/idcertify";
    public final static String URL_CHECKID_STATUS = "abilities/idcheck";
    public final static String URL_ABILITY_DELETE = "abilities/abilitydel";

    public final static String URL_ABILITY_QUERYPROFESSION = "abilities/professionlist";
    public final static String URL_ABILITY_QUERYPRO_ABILITIES = "abilities/abilitylist";
    public final static String URL_ABILITY_QUERYALLABILITIES = "abilities/abilitydel";
    public final static String URL_ABILITY_ADD = "abilities/abilityadd";

    public final static String URL_UPLOADID = "ocr/idscan";
    public final static String URL_ABILITY_PERSONAL = "abilities/abilities";

    /**
     * "title" here is the same string as EXTRA_FORLIFE_TITLE, so values put under both names in
     * one Bundle land in the same slot.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * The action name carries the app's package prefix.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.zallatix.MESSAGE_RECEIVED_ACTION";
    /**
     * The FORLIFE and FORHELP groups share many values (picUrls, picIds, id, useraddress,
     * longitude, latitude, deadline, type). If both groups go into one Intent, a later put
     * silently replaces an earlier one. Only content, lifetype and title belong to the life group
     * alone, and sceneid, remark, reward, sceneDescription, username and userphone to the help
     * group alone.
     */
    public final static String EXTRA_FORLIFE_PICURLS = "picUrls";
    public final static String EXTRA_FORLIFE_PICIDS = "picIds";
    public final static String EXTRA_FORLIFE_ID = "id";
    public final static String EXTRA_FORLIFE_CONTENT = "content";
    public final static String EXTRA_FORLIFE_USERADDRESS = "useraddress";
    public final static String EXTRA_FORLIFE_LONGITUDE = "longitude";
    public final static String EXTRA_FORLIFE_LATITUDE = "latitude";
    public final static String EXTRA_FORLIFE_DEADLINE = "deadline";
    public final static String EXTRA_FORLIFE_TYPE = "type";
    public final static String EXTRA_FORLIFE_LIFETYPE = "lifetype";
    public final static String EXTRA_FORLIFE_TITLE = "title";
    ///////////////////////////////////////////////////////
    public final static String EXTRA_FORHELP_PICURLS = "picUrls";
    public final static String EXTRA_FORHELP_SCENEID = "sceneid";
    public final static String EXTRA_FORHELP_PICIDS = "picIds";
    public final static String EXTRA_FORHELP_ID = "id";
    public final static String EXTRA_FORHELP_REMARK = "remark";
    public final static String EXTRA_FORHELP_USERADDRESS = "useraddress";
    public final static String EXTRA_FORHELP_LONGITUDE = "longitude";
    public final static String EXTRA_FORHELP_LATITUDE = "latitude";
    public final static String EXTRA_FORHELP_DEADLINE = "deadline";
    public final static String EXTRA_FORHELP_TYPE = "type";
    public final static String EXTRA_FORHELP_REWARD = "reward";
    public final static String EXTRA_FORHELP_SCENE_DESCRIPTION = "sceneDescription";
    public final static String EXTRA_FORHELP_USERNAME = "username";
    public final static String EXTRA_FORHELP_USERPHONE = "userphone";

    public final static String INTENT_CHOOSE_PHOTO = "nrb_choose_photo";

    /**
     * "type" is also the value of both *_TYPE extras above, so these keys overwrite each other
     * when they share one Intent.
     */
    public final static String I_CPT_TYPE = "type";
    public final static String I_CPT_TYPE_IDCERTIFY = "idcertify";

    public final static String I_CPT_MSG = "msg";
    public final static String PAY_WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public final static String PAY_WECHAT_PARTNERID = "YOUR_WECHAT_PARTNER_ID";

    /**
     * "Sign=WXPay" is the fixed package value that WeChat Pay's app payment request uses, unlike
     * the per-merchant identifiers above it.
     */
    public final static String PAY_WECHAT_PACKAGEV = "Sign=WXPay";
    public final static String PAY_WECHAT_EXTRA = "NRBANG";

    /**
     * Each stored-setting key's value is identical to its constant name, so two keys can only
     * collide if their constant names do.
     */
    public final static String SP_KEY_USERLOGINID = "SP_KEY_USERLOGINID";

    public final static String SP_KEY_USER_NAME = "SP_KEY_USER_NAME";

    public final static String SP_KEY_USER_PASSWORD = "SP_KEY_USER_PASSWORD";

    public final static String SP_KEY_USER_TOKENID = "SP_KEY_USER_TOKENID";

    public final static String SP_KEY_USER_PHONE = "SP_KEY_USER_PHONE";

    public final static String SP_KEY_GETTIME = "SP_KEY_GETTIME";

    public final static String SP_KEY_ABILITY_GETTIME = "SP_KEY_ABILITY_GETTIME";

    public final static String SP_KEY_DEMAND_ORIGINEVALUATE0 = "SP_KEY_DEMAND_ORIGINEVALUATE0";

    public final static String SP_KEY_DEMAND_ORIGINEVALUATE1 = "SP_KEY_DEMAND_ORIGINEVALUATE1";

    public final static String SP_KEY_DEMAND_ORIGINEVALUATE2 = "SP_KEY_DEMAND_ORIGINEVALUATE2";

    public final static String SP_KEY_USER_TYPE = "SP_KEY_USER_TYPE";

    public final static String SP_KEY_ALL_ABILITY = "SP_KEY_ALL_ABILITY";

    public final static String SP_KEY_GET_LIFE_TIME = "SP_KEY_GET_LIFE_TIME";

    public final static String SP_KEY_SCENSE_LIST = "SP_KEY_SCENSE_LIST";

    /**
     * These counters are mutable statics starting at 0. They live only as long as the process and
     * return to 0 whenever the class is initialised again in a new process; nothing in this class
     * saves or synchronises them.
     */
    public static int unreadLifeNo = 0;
    public static int unreadMsgNo = 0;
    /**
     * Neither the reference nor the array is final, so code can replace the array or its elements
     * at runtime. Valid indices are 0–3; index 4 or any negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] UserType = new String[]{"验证中", "能人", "未通过", "未验证"};
    /**
     * A mutable shared int starting at 0, with the same process-lifetime behaviour as the counters
     * above.
     */
    public static int sdkNo = 0;
    /**
     * As a compile-time constant, 0 is copied into every class that reads this field.
     */
    public static final int ANDROID_TYPE = 0;
}
