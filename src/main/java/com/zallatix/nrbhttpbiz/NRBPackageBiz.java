/*
 * A static request layer that turns app calls into signed HTTP requests against the service's
 * mobile endpoints and hands each one to HttpBusiness with a StaticVarible key, which the
 * RequestCallBack receives so it can tell which request answered. Most calls either fill a request
 * bean, which packageParams serializes to a JSON body, or start from packageParams2 or
 * packageParams4 and add form fields before posting through postHttp2 or postHttp3. Every builder
 * reads GlobalVarible.USER_ID and USER_TOKENID when the call is made and writes an AccessToken
 * header plus an AccessSign header holding JSON with the user id and, for some builders, the
 * GPSService location. downloadApp fetches a file on a worker thread and reports progress to the
 * current activity's handler. MyCallBack is a base callback that parses the common error fields of
 * a response and shows toasts on failure.
 */
package com.zallatix.nrbhttpbiz;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.zallatix.activity.NRBBaseAty;
import com.zallatix.bean.BaseRequestBean2;
import com.zallatix.bean.BaseResponseBean;
import com.zallatix.bean.RequestAddSuggestionBean;
import com.zallatix.bean.RequestBeansHistBean;
import com.zallatix.bean.RequestChangePhone;
import com.zallatix.bean.RequestChangePsd;
import com.zallatix.bean.RequestCheckPhoneBean;
import com.zallatix.bean.RequestConfig;
import com.zallatix.bean.RequestCreateCommentBean;
import com.zallatix.bean.RequestDeleteLifeBean;
import com.zallatix.bean.RequestForGoodRelease;
import com.zallatix.bean.RequestForHelpRelease;
import com.zallatix.bean.RequestForLifeRelease;
import com.zallatix.bean.RequestForgetPsd;
import com.zallatix.bean.RequestGiveBeansBean;
import com.zallatix.bean.RequestIncreaseLifeBean;
import com.zallatix.bean.RequestInitPsd;
import com.zallatix.bean.RequestLifeListBean;
import com.zallatix.bean.RequestLifeParamBean;
import com.zallatix.bean.RequestLogin;
import com.zallatix.bean.RequestModifyMsgBean;
import com.zallatix.bean.RequestMsgHistBean;
import com.zallatix.bean.RequestRegister;
import com.zallatix.bean.RequestUser;
import com.zallatix.bean.RequestVerifyCode;
import com.zallatix.bean.request.DemandsEvaluateRequestBean;
import com.zallatix.bean.request.IDCertifyRequestBean;
import com.zallatix.bean.request.RegisterDeviceRequestBean;
import com.zallatix.bean.request.ScenseRequestBean;
import com.zallatix.bean.request.UploadImageRequestBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbhttpbiz.HttpBusiness.RequestCallBack;
import com.zallatix.nrbservices.GPSService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kjframe.AppContext;
import org.kjframe.http.HttpParams;
import org.kjframe.utils.KJLoger;
import org.kjframe.utils.StringUtils;

public class NRBPackageBiz {

    /**
     * Returns the shared Gson instance, creating one first if the field is null; the field is also
     * initialised when the class loads, so the builders and MyCallBack normally reuse that one
     * instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Single Gson used for request bodies, the AccessSign header and response parsing; Gson
     * serializes the public fields of the beans and of AccessSignClass.
     */
    private static Gson gson = new Gson();


    /**
     * 用户登录（快速登录）
     *
     * @param phone
     * @param password
     * @param verifycode
     * @param callBack
     */
    public static void userLogin(String phone, String password, String verifycode, RequestCallBack callBack) {
        // Fills phone, password and code into one RequestLogin; packageParams serializes it to the
        // JSON body, and HTTP_KEY_LOGIN is the key the callback gets back with the response.
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.phone = phone;
        requestLogin.password = password;
        requestLogin.verifycode = verifycode;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_LOGIN, "https://www.helper-service.example/NRBService/mobile/personal/login", packageParams(requestLogin), callBack);
    }

    /**
     * 用户登录（验证码登录）
     *
     * @param phone
     * @param verifycode
     * @param callBack
     */
    public static void codeLogin(String phone, String verifycode, RequestCallBack callBack) {
        // Same RequestLogin bean as userLogin but without setting password, so that field keeps
        // whatever default RequestLogin gives it, and a separate key identifies the response.
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.phone = phone;
        requestLogin.verifycode = verifycode;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CODE_LOGIN, "https://www.helper-service.example/NRBService/mobile/personal/codelogin", packageParams(requestLogin), callBack);
    }

    /**
     * 初始化密码
     *
     * @param verifycode
     * @param password
     * @param callBack
     */
    public static void initPassword(String verifycode, String password, RequestCallBack callBack) {
        RequestInitPsd request = new RequestInitPsd();
        // The user id comes from the global at call time, not from a parameter, so a call made
        // before USER_ID is set sends whatever value the global holds then.
        request.userid = GlobalVarible.USER_ID;
        request.verifycode = verifycode;
        request.password = password;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_INIT_PSD, "https://www.helper-service.example/NRBService/mobile/personal/initpassword", packageParams(request), callBack);
    }

    /**
     * 用户获取验证码
     *
     * @param phone
     * @param codetype
     * @param callBack
     */
    public static void verifyCode(String phone, int codetype, RequestCallBack callBack) {
        // codetype is passed through unchanged; this method does not check which values the server
        // accepts.
        RequestVerifyCode requestVerifyCode = new RequestVerifyCode();
        requestVerifyCode.phone = phone;
        requestVerifyCode.codetype = codetype;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_SENDVERYFYCODE, "https://www.helper-service.example/NRBService/mobile/system/verifycode", packageParams(requestVerifyCode), callBack);
    }


    /**
     * 服务信息数据
     *
     * @param callBack
     */
    public static void toHelpListInfo(float lon, float lat, String abillty, int currentpage, int pagesize, RequestCallBack callBack) {
        // packageParams2 already holds the type=0 field and both headers, so only the query fields
        // are added here; the floats are turned into text by concatenation, for example 114.3f
        // becomes "114.3".
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        params.put("ability", abillty);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("userid", GlobalVarible.USER_ID);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_TOHELPLISTINFO, "https://www.helper-service.example/NRBService/mobile/supplies/list", params, callBack);
    }

    /**
     * 百联社区数据
     *
     * @param callBack
     */
    public static void getShopsInfo(float lon, float lat, String abillty, int currentpage, int pagesize, RequestCallBack callBack) {
        // Paging uses lowercase currentpage and pagesize, like toHelpListInfo; the request carries
        // no user id field, only the one inside the AccessSign header.
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GETSHOPS, "https://www.helper-service.example/NRBService/mobile/blb/shops", params, callBack);
    }

    /**
     * 百联订单数据
     *
     * @param callBack
     */
    public static void getOrdersInfo(float lon, float lat, String abillty, int currentpage, int pagesize, RequestCallBack callBack) {
        // Sends the same field set as getShopsInfo; only the request key and the endpoint differ,
        // so callers tell the two responses apart by the key.
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GETORDERS, "https://www.helper-service.example/NRBService/mobile/blb/orders", params, callBack);
    }

    /**
     * 附近生活列表数据
     *
     * @param callBack
     */
    public static void lifeListInfo(float lon, float lat, int currentpage, int pagesize, String type, String keyword, RequestCallBack callBack) {
        // Bean-based list request: the keyword is stored in the bean's title field, and the page
        // fields use the bean's camel-case names, unlike the form-field calls.
        RequestLifeListBean bean = new RequestLifeListBean();
        bean.longitude = lon;
        bean.latitude = lat;
        bean.currentPage = currentpage;
        bean.pageSize = pagesize;
        bean.type = type;
        bean.title = keyword;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_LIFELISTINFO, "https://www.helper-service.example/NRBService/mobile/nearlife/listlife", packageParams(bean), callBack);
    }


    /**
     * 获取百联分类数据
     *
     * @param callBack
     */
    public static void getCategorys(double lon, double lat, RequestCallBack callBack) {
        // The doubles are converted by string concatenation, so 30.5 is sent as "30.5"; AccessSign
        // still carries -200 coordinates because packageParams2 never reads GPS.
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GETCATEGORYS, "https://www.helper-service.example/NRBService/mobile/blb/categorys", params, callBack);
    }

    /**
     * get全百联商品数据
     *
     * @param callBack
     */
    public static void getAllGoods(double lon, double lat, String areaid, String categoryid, String searchKey, int currentpage, int pagesize, RequestCallBack callBack) {
        // Paging keys here are camel case (currentPage, pageSize), unlike the lowercase keys of
        // toHelpListInfo; results are always asked for sorted ascending on the "gs.name" field.
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        params.put("areaid", areaid);
        params.put("categoryid", categoryid);
        params.put("name", searchKey);
        params.put("currentPage", currentpage);
        params.put("pageSize", pagesize);
        params.put("orderField", "gs.name");
        params.put("order", "asc");
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GETGOODS, "https://www.helper-service.example/NRBService/mobile/blb/goods", params, callBack);
    }


    /**
     * 获取场景数据
     *
     * @param callBack
     */
    public static void getScensesList(RequestCallBack callBack) {
        // Sends only the user id as a form field next to the defaults from packageParams2.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_SCENESLIST, "https://www.helper-service.example/NRBService/mobile/demands/scenes/list", params, callBack);
    }


    /**
     * 场景详情
     *
     * @param sceneid
     * @param callBack
     */
    public static void getScensesDetail(String sceneid, RequestCallBack callBack) {
        // Sends the user id and the scene id; sceneid is passed as given, without any check for
        // null or empty.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("sceneid", sceneid);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_SCENE_DETAIL, "https://www.helper-service.example/NRBService/mobile/demands/scenes/detail", params, callBack);
    }


    /**
     * Deletes by record id through postHttp3, the same sender used here for revoking, deleting and
     * accepting.
     */
    public static void getSensesDelete(String id, RequestCallBack callBack) {
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("id", id);
        HttpBusiness.postHttp3(StaticVarible.HTTP_KEY_SCENESDELETE, "https://www.helper-service.example/NRBService/mobile/demands/scenes/delete", params, callBack);
    }

    /**
     * 注册设备id
     *
     * @param registrationid
     * @param callBack
     */
    public static void registerDevice(String registrationid, RequestCallBack callBack) {
        // The registration id travels in a bean field named registrationID; the user is identified
        // only by the AccessSign header that packageParams adds.
        RegisterDeviceRequestBean bean = new RegisterDeviceRequestBean();
        bean.registrationID = registrationid;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_REGISTER_DEVICE, "https://www.helper-service.example/NRBService/mobile/personal/registerdevice", packageParams(bean), callBack);
    }

    /**
     * 添加场景
     *
     * @param sceneId
     * @param screenorder
     * @param callBack
     */
    public static void getSensesAdd(String sceneId, String screenorder, RequestCallBack callBack) {
        // Bean-based: the scene id, the current user id and the caller's screenorder text are
        // serialized together as the JSON body.
        ScenseRequestBean bean = new ScenseRequestBean();
        bean.sceneid = sceneId;
        bean.userid = GlobalVarible.USER_ID;
        bean.screenorder = screenorder;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_SCENESADD, "https://www.helper-service.example/NRBService/mobile/demands/scenes/add", packageParams(bean), callBack);
    }

    /**
     * 获取全部场景
     *
     * @param callBack
     */
    public static void getSenseAll(RequestCallBack callBack) {
        // Sends no fields beyond the packageParams2 defaults, so the result depends only on the
        // headers and the type=0 field.
        HttpParams params = packageParams2();
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_SCENESALL, "https://www.helper-service.example/NRBService/mobile/demands/scenes/all", params, callBack);
    }

    /**
     * 获取配置信息
     *
     * @param configname
     * @param callBack
     */
    public static void getConfigInfo(String configname, RequestCallBack callBack) {
        // The configuration is selected only by configname; the response is routed by
        // HTTP_KEY_GETCONFIG.
        RequestConfig bean = new RequestConfig();
        bean.configname = configname;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GETCONFIG, "https://www.helper-service.example/NRBService/mobile/settings/sconfig/query", packageParams(bean), callBack);
    }

    /**
     * 获取用户数据
     *
     * @param callBack
     */
    public static void getUserInfo(RequestCallBack callBack) {
        // Posts the user id as a form field; the same id is also inside the AccessSign header
        // built by packageParams2.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_USERINFO, "https://www.helper-service.example/NRBService/mobile/profile/info", params, callBack);
    }

    /**
     * 更新用户头像数据
     *
     * @param imurl
     * @param callBack
     */
    public static void updateUserPhoto(String imurl, RequestCallBack callBack) {
        // Sent with putHttp, unlike the post-based calls here; only id and profileicon are set on
        // the bean, so other RequestUser fields keep their defaults.
        RequestUser bean = new RequestUser();
        bean.id = GlobalVarible.USER_ID;
        bean.profileicon = imurl;
        HttpBusiness.putHttp(StaticVarible.HTTP_KEY_USERUPDATEUSERPHOTO, "https://www.helper-service.example/NRBService/mobile/profile/updateinfo", packageParams(bean), callBack);
    }

    /**
     * 更新用户昵称
     *
     * @param nickname
     * @param callBack
     */
    public static void updateUserNickName(String nickname, RequestCallBack callBack) {
        // Uses the same update endpoint and putHttp as updateUserPhoto but sets only nickname, and
        // a separate key lets the callback tell the two updates apart.
        RequestUser bean = new RequestUser();
        bean.id = GlobalVarible.USER_ID;
        bean.nickname = nickname;
        HttpBusiness.putHttp(StaticVarible.HTTP_KEY_USERUPDATEUSERNICKNAME, "https://www.helper-service.example/NRBService/mobile/profile/updateinfo", packageParams(bean), callBack);
    }


    /**
     * 获取个人中心的数据
     *
     * @param callBack
     */
    public static void getUserCenterInfo(RequestCallBack callBack) {
        // Posts the user id as a form field in addition to the signed header.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_USERCENTERINFO, "https://www.helper-service.example/NRBService/mobile/profile/centerinfo", params, callBack);
    }

    /**
     * 获取个人的邀请码信息
     *
     * @param callBack
     */
    public static void getInvitationInfo(RequestCallBack callBack) {
        // Adds no user id field; the only user reference sent is the one inside the AccessSign
        // header.
        HttpParams params = packageParams2();
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_INVITEINFO, "https://www.helper-service.example/NRBService/mobile/profile/invitationinfo", params, callBack);
    }


    /**
     * 获取省份列表信息
     *
     * @param callBack
     */
    public static void getProviceList(RequestCallBack callBack) {
        HttpParams params = packageParams2();
        // Uses the same area-list endpoint as getCityList and getDistrictList but with the fixed
        // parent id 100000 instead of a caller value.
        params.put("parentid", 100000);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_PROVINCE_LIST, "https://www.helper-service.example/NRBService/mobile/system/arealist", params, callBack);
    }

    /**
     * 获取城市列表信息
     *
     * @param callBack
     */
    public static void getCityList(int parantId, RequestCallBack callBack) {
        HttpParams params = packageParams2();
        // Same endpoint as getProviceList and getDistrictList; only the parent id and the response
        // key differ, so a single callback can route the three levels apart.
        params.put("parentid", parantId);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_CITY_LIST, "https://www.helper-service.example/NRBService/mobile/system/arealist", params, callBack);
    }

    /**
     * 获取区县列表信息
     *
     * @param callBack
     */
    public static void getDistrictList(int parantId, RequestCallBack callBack) {
        HttpParams params = packageParams2();
        // Identical request shape to getCityList; the district key is the only thing that
        // distinguishes the response.
        params.put("parentid", parantId);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_DISTRICT_LIST, "https://www.helper-service.example/NRBService/mobile/system/arealist", params, callBack);
    }


    /**
     * 检测更新
     *
     * @param callBack
     */
    public static void getNewestVersion(RequestCallBack callBack) {
        HttpParams params = packageParams2();
        // Adds type=0 and versionid on top of the type=0 field that packageParams2 already put.
        params.put("type", 0);
        params.put("versionid", "");
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GET_NEWEST_VERSION, "https://www.helper-service.example/NRBService/mobile/system/appversion", params, callBack);
    }

    /**
     * 获取邀请数据
     *
     * @param callBack
     */
    public static void getInviter(RequestCallBack callBack) {
        HttpParams params = packageParams2();
        // Adds type=0 on top of the fields already placed by packageParams2.
        params.put("type", 0);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GET_INVITER, "https://www.helper-service.example/NRBService/mobile/system/getinviter", params, callBack);
    }


    /**
     * Looks up an area from coordinates; the doubles are sent as text, for example 121.47 as
     * "121.47".
     */
    public static void getAreaByLocation(double lon, double lat, RequestCallBack callBack) {
        HttpParams params = packageParams2();
        params.put("longitude", lon + "");
        params.put("latitude", lat + "");
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_AREABYLOCATION, "https://www.helper-service.example/NRBService/mobile/system/getarea", params, callBack);
    }


    /**
     * 要帮忙Detail
     *
     * @param taskid
     * @param callBack
     */
    public static void toHelpDetail(String taskid, String isreview, RequestCallBack callBack) {
        // packageParams4 signs the request with the current location, and the longitude and
        // latitude fields are added only when a location exists; each getter call reads the
        // location from GPSService again.
        HttpParams params = packageParams4();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("taskid", taskid);
        params.put("isreview", isreview);
        if (GPSService.getInstance().getCurrentLoctionMsg() != null) {
            params.put("longitude", GPSService.getInstance().getCurrentLoctionMsg().getLongitude() + "");
            params.put("latitude", GPSService.getInstance().getCurrentLoctionMsg().getLatitude() + "");
        }
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_TOHELPDETAIL, "https://www.helper-service.example/NRBService/mobile/supplies/detail", params, callBack);
    }

    /**
     * 要订单Detail
     *
     * @param order_id
     * @param callBack
     */
    public static void toOrderDetail(String order_id, RequestCallBack callBack) {
        // The order id is concatenated into the path unencoded, so an id "42" requests orders/42;
        // no form fields beyond the packageParams4 defaults are sent.
        HttpParams params = packageParams4();
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_TOORDERDETAIL,
                "https://www.helper-service.example/NRBService/mobile/blb/orders/" + order_id,
                params, callBack);
    }

    /**
     * 接单
     * 接收需求
     *
     * @param taskid
     * @param callBack
     */
    public static void toHelpOrder(String taskid, RequestCallBack callBack) {
        // Accepts a task for the current user through postHttp3; the user id is sent both as a
        // form field and in AccessSign.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("taskid", taskid);
        HttpBusiness.postHttp3(StaticVarible.HTTP_KEY_TOHELPORDER, "https://www.helper-service.example/NRBService/mobile/supplies/accept", params, callBack);
    }

    /**
     * 接单
     * 接收订单
     *
     * @param order_id
     * @param callBack
     */
    public static void acceptOrder(String order_id, RequestCallBack callBack) {
        // The order id is concatenated into the path, so "42" becomes orders/42/accept; no body
        // fields are added beyond the packageParams2 defaults.
        HttpParams params = packageParams2();
        HttpBusiness.postHttp3(StaticVarible.HTTP_KEY_ACCEPTORDER,
                "https://www.helper-service.example/NRBService/mobile/blb/orders/" + order_id + "/accept",
                params, callBack);
    }


    /**
     * Overwrites the caller's bean userid with the current user before serializing, so the passed
     * object is changed as a side effect.
     */
    public static void forHelpRelease(RequestForHelpRelease data, RequestCallBack callBack) {
        data.userid = GlobalVarible.USER_ID;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_FORHELPRELEASE, "https://www.helper-service.example/NRBService/mobile/demands/requirement/release", packageParams(data), callBack);
    }

    /**
     * Sends the caller's bean exactly as given; unlike forHelpRelease it does not stamp the user
     * id into the bean.
     */
    public static void forGoodRelease(RequestForGoodRelease data, RequestCallBack callBack) {
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_FORGOODRELEASE,
                "https://www.helper-service.example/NRBService/mobile/blb/orders", packageParams(data), callBack);
    }

    /**
     * 修改要帮忙任务
     *
     * @param taskid
     * @param data
     * @param callBack
     */
    public static void updateHelpRelease(String taskid, RequestForHelpRelease data, RequestCallBack callBack) {
        // Changes the caller's bean userid, puts the task id in the query string (for example
        // "?taskid=T7") and builds the body with updateHelpPackageParams, which also writes the
        // JSON to the debug log.
        data.userid = GlobalVarible.USER_ID;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_UPDATEHELPRELEASE, "https://www.helper-service.example/NRBService/mobile/demands/requirement/modify" + "?taskid=" + taskid, updateHelpPackageParams(taskid, data), callBack);
    }


    /**
     * 用户注册
     *
     * @param phone
     * @param verifycode
     * @param password
     * @param username
     * @param areaid
     * @param callBack
     */
    public static void userRegister(String phone, String verifycode, String password, String username, String areaid, String invitedphone, int iscodeuser, RequestCallBack callBack) {
        // All registration inputs, including the inviting phone and the iscodeuser flag, are
        // copied into one bean and sent as the JSON body.
        RequestRegister requestRegister = new RequestRegister();
        requestRegister.phone = phone;
        requestRegister.verifycode = verifycode;
        requestRegister.password = password;
        requestRegister.username = username;
        requestRegister.areaid = areaid;
        requestRegister.invitedphone = invitedphone;
        requestRegister.iscodeuser = iscodeuser;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_REGISTER, "https://www.helper-service.example/NRBService/mobile/personal/register", packageParams(requestRegister), callBack);
    }


    /**
     * 检查手机号是否注册
     *
     * @param phone
     */
    public static void checkphone(String phone, RequestCallBack callBack) {
        // Only the phone number is sent; the answer comes back under HTTP_KEY_CHECK_PHONE.
        RequestCheckPhoneBean requestCheckPhoneBean = new RequestCheckPhoneBean();
        requestCheckPhoneBean.phone = phone;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CHECK_PHONE, "https://www.helper-service.example/NRBService/mobile/personal/checkphone", packageParams(requestCheckPhoneBean), callBack);
    }

    /**
     * 我的 要帮忙记录
     *
     * @param currentpage 当前页
     * @param pagesize    记录数
     * @param helpstatus  状态
     */
    public static void getHistoryMyDemandsList(int currentpage, int pagesize, int helpstatus, RequestCallBack callBack) {
        // This endpoint expects snake-case paging keys (current_page, page_size), unlike most
        // other paged calls here.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("current_page", currentpage);
        params.put("page_size", pagesize);
        params.put("status", helpstatus);
        // The response key depends on the status so one callback can tell which status list a
        // reply belongs to: status 1 maps to LIST_1, 2 to LIST_2, and any other value such as 0 to
        // the base key.
        int httpCode = StaticVarible.HTTP_KEY_HISTORY_MYDEMAND_LIST;
        if (helpstatus == 1)
            httpCode = StaticVarible.HTTP_KEY_HISTORY_MYDEMAND_LIST_1;
        if (helpstatus == 2)
            httpCode = StaticVarible.HTTP_KEY_HISTORY_MYDEMAND_LIST_2;
        HttpBusiness.postHttp2(httpCode, "https://www.helper-service.example/NRBService/mobile/history/demands", params, callBack);
    }

    /**
     * 撤销我的 要帮忙记录
     *
     * @param id
     */
    public static void getHistoryMyDemandsRevoke(String id, RequestCallBack callBack) {
        // Revokes a record by id via postHttp3 for the current user.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("id", id);
        HttpBusiness.postHttp3(StaticVarible.HTTP_KEY_HISTORY_MYDEMAND_REVOKE, "https://www.helper-service.example/NRBService/mobile/history/demands/revoke", params, callBack);
    }

    /**
     * 我的要帮忙，删除任务
     *
     * @param taskid
     * @param callBack
     */
    public static void getHistoryMyDemandsDelete(String taskid, RequestCallBack callBack) {
        // Deletes by task id rather than record id, sent through postHttp3.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("taskid", taskid);
        HttpBusiness.postHttp3(StaticVarible.HTTP_KEY_HISTORY_MYDEMAND_DELETE, "https://www.helper-service.example/NRBService/mobile/history/demands/deletetask", params, callBack);
    }

    /**
     * 历史记录，要帮忙完成评论
     *
     * @param bean
     * @param callBack
     */
    public static void getHistoryDemandsEvaluate(DemandsEvaluateRequestBean bean, RequestCallBack callBack) {
        // Stamps the current user id into the caller's bean, changing it, before it is serialized
        // as the body.
        bean.userid = GlobalVarible.USER_ID;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_HISTORY_DEMAND_EVALUATE, "https://www.helper-service.example/NRBService/mobile/history/demands/evaluate", packageParams(bean), callBack);
    }

    /**
     * 历史记录，要帮忙完成评论原始数据
     *
     * @param evaltype
     * @param callBack
     */
    public static void getHistoryDemandsOriginevaluate(String evaltype, RequestCallBack callBack) {
        // Filters the source evaluation data by evaltype.
        HttpParams params = packageParams2();
        params.put("evaltype", evaltype);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_HISTORY_DEMAND_ORIGINEVALUATE, "https://www.helper-service.example/NRBService/mobile/history/demands/originevaluate", params, callBack);
    }

    /**
     * 历史记录，要帮忙完成评论原始数据 (所有数据)
     *
     * @param callBack
     */
    public static void getAllHistoryDemandsOriginevaluate(RequestCallBack callBack) {
        // Same endpoint as getHistoryDemandsOriginevaluate but without evaltype, under its own key
        // so the two responses do not get mixed up.
        HttpParams params = packageParams2();
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_ALL_HISTORY_DEMAND_ORIGINEVALUATE, "https://www.helper-service.example/NRBService/mobile/history/demands/originevaluate", params, callBack);
    }

    /**
     * 全局广告
     *
     * @param callBack
     */
    public static void getAdvertisings(String areaid, RequestCallBack callBack) {
        // Sends user id and area id as form fields; areaid is passed through as given.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("areaid", areaid);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GET_ADVERTISINGS, "https://www.helper-service.example/NRBService/mobile/demands/advertisings", params, callBack);
    }

    /**
     * 我的 我能做
     *
     * @param currentpage
     * @param pagesize
     * @param helpstatus
     */
    public static void getHistoryMySuppliesList(int currentpage, int pagesize, int helpstatus, RequestCallBack callBack) {
        // Only status 2 switches to the LIST_1 key; status 1, 0 or any other value keeps the base
        // key, which differs from getHistoryMyDemandsList where 1 and 2 each get their own key.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("current_page", currentpage);
        params.put("page_size", pagesize);
        params.put("status", helpstatus);
        int httpCode = StaticVarible.HTTP_KEY_HIDTORY_MYSUPPLY_LIST;
        if (helpstatus == 2)
            httpCode = StaticVarible.HTTP_KEY_HIDTORY_MYSUPPLY_LIST_1;
        HttpBusiness.postHttp2(httpCode, "https://www.helper-service.example/NRBService/mobile/history/helpslist", params, callBack);
    }

    /**
     * 查阅豆子余额
     *
     * @param callBack
     */
    public static void getAllBeans(int action, RequestCallBack callBack) {
        // Reuses BaseRequestBean2 with the user id and the caller's action value as the body.
        BaseRequestBean2 bean = new BaseRequestBean2();
        bean.userid = GlobalVarible.USER_ID;
        bean.action = action;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_ALL_BEANS, "https://www.helper-service.example/NRBService/mobile/assets/beansee", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 豆子流水
     *
     * @param currentpage 当前页
     * @param pagesize    记录数
     * @param addtype
     * @param callBack
     */
    public static void getBeansByPage(int currentpage, int pagesize, int addtype, RequestCallBack callBack) {
        // addtype 2 selects HTTP_KEY_GET_BEANS_BY_TYPE2 and every other value selects
        // HTTP_KEY_GET_BEANS_BY_TYPE, so responses for type 2 are routed separately.
        RequestBeansHistBean bean = new RequestBeansHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.addtype = addtype;
        bean.currentPage = currentpage;
        bean.pageSize = pagesize;
        int code = StaticVarible.HTTP_KEY_GET_BEANS_BY_TYPE;
        if (addtype == 2)
            code = StaticVarible.HTTP_KEY_GET_BEANS_BY_TYPE2;
        HttpBusiness.postHttp(code, "https://www.helper-service.example/NRBService/mobile/assets/beanflow", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 新闻数据
     *
     * @param currentpage 当前页
     * @param pagesize    记录数
     * @param callBack
     */
    public static void getNewsByPage(int currentpage, int pagesize, RequestCallBack callBack) {
        // Paged news request whose body is a RequestMsgHistBean with user id, page and size.
        RequestMsgHistBean bean = new RequestMsgHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.currentPage = currentpage;
        bean.pageSize = pagesize;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_NEWS, "https://www.helper-service.example/NRBService/mobile/control/news", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 消息流水
     *
     * @param currentpage 当前页
     * @param pagesize    记录数
     * @param callBack
     */
    public static void getMsgByPage(int currentpage, int pagesize, RequestCallBack callBack) {
        // Same bean and paging as getNewsByPage, sent to the messages endpoint under its own key.
        RequestMsgHistBean bean = new RequestMsgHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.currentPage = currentpage;
        bean.pageSize = pagesize;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_MSG, "https://www.helper-service.example/NRBService/mobile/control/messages", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * getUnreadMsg
     *
     * @param callBack
     */
    public static void getUnreadMsg(RequestCallBack callBack) {
        // Asks for a count filtered by isread 0 for the current user.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        params.put("isread", 0);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_GET_UNREAD_MSG, "https://www.helper-service.example/NRBService/mobile/control/count", params, callBack);
    }

    /**
     * 新闻全部数据
     *
     * @param callBack
     */
    public static void getNewsAll(RequestCallBack callBack) {
        // Requests a single fixed page, page 1 of size 100, so at most that one page is asked for.
        RequestMsgHistBean bean = new RequestMsgHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.currentPage = 1;
        bean.pageSize = 100;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_NEWS_ALL, "https://www.helper-service.example/NRBService/mobile/control/news", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 消息全部数据
     *
     * @param callBack
     */
    public static void getMsgAll(RequestCallBack callBack) {
        // Same fixed page 1 of 100 as getNewsAll, for messages, under a separate key.
        RequestMsgHistBean bean = new RequestMsgHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.currentPage = 1;
        bean.pageSize = 100;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_MSG_ALL, "https://www.helper-service.example/NRBService/mobile/control/messages", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 更新消息阅读
     *
     * @param msgid
     * @param callBack
     */
    public static void modifyMsg(String msgid, RequestCallBack callBack) {
        // Marks a message by id for the current user.
        RequestModifyMsgBean bean = new RequestModifyMsgBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.id = msgid;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_MODIFY_MSG, "https://www.helper-service.example/NRBService/mobile/control/messages/modify", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 更新新闻阅读
     *
     * @param msgid
     * @param callBack
     */
    public static void modifyNews(String msgid, RequestCallBack callBack) {
        // Same bean as modifyMsg, sent to the news endpoint with its own key.
        RequestModifyMsgBean bean = new RequestModifyMsgBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.id = msgid;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_MODIFY_NEWS, "https://www.helper-service.example/NRBService/mobile/control/news/modify", NRBPackageBiz.packageParams(bean), callBack);
    }


    /**
     * 添加意见反馈
     *
     * @param content
     * @param callBack
     */
    public static void addSuggestion(String areaid, String content, RequestCallBack callBack) {
        // The feedback body carries the user id, the content and the area id.
        RequestAddSuggestionBean bean = new RequestAddSuggestionBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.content = content;
        bean.areaid = areaid;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_ADD_SUGGESTION, "https://www.helper-service.example/NRBService/mobile/settings/feedback/add", NRBPackageBiz.packageParams(bean), callBack);
    }


    /**
     * 豆子转赠
     *
     * @param beanAmount
     * @param callBack
     */
    public static void giveBean(String receiver, String beanAmount, String passwd, RequestCallBack callBack) {
        // The amount is passed as text in the bean field named bean, together with the receiver
        // and the password, and serialized as the JSON body.
        RequestGiveBeansBean bean = new RequestGiveBeansBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.receiver = receiver;
        bean.passwd = passwd;
        bean.bean = beanAmount;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GIVE_BEAN, "https://www.helper-service.example/NRBService/mobile/assets/beangive", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 分页查询信誉分变动记录
     *
     * @param currentpage
     * @param pagesize
     * @param addtype
     */
    public static void getCreditByPage(int currentpage, int pagesize, int addtype, RequestCallBack callBack) {
        // Same paging bean and same addtype rule as getBeansByPage: 2 selects the TYPE2 key and
        // anything else the base credit key.
        RequestBeansHistBean bean = new RequestBeansHistBean();
        bean.userid = GlobalVarible.USER_ID;
        bean.addtype = addtype;
        bean.currentPage = currentpage;
        bean.pageSize = pagesize;
        int code = StaticVarible.HTTP_KEY_GET_CREDIT_BY_TYPE;
        if (addtype == 2)
            code = StaticVarible.HTTP_KEY_GET_CREDIT_BY_TYPE2;
        HttpBusiness.postHttp(code, "https://www.helper-service.example/NRBService/mobile/assets/creditflow", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 查询当日豆子及信用记录
     *
     * @param callBack
     */
    public static void getDaylyBean(RequestCallBack callBack) {
        // Only the user id is set, so action keeps the default value of BaseRequestBean2.
        BaseRequestBean2 bean = new BaseRequestBean2();
        bean.userid = GlobalVarible.USER_ID;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_DAYLY_BEAN, "https://www.helper-service.example/NRBService/mobile/assets/beandaily", NRBPackageBiz.packageParams(bean), callBack);
    }

    /**
     * 用户忘记密码
     *
     * @param phone
     * @param verifycode
     * @param password
     * @param callBack
     */
    public static void userForgetPW(String phone, String verifycode, String password, RequestCallBack callBack) {
        // Resets the password from phone plus verification code; no user id is set in the bean.
        RequestForgetPsd forgetPsd = new RequestForgetPsd();
        forgetPsd.phone = phone;
        forgetPsd.verifycode = verifycode;
        forgetPsd.password = password;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_FORGETPW, "https://www.helper-service.example/NRBService/mobile/personal/updatepassword", packageParams(forgetPsd), callBack);
    }

    /**
     * 修改手机号码
     *
     * @param phone
     * @param verifycode
     * @param password
     * @param callBack
     */
    public static void updatePhone(String phone, String verifycode, String password, RequestCallBack callBack) {
        // Changes the phone for the current user, sending new phone, code and password in one
        // bean.
        RequestChangePhone request = new RequestChangePhone();
        request.userid = GlobalVarible.USER_ID;
        request.phone = phone;
        request.verifycode = verifycode;
        request.password = password;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CHANGEPHONE, "https://www.helper-service.example/NRBService/mobile/personal/modifyphone", packageParams(request), callBack);
    }


    /**
     * 修改密码
     *
     * @param phone
     * @param oldpassword
     * @param password
     * @param callBack
     */
    public static void updatePsd(String phone, String oldpassword, String password, RequestCallBack callBack) {
        // Identifies the account by phone and the old password instead of setting a user id in the
        // bean.
        RequestChangePsd psd = new RequestChangePsd();
        psd.phone = phone;
        psd.oldpassword = oldpassword;
        psd.password = password;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CHANGEPSD, "https://www.helper-service.example/NRBService/mobile/personal/modifypassword", packageParams(psd), callBack);
    }


    /**
     * 附近生活数据
     *
     * @param longitude
     * @param latitude
     * @param callBack
     */
    public static void getNearLifeParam(double longitude, double latitude, RequestCallBack callBack) {
        // The coordinates go into the JSON body, and packageParams also adds the GPS location to
        // AccessSign, so the two positions can differ.
        RequestLifeParamBean bean = new RequestLifeParamBean();
        bean.longitude = longitude;
        bean.latitude = latitude;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_GET_LIFE_PARAM, "https://www.helper-service.example/NRBService/mobile/nearlife/params", packageParams(bean), callBack);
    }

    /**
     * 附近生活数据
     *
     * @param longitude
     * @param latitude
     * @param callBack
     */
    public static void getIncreaseLife(double longitude, double latitude, String ceartime, RequestCallBack callBack) {
        // Adds a createtime text to the coordinates; the value is passed as the caller supplies
        // it.
        RequestIncreaseLifeBean bean = new RequestIncreaseLifeBean();
        bean.longitude = longitude;
        bean.latitude = latitude;
        bean.createtime = ceartime;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_INCREASE_LIFE, "https://www.helper-service.example/NRBService/mobile/nearlife/queryincreaselife", packageParams(bean), callBack);
    }


    /***
     * 删除附近生活
     *
     * @param id
     * @param callBack
     */
    public static void deleteNearLife(String id, RequestCallBack callBack) {
        // Deletes a nearby-life entry by id; the user is identified only through the signed
        // header.
        RequestDeleteLifeBean bean = new RequestDeleteLifeBean();
        bean.id = id;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_DELETE_LIFE, "https://www.helper-service.example/NRBService/mobile/nearlife/deletelife", packageParams(bean), callBack);
    }


    /***
     * 创建评论
     * @param lifeid
     * @param content
     * @param callBack
     */
    public static void createComments(String lifeid, String content, RequestCallBack callBack) {
        // Creates a comment holding the life id and the content text.
        RequestCreateCommentBean bean = new RequestCreateCommentBean();
        bean.lifeid = lifeid;
        bean.content = content;
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CREATE_COMMENT, "https://www.helper-service.example/NRBService/mobile/nearlife/createcomments", packageParams(bean), callBack);
    }

    /**
     * downloadApp
     *
     * @param appUrl
     */
    public static void downloadApp(final String appUrl, final RequestCallBack callBack) {
        // Network access cannot run on the Android main thread, so the download runs on a new
        // thread and reports back only through messages with what code 126.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(appUrl);
                    File file = null;
                    InputStream is = null;
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    // Connect timeout is 5000 ms; no read timeout is set, so a stalled transfer
                    // can block the thread.
                    con.setConnectTimeout(5 * 1000);
                    // Only status 200 is treated as success; any other status jumps to the else
                    // branch and throws.
                    if (con.getResponseCode() == 200) {
                        is = con.getInputStream();// 获取输入流
                        if (is != null) {// 创建字节流
                            // The target file is built from the last path segment of the URL
                            // inside the download directory.
                            file = getFile(appUrl);
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] bs = new byte[1024];
                            int len;
                            long count = 0;
                            // getContentLength gives -1 when the length is unknown; the check
                            // below then reports 0 percent instead of dividing by a non-positive
                            // total.
                            int total = con.getContentLength();
                            while ((len = is.read(bs)) != -1) {
                                count += len;
                                // 通知下载进度（百分比）
                                Message msg = new Message();
                                msg.what = 126;
                                // Percentage uses the long count, so count * 100 cannot overflow
                                // for large files; for example 1,024,000 of 2,000,000 bytes gives
                                // 102,400,000 / 2,000,000 = 51.
                                msg.arg1 = total > 0 ? (int) ((count * 100) / total) : 0;
                                // Progress messages below 100 are sent while reading, and the 100
                                // message is sent once after the loop, so the handler sees
                                // completion only after writing has finished.
                                if (msg.arg1 < 100) // 100 只在文件写完后发送一次
                                    ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler
                                            .sendMessage(msg);
                                fos.write(bs, 0, len);
                            }
                            fos.close();
                            fos.flush();

                        }
                        // If the stream was null, file stays null and apkFile is set to null.
                        is.close();
                        // apkFile is stored before the completion message is sent, so the handler
                        // can read it when it gets 100.
                        GlobalVarible.apkFile = file;
                        Message msg = new Message();
                        msg.what = 126;
                        msg.arg1 = 100;
                        ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler
                                .sendMessage(msg);
                    } else {// 非200应答按下载失败处理
                        // Turns a non-200 status into an exception so that it takes the same -1
                        // failure path as network and file errors.
                        throw new IOException("HTTP " + con.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from connecting, reading or writing ends up here and is
                    // reported as arg1 -1 with the same what code 126.
                    Message msg = new Message();
                    msg.what = 126;
                    msg.arg1 = -1;
                    ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler
                            .sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * @param url
     * @return
     */
    private static File getFile(String url) {
        // Creates the download directory, including missing parents, before the file inside it is
        // used.
        File dir = new File(StaticVarible.APP_DOWNLOAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(StaticVarible.APP_DOWNLOAD_PATH,
                getFilePath(url));

    }

    /**
     * 从url地址得到Path地址 方法描述
     *
     * @param url
     * @return 地址
     */
    private static String getFilePath(String url) {
        // The substring starts at the slash itself, so "a/b/app.apk" gives "/app.apk"; a URL with
        // no slash gives index -1, substring throws, and downloadApp reports -1.
        int lastSlash = url.lastIndexOf("/");
        return url.substring(lastSlash, url.length());
    }

    /**
     * 用户实名认证
     *
     * @param requestIDCertifyBean
     * @param callBack
     */
    public static void userIDCertify(IDCertifyRequestBean requestIDCertifyBean, RequestCallBack callBack) {
        // The certification bean is sent unchanged as the JSON body.
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_USERIDCERTIFY, "https://www.helper-service.example/NRBService/mobile/abilities/idcertify", packageParams(requestIDCertifyBean), callBack);
    }

    /***
     * 上传图片
     *
     * @param uploadImageRequestBean
     * @param callBack
     */
    public static void uploadPicture(UploadImageRequestBean uploadImageRequestBean, RequestCallBack callBack) {
        // The image bean is serialized to JSON, so any image data it holds goes in the body text.
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_IMAGE_UPLOAD, "https://www.helper-service.example/NRBService/mobile/system/imageupload", packageParams(uploadImageRequestBean), callBack);
    }

    /***
     * 上传图片
     *
     * @param uploadImageRequestBean
     * @param callBack
     */
    public static void uploadId(UploadImageRequestBean uploadImageRequestBean, RequestCallBack callBack) {
        // Uses the same bean type as uploadPicture but a different endpoint and key.
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_ID_UPLOAD, "https://www.helper-service.example/NRBService/mobile/ocr/idscan", packageParams(uploadImageRequestBean), callBack);
    }

    /**
     * 查询实名认证状态
     *
     * @param callBack
     */
    public static void checkIDCertify(RequestCallBack callBack) {
        // Status check posting only the user id as a form field.
        HttpParams params = packageParams2();
        params.put("userid", GlobalVarible.USER_ID);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_CHECKIDSTATUS, "https://www.helper-service.example/NRBService/mobile/abilities/idcheck", params, callBack);
    }


    /**
     * 发布附近生活
     *
     * @param data
     * @param callBack
     */
    public static void createLife(RequestForLifeRelease data, RequestCallBack callBack) {
        // The caller's bean is sent unchanged.
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_CREATE_LIFE, "https://www.helper-service.example/NRBService/mobile/nearlife/createlife", packageParams(data), callBack);
    }

    /**
     * 修改附近生活
     *
     * @param id
     * @param data
     * @param callBack
     */
    public static void updateLife(String id, RequestForLifeRelease data, RequestCallBack callBack) {
        // The id is added to the query string unencoded, for example "?id=9", while the bean forms
        // the body.
        HttpBusiness.postHttp(StaticVarible.HTTP_KEY_UPDATE_LIFE, "https://www.helper-service.example/NRBService/mobile/nearlife/modifylife" + "?id=" + id, packageParams(data), callBack);
    }


    /**
     * 得到公用得params
     *
     * @param data
     * @return
     */

    public static synchronized HttpParams packageParams(Object data) {
        // Serializes the public fields of the request bean into the JSON body; this is the builder
        // behind every bean-based call above.
        String json = getGson().toJson(data);
        AccessSignClass signClass = new AccessSignClass();
        signClass.userid = GlobalVarible.USER_ID;
        // When the first read returns null the location is read a second time, and only when that
        // also returns null are both coordinates set to -200.0, a value outside the valid range of
        // both.
        AMapLocation currentLocation = GPSService.getInstance().getCurrentLoctionMsg();
        if (currentLocation != null) {
            signClass.longitude = currentLocation.getLongitude();
            signClass.latitude = currentLocation.getLatitude();
        } else {
            AMapLocation aMapLocation = GPSService.getInstance().getCurrentLoctionMsg();
            if (aMapLocation != null) {
                signClass.longitude = aMapLocation.getLongitude();
                signClass.latitude = aMapLocation.getLatitude();
            } else {
                signClass.longitude = -200.0;
                signClass.latitude = -200.0;
            }
        }
        // Gson writes the fields in declaration order, for example
        // {"latitude":30.5,"longitude":114.3,"userid":"u1","type":0}; a null userid is left out.
        String signString = getGson().toJson(signClass);
        HttpParams params = new HttpParams();
        // The token is read from the global for each request, so a token change after login
        // applies to all later calls.
        params.putHeaders("AccessToken", GlobalVarible.USER_TOKENID);
        params.putHeaders("AccessSign", signString);
        // The JSON goes in as the request body, not as form fields.
        params.putJsonParams(json);
        return params;
    }

    /**
     * Shape of the AccessSign header JSON; type stays 0 in every builder here, and the coordinates
     * are -200.0 when no location is used.
     */
    public static class AccessSignClass {
        public double latitude;
        public double longitude;
        public String userid;
        public int   type     = 0;
    }

    /**
     * 更新要帮忙任务得到公用得params
     *
     * @param taskid
     * @param data
     * @return
     */
    public static synchronized HttpParams updateHelpPackageParams(String taskid, Object data) {
        // Builds the same headers and body as packageParams, using the same location fallback, and
        // also writes the JSON body to the debug log.
        String json = getGson().toJson(data);
        AccessSignClass signClass = new AccessSignClass();
        signClass.userid = GlobalVarible.USER_ID;
        AMapLocation currentLocation = GPSService.getInstance().getCurrentLoctionMsg();
        if (currentLocation != null) {
            signClass.longitude = currentLocation.getLongitude();
            signClass.latitude = currentLocation.getLatitude();
        } else {
            AMapLocation aMapLocation = GPSService.getInstance().getCurrentLoctionMsg();
            if (aMapLocation != null) {
                signClass.longitude = aMapLocation.getLongitude();
                signClass.latitude = aMapLocation.getLatitude();
            } else {
                signClass.longitude = -200.0;
                signClass.latitude = -200.0;
            }
        }
        String signString = getGson().toJson(signClass);
        HttpParams params = new HttpParams();
        params.putHeaders("AccessToken", GlobalVarible.USER_TOKENID);
        params.putHeaders("AccessSign", signString);
        params.putJsonParams(json);
        KJLoger.debug(params.getJsonParams());
        return params;
    }

    /**
     * 得到公用得params（带type参数，不带位置）
     *
     * @return
     */
    public static synchronized HttpParams packageParams2() {
        // Always signs with -200.0 coordinates without reading GPS, and adds the form field type=0
        // that the form-based calls start from.
        HttpParams params = new HttpParams();
        AccessSignClass signClass = new AccessSignClass();
        signClass.userid = GlobalVarible.USER_ID;
        signClass.longitude = -200.0;
        signClass.latitude = -200.0;
        String signString = getGson().toJson(signClass);

        params.put("type", 0);
        params.putHeaders("AccessToken", GlobalVarible.USER_TOKENID);
        params.putHeaders("AccessSign", signString);
        return params;
    }

    /**
     * 得到公用得params
     *
     * @return
     */
    public static synchronized HttpParams packageParams3() {
        // Same signed headers as packageParams2 but without the type form field.
        HttpParams params = new HttpParams();
        AccessSignClass signClass = new AccessSignClass();
        signClass.userid = GlobalVarible.USER_ID;
        signClass.longitude = -200.0;
        signClass.latitude = -200.0;
        String signString = getGson().toJson(signClass);
        params.putHeaders("AccessToken", GlobalVarible.USER_TOKENID);
        params.putHeaders("AccessSign", signString);
        return params;
    }

    /**
     * 得到公用得params
     *
     * @return
     */
    public static synchronized HttpParams packageParams4() {
        // Combines the location lookup of packageParams with the type=0 form field of
        // packageParams2, for form requests that should carry the current position.
        HttpParams params = new HttpParams();
        AccessSignClass signClass = new AccessSignClass();
        signClass.userid = GlobalVarible.USER_ID;
        AMapLocation currentLocation = GPSService.getInstance().getCurrentLoctionMsg();
        if (currentLocation != null) {
            signClass.longitude = currentLocation.getLongitude();
            signClass.latitude = currentLocation.getLatitude();
        } else {
            AMapLocation aMapLocation = GPSService.getInstance().getCurrentLoctionMsg();
            if (aMapLocation != null) {
                signClass.longitude = aMapLocation.getLongitude();
                signClass.latitude = aMapLocation.getLatitude();
            } else {
                signClass.longitude = -200.0;
                signClass.latitude = -200.0;
            }
        }
        String signString = getGson().toJson(signClass);
        params.put("type", 0);
        params.putHeaders("AccessToken", GlobalVarible.USER_TOKENID);
        params.putHeaders("AccessSign", signString);
        return params;
    }

    /**
     * call back
     */
    public static class MyCallBack implements RequestCallBack {
        public int errorNo = 0;
        public String errorMessage = "";
        public boolean isError = false;
        public String decryptString = "";

        /**
         * 访问结束回调方法
         *
         * @param decryptString
         */
        @Override
        public void onSuccess(int requstCode, String decryptString) {
            // errorNo and isError are reset before parsing, so a parse failure leaves them at 0
            // and false.
            try {
                errorNo = 0;
                isError = false;
                // Gson returns null for empty input, so an empty response makes the next line
                // throw, which the catch below turns into a toast.
                BaseResponseBean response = getGson().fromJson(
                        decryptString, BaseResponseBean.class);
                errorNo = response.errcode;
                errorMessage = response.errtext;
                this.decryptString = decryptString;
                // The raw response is logged only when the server sent a non-empty error text.
                if (!StringUtils.isEmpty(response.errtext))
                    KJLoger.debug(this.decryptString);
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.getCurrentActivity().toast("服务器返回信息解析出错，请重试！");
            }
        }

        /**
         * 错误回调方法
         *
         * @param errorNo
         * @param strMsg
         */
        @Override
        public void onFailure(int requstCode, int errorNo, String strMsg) {
            // -1 sends the network-error message to the current activity's handler and shows a
            // toast; 408 and 500 show a timeout toast; any other code shows a generic toast and
            // then a second one with the code, for example "…错误码:404…".
            if (errorNo == -1) {
                ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler
                        .sendEmptyMessage(StaticVarible.HTTP_KEY_NETWORK_ERROR);
                AppContext.getCurrentActivity().toast(
                        "网络连接不正确，请检查网络连接！" + strMsg);
            } else if (errorNo == 408 || errorNo == 500) {
                AppContext.getCurrentActivity().toast(
                        "网络连接超时，请重试！" + strMsg);
            } else {
                AppContext.getCurrentActivity().toast("网络连接异常，请重试！");
                // errorMessage is updated only in this branch; for -1, 408 and 500 it keeps its
                // earlier value.
                errorMessage = "请求错误!错误码:" + errorNo + "!错误信息:" + strMsg;
                AppContext.getCurrentActivity().toast(errorMessage);
            }
        }
    }
}
