/*
 * Wraps NRBPackageBiz requests. Each public method starts one request and gives it a Call whose
 * done() parses the JSON reply with the shared Gson. done() then stores the result in
 * GlobalVarible, StaticVarible, SharedPreferences or msgList, after which the current activity's
 * mHandler gets a message code. Screens read the stored state when that code arrives, so
 * Call.onSuccess runs done() before send. Server error 401 becomes handler message 401, and other
 * server errors become a toast. Login and registration chain further requests from inside done().
 */
package com.zallatix.nrbservices;

import android.os.Handler;

import com.zallatix.activity.NRBBaseAty;
import com.zallatix.activity.SplashAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.bean.RequestForHelpRelease;
import com.zallatix.bean.RequestForLifeRelease;
import com.zallatix.bean.ResponseAppVersion;
import com.zallatix.bean.ResponseAreaBean;
import com.zallatix.bean.ResponseBeansInviteInfo;
import com.zallatix.bean.ResponseCountBean;
import com.zallatix.bean.ResponseDaylyBean;
import com.zallatix.bean.ResponseDemandsOriginevaluateBean;
import com.zallatix.bean.ResponseGetAdvertisingsBean;
import com.zallatix.bean.ResponseInviterBean;
import com.zallatix.bean.ResponseLifeParamBean;
import com.zallatix.bean.ResponseMsgDetailBean;
import com.zallatix.bean.ResponseNearLifeBean;
import com.zallatix.bean.ResponseScenseBean;
import com.zallatix.bean.ResponseScenseDetailBean;
import com.zallatix.bean.ResponseScenseListBean;
import com.zallatix.bean.ResponseToHelp;
import com.zallatix.bean.ResponseToHelpDetailBean;
import com.zallatix.bean.ResponseUserInfo;
import com.zallatix.bean.ResponseUserLoginBean;
import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kjframe.AppContext;
import org.kjframe.utils.SPUtils;
import org.kjframe.utils.StringUtils;

public class UserService {

    /**
     * Holds the items from the last getMsgAll reply. It is refilled in place, so the list object
     * itself never changes.
     */
    public static List<ResponseMsgDetailBean.MsgDeatilInfo> msgList = new ArrayList<ResponseMsgDetailBean.MsgDeatilInfo>();

    /**
     * Every message goes to whichever activity is current at reply time, not the one that made the
     * request. That activity must extend NRBBaseAty, or the cast throws ClassCastException.
     */
    static Handler handler() {
        return ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler;
    }

    static void send(int what) {
        handler().sendEmptyMessage(what);
    }

    /**
     * obtainMessage puts obj into Message.obj, so the receiver can use the parsed bean directly.
     */
    static void send(int what, Object obj) {
        handler().sendMessage(handler().obtainMessage(what, obj));
    }

    /**
     * 回答成功时返回true；errcode 401 发送401，其他错误提示errtext（解析失败时MyCallBack已提示）
     */
    static boolean ok(NRBPackageBiz.MyCallBack cb) {
        if (StringUtils.isEmpty(cb.decryptString)) {
            return false;
        }
        if (cb.errorNo == 0) {
            return true;
        }
        // For example, errorNo 401 sends handler message 401 and shows no toast, while errorNo
        // 1002 shows errorMessage as a toast and sends nothing.
        if (cb.errorNo == 401) {
            send(401);
        } else {
            AppContext.getCurrentActivity().toast(cb.errorMessage);
        }
        return false;
    }

    /**
     * All replies go through the one Gson instance from NRBPackageBiz. JSON fields absent from the
     * body leave the matching bean fields null or zero.
     */
    static <T> T parse(String body, Class<T> cls) {
        return NRBPackageBiz.getGson().fromJson(body, cls);
    }

    /**
     * 回答成功时先调用done(body)保存结果，再发送what（0 不发送）；被拒绝或失败时调用failed()
     */
    static class Call extends NRBPackageBiz.MyCallBack {
        /**
         * Message code sent after a successful done(). With 0, nothing is sent unless done() sends
         * on its own.
         */
        private final int what;

        Call(int what) {
            this.what = what;
        }

        void done(String body) {
        }

        void failed() {
        }

        @Override
        public void onSuccess(int code, String body) {
            // Must run before ok(), because ok() reads decryptString, errorNo and errorMessage
            // from this callback.
            super.onSuccess(code, body);
            if (ok(this)) {
                // Stores the result first, so the screen that receives what can already see the
                // new state.
                done(body);
                if (what != 0) {
                    send(what);
                }
            } else {
                failed();
            }
        }

        @Override
        public void onFailure(int code, int errorNo, String strMsg) {
            // Transport failures end in failed() just like rejected replies, so subclasses handle
            // both cases in one place.
            super.onFailure(code, errorNo, strMsg);
            failed();
        }
    }

    public static void verifycode(String phone, int codetype) {
        // Code 2 is sent only after the server accepts the code request.
        NRBPackageBiz.verifyCode(phone, codetype, new Call(2));
    }

    /**
     * 先查询手机号是否已注册（data 为该号码的账号数）：未注册时验证码登录新建账号，首页随后提示设置密码
     */
    public static void codeLogin(final String phone, final String verifycode) {
        // Two requests run in sequence: the login request is made only from inside checkphone's
        // done(). If checkphone fails, no login is attempted.
        NRBPackageBiz.checkphone(phone, new Call(0) {
            @Override
            void done(String body) {
                // Example: data 0 means the number has no account, so registered is false and
                // verifycodeRegistered becomes true once the login succeeds.
                final boolean registered = parse(body, ResponseCountBean.class).data > 0;
                NRBPackageBiz.codeLogin(phone, verifycode, new Call(0) {
                    @Override
                    void done(String body) {
                        ResponseUserLoginBean bean = parse(body, ResponseUserLoginBean.class);
                        GlobalVarible.USER_PHONE = phone;
                        SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PHONE, phone);
                        GlobalVarible.verifycodeRegistered = !registered;
                        AppInit.storeLoginInfo(bean.data.userid, bean.data.tokenid, bean.data.usertype);
                    }
                });
            }
        });
    }

    /**
     * verifycode may be empty; userRegister passes "" for its follow-up login.
     */
    public static void userLogin(final String phone, final String password, String verifycode) {
        NRBPackageBiz.userLogin(phone, password, verifycode, new Call(0) {
            @Override
            void done(String body) {
                ResponseUserLoginBean bean = parse(body, ResponseUserLoginBean.class);
                // Phone and password are kept both in memory and, through SPUtils, in
                // SharedPreferences, so they survive a restart of the process.
                GlobalVarible.USER_PHONE = phone;
                GlobalVarible.USER_PASSWORD = password;
                SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PHONE, phone);
                SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PASSWORD, password);
                AppInit.storeLoginInfo(bean.data.userid, bean.data.tokenid, bean.data.usertype);
            }

            @Override
            void failed() {
                // 启动页的自动登录被拒绝或失败时进入验证码登录页
                if (AppContext.getCurrentActivity() instanceof SplashAty) {
                    // Cleared before leaving the splash screen, so later code sees auto login as
                    // off.
                    GlobalVarible.IS_AUTO_LOGIN = false;
                    AppContext.getCurrentActivity().skipActivity(AppContext.getCurrentActivity(),
                            VerifyCodeLoginAty.class);
                }
            }
        });
    }

    /**
     * Registration sends no message of its own. On success it logs in at once with the same phone
     * and password.
     */
    public static void userRegister(final String phone, String verifycode, final String password, String username,
                                    String areaid, String invitedphone, int iscodeuser) {
        NRBPackageBiz.userRegister(phone, verifycode, password, username, areaid, invitedphone, iscodeuser,
                new Call(0) {
                    @Override
                    void done(String body) {
                        userLogin(phone, password, "");
                    }
                });
    }

    public static void getInviter() {
        NRBPackageBiz.getInviter(new Call(152) {
            @Override
            void done(String body) {
                GlobalVarible.inviterPhone = parse(body, ResponseInviterBean.class).data.phone;
            }
        });
    }

    public static void getAreaByLocation(double lon, double lat) {
        // Code 104 is also sent by toHelpListInfo.
        NRBPackageBiz.getAreaByLocation(lon, lat, new Call(104) {
            @Override
            void done(String body) {
                ResponseAreaBean bean = parse(body, ResponseAreaBean.class);
                // Refilled in place, not reassigned, so existing references to currentProvinceList
                // see the new areas.
                GlobalVarible.currentProvinceList.clear();
                GlobalVarible.currentProvinceList.addAll(bean.data);
            }
        });
    }

    public static void getSenseAll() {
        // Unlike most calls here, this one sends no message.
        NRBPackageBiz.getSenseAll(new Call(0) {
            @Override
            void done(String body) {
                ResponseScenseListBean bean = parse(body, ResponseScenseListBean.class);
                // The list is kept in memory, saved through AppInit.helper, and the fetch time in
                // milliseconds is written under SP_KEY_GETTIME.
                GlobalVarible.CurrentScenseList = bean.data;
                AppInit.helper.saveAll(bean.data);
                SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_GETTIME, System.currentTimeMillis());
            }
        });
    }

    public static void getSenesList() {
        NRBPackageBiz.getScensesList(new Call(102) {
            @Override
            void done(String body) {
                ResponseScenseBean bean = parse(body, ResponseScenseBean.class);
                Collections.sort(bean.data, new Comparator<ResponseScenseBean.ScenseInfo>() {
                    @Override
                    public int compare(ResponseScenseBean.ScenseInfo a, ResponseScenseBean.ScenseInfo b) {
                        // Sorts by screenorder ascending as numbers. For example, "3" and "10"
                        // give 3 - 10 = -7, so 3 comes first, which plain string order would not
                        // do. Each screenorder must parse as an int.
                        return Integer.parseInt(a.screenorder) - Integer.parseInt(b.screenorder);
                    }
                });
                // Replaced in place after sorting, so holders of MainScenseList see the ordered
                // scenes.
                GlobalVarible.MainScenseList.clear();
                GlobalVarible.MainScenseList.addAll(bean.data);
            }
        });
    }

    public static void getSenesDetail(String sceneid) {
        NRBPackageBiz.getScensesDetail(sceneid, new Call(127) {
            @Override
            void done(String body) {
                GlobalVarible.scenseDescription = parse(body, ResponseScenseDetailBean.class).data.scenedescription;
            }
        });
    }

    public static void getSensesAdd(String sceneid, String order) {
        NRBPackageBiz.getSensesAdd(sceneid, order, new Call(1052));
    }

    public static void getUserInfo() {
        // Fills the same GlobalVarible.UserInfo as getUserCenterInfo; only the request and the
        // message code (112 vs 113) differ.
        NRBPackageBiz.getUserInfo(new Call(112) {
            @Override
            void done(String body) {
                GlobalVarible.UserInfo = parse(body, ResponseUserInfo.class).data;
            }
        });
    }

    public static void getUserCenterInfo() {
        NRBPackageBiz.getUserCenterInfo(new Call(113) {
            @Override
            void done(String body) {
                GlobalVarible.UserInfo = parse(body, ResponseUserInfo.class).data;
            }
        });
    }

    public static void updateUserNickname(String nickname) {
        NRBPackageBiz.updateUserNickName(nickname, new Call(1142));
    }

    public static void updatePsd(String phone, String oldpwd, final String newpwd) {
        NRBPackageBiz.updatePsd(phone, oldpwd, newpwd, new Call(143) {
            @Override
            void done(String body) {
                // Updated only after the server accepts the change, so the stored password follows
                // the account.
                GlobalVarible.USER_PASSWORD = newpwd;
                SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PASSWORD, newpwd);
            }
        });
    }

    public static void getUnreadMsg() {
        NRBPackageBiz.getUnreadMsg(new Call(153) {
            @Override
            void done(String body) {
                // The count lands in a static field that the screen reads when message 153
                // arrives.
                StaticVarible.unreadMsgNo = parse(body, ResponseCountBean.class).data;
            }
        });
    }

    public static void getIncreaseLife(double lon, double lat, String time) {
        NRBPackageBiz.getIncreaseLife(lon, lat, time, new Call(918) {
            @Override
            void done(String body) {
                // The server counts new life entries near lon/lat since time; the count is stored
                // for the screen that receives 918.
                StaticVarible.unreadLifeNo = parse(body, ResponseCountBean.class).data;
            }
        });
    }

    public static void getAdvertisings(String areaid) {
        NRBPackageBiz.getAdvertisings(areaid, new Call(146) {
            @Override
            void done(String body) {
                ResponseGetAdvertisingsBean bean = parse(body, ResponseGetAdvertisingsBean.class);
                GlobalVarible.currentAdvertisings.clear();
                GlobalVarible.currentAdvertisings.addAll(bean.data);
            }
        });
    }

    public static void getNewestversion() {
        NRBPackageBiz.getNewestVersion(new Call(0) {
            @Override
            void done(String body) {
                ResponseAppVersion bean = parse(body, ResponseAppVersion.class);
                // Example: server versioncode 12 against local "11" gives 12 > 11, so apkUrl is
                // stored and 125 is sent; equal or lower sends 139. USER_VERSIONCODE must be a
                // numeric string.
                if (bean.data.versioncode > Integer.parseInt(GlobalVarible.USER_VERSIONCODE)) {
                    GlobalVarible.apkUrl = bean.data.apkurl;
                    send(125);
                } else {
                    send(139);
                }
            }
        });
    }

    public static void downloadApp(String url) {
        // Passes no callback, so nothing in this class reports the download result.
        NRBPackageBiz.downloadApp(url, null);
    }

    public static void getDaylyBean() {
        NRBPackageBiz.getDaylyBean(new Call(122) {
            @Override
            void done(String body) {
                GlobalVarible.onedaybean = parse(body, ResponseDaylyBean.class).data.onedaybean;
            }
        });
    }

    public static void getInvitationInfo() {
        NRBPackageBiz.getInvitationInfo(new Call(1131) {
            @Override
            void done(String body) {
                GlobalVarible.InviteInfo = parse(body, ResponseBeansInviteInfo.class).data;
            }
        });
    }

    public static void toHelpDetail(String taskid) {
        // "false" is passed as a string. The parsed bean is both stored in toHelpDetailInfo and
        // sent as Message.obj with code 107.
        NRBPackageBiz.toHelpDetail(taskid, "false", new Call(0) {
            @Override
            void done(String body) {
                ResponseToHelpDetailBean bean = parse(body, ResponseToHelpDetailBean.class);
                GlobalVarible.toHelpDetailInfo = bean.data;
                send(107, bean);
            }
        });
    }

    public static void toHelpOrder(String taskid) {
        // Uses a plain MyCallBack because errorNo 1001, 1111 and 1112 are each sent as their own
        // message code before ok() is reached. For example, 1111 sends message 1111 and shows no
        // toast, while any other error falls through to ok().
        NRBPackageBiz.toHelpOrder(taskid, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (errorNo == 1001 || errorNo == 1111 || errorNo == 1112) {
                    send(errorNo);
                } else if (ok(this)) {
                    // Unlike toHelpDetail, the detail is only passed as Message.obj and is not
                    // stored in GlobalVarible.
                    send(107, parse(body, ResponseToHelpDetailBean.class));
                }
            }
        });
    }

    public static void deleteNearLife(String id) {
        NRBPackageBiz.deleteNearLife(id, new Call(916));
    }

    public static void registerDevice(String id) {
        // A bare Call(0): the reply gets only the shared error handling, and success sends
        // nothing.
        NRBPackageBiz.registerDevice(id, new Call(0));
    }

    public static void getAllHistoryDemandsOriginevaluate() {
        NRBPackageBiz.getAllHistoryDemandsOriginevaluate(new Call(0) {
            @Override
            void done(String body) {
                ResponseDemandsOriginevaluateBean bean = parse(body, ResponseDemandsOriginevaluateBean.class);
                // All three lists are rebuilt on each reply. Entries whose evaltype is not "0",
                // "1" or "2" are dropped.
                GlobalVarible.currentOriginevalute0List.clear();
                GlobalVarible.currentOriginevalute1List.clear();
                GlobalVarible.currentOriginevalute2List.clear();
                for (ResponseDemandsOriginevaluateBean.DemandsOriginevaluateInfo info : bean.data) {
                    if ("0".equals(info.evaltype)) {
                        GlobalVarible.currentOriginevalute0List.add(info);
                    } else if ("1".equals(info.evaltype)) {
                        GlobalVarible.currentOriginevalute1List.add(info);
                    } else if ("2".equals(info.evaltype)) {
                        GlobalVarible.currentOriginevalute2List.add(info);
                    }
                }
            }
        });
    }

    public static void toHelpListInfo(float lon, float lat) {
        // Always fetches the first page (START_PAGE, PAGE_SIZE) with an empty third argument, and
        // replaces the whole list rather than appending.
        NRBPackageBiz.toHelpListInfo(lon, lat, "", GlobalVarible.START_PAGE, GlobalVarible.PAGE_SIZE,
                new Call(104) {
                    @Override
                    void done(String body) {
                        ResponseToHelp bean = parse(body, ResponseToHelp.class);
                        GlobalVarible.toHelpListInfos.clear();
                        GlobalVarible.toHelpListInfos.addAll(bean.data);
                    }
                });
    }

    public static void forHelpRelease(RequestForHelpRelease data) {
        NRBPackageBiz.forHelpRelease(data, new Call(106));
    }

    public static void lifeListInfo(float lon, float lat) {
        NRBPackageBiz.lifeListInfo(lon, lat, GlobalVarible.START_PAGE, GlobalVarible.PAGE_SIZE, "", "",
                new Call(914) {
                    @Override
                    void done(String body) {
                        ResponseNearLifeBean bean = parse(body, ResponseNearLifeBean.class);
                        // Cleared even when bean.data is null, so such a reply leaves
                        // lifeListInfos empty. The items sit one level down, in data.data.
                        GlobalVarible.lifeListInfos.clear();
                        if (bean.data != null) {
                            GlobalVarible.lifeListInfos.addAll(bean.data.data);
                        }
                    }
                });
    }

    public static void getNearLifeParam(double lon, double lat) {
        NRBPackageBiz.getNearLifeParam(lon, lat, new Call(912) {
            @Override
            void done(String body) {
                ResponseLifeParamBean bean = parse(body, ResponseLifeParamBean.class);
                GlobalVarible.lifeTypeList.clear();
                // List and map are rebuilt together so the map gives each type's icon. A repeated
                // type keeps the last icon in the map, while the list keeps every entry.
                GlobalVarible.lifeTypeIconMap.clear();
                for (ResponseLifeParamBean.TypeInfo info : bean.data) {
                    GlobalVarible.lifeTypeList.add(info);
                    GlobalVarible.lifeTypeIconMap.put(info.type, info.icon);
                }
            }
        });
    }

    public static void createComments(String lifeid, String content) {
        NRBPackageBiz.createComments(lifeid, content, new Call(915));
    }

    public static void createLife(RequestForLifeRelease data) {
        NRBPackageBiz.createLife(data, new Call(913));
    }

    public static void updateLife(String id, RequestForLifeRelease data) {
        NRBPackageBiz.updateLife(id, data, new Call(917));
    }

    public static void getMsgAll() {
        NRBPackageBiz.getMsgAll(new Call(151) {
            @Override
            void done(String body) {
                ResponseMsgDetailBean bean = parse(body, ResponseMsgDetailBean.class);
                // Refilled in place from data.data, so holders of msgList see the new messages.
                msgList.clear();
                msgList.addAll(bean.data.data);
            }
        });
    }

    public static void modifyMsg(String id) {
        NRBPackageBiz.modifyMsg(id, new Call(136));
    }
}
