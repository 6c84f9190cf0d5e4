package com.zallatix.nrbservices;

import android.os.Handler;

import com.zallatix.activity.NRBBaseAty;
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

    public static List<ResponseMsgDetailBean.MsgDeatilInfo> msgList = new ArrayList<ResponseMsgDetailBean.MsgDeatilInfo>();

    static Handler handler() {
        return ((NRBBaseAty) AppContext.getCurrentActivity()).mHandler;
    }

    static void send(int what) {
        handler().sendEmptyMessage(what);
    }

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
        if (cb.errorNo == 401) {
            send(401);
        } else {
            AppContext.getCurrentActivity().toast(cb.errorMessage);
        }
        return false;
    }

    static <T> T parse(String body, Class<T> cls) {
        return NRBPackageBiz.getGson().fromJson(body, cls);
    }

    public static void verifycode(String phone, int codetype) {
        NRBPackageBiz.verifyCode(phone, codetype, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(2);
                }
            }
        });
    }

    public static void codeLogin(final String phone, String verifycode) {
        NRBPackageBiz.codeLogin(phone, verifycode, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseUserLoginBean bean = parse(body, ResponseUserLoginBean.class);
                    GlobalVarible.USER_PHONE = phone;
                    SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PHONE, phone);
                    GlobalVarible.verifycodeRegistered = true;
                    AppInit.storeLoginInfo(bean.data.userid, bean.data.tokenid, bean.data.usertype);
                }
            }
        });
    }

    public static void userLogin(final String phone, final String password, String verifycode) {
        NRBPackageBiz.userLogin(phone, password, verifycode, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseUserLoginBean bean = parse(body, ResponseUserLoginBean.class);
                    GlobalVarible.USER_PHONE = phone;
                    GlobalVarible.USER_PASSWORD = password;
                    SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PHONE, phone);
                    SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PASSWORD, password);
                    AppInit.storeLoginInfo(bean.data.userid, bean.data.tokenid, bean.data.usertype);
                }
            }
        });
    }

    public static void userRegister(final String phone, String verifycode, final String password, String username,
                                    String areaid, String invitedphone, int iscodeuser) {
        NRBPackageBiz.userRegister(phone, verifycode, password, username, areaid, invitedphone, iscodeuser,
                new NRBPackageBiz.MyCallBack() {
                    @Override
                    public void onSuccess(int code, String body) {
                        super.onSuccess(code, body);
                        if (ok(this)) {
                            userLogin(phone, password, "");
                        }
                    }
                });
    }

    public static void getInviter() {
        NRBPackageBiz.getInviter(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.inviterPhone = parse(body, ResponseInviterBean.class).data.phone;
                    send(152);
                }
            }
        });
    }

    public static void getAreaByLocation(double lon, double lat) {
        NRBPackageBiz.getAreaByLocation(lon, lat, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseAreaBean bean = parse(body, ResponseAreaBean.class);
                    GlobalVarible.currentProvinceList.clear();
                    GlobalVarible.currentProvinceList.addAll(bean.data);
                    send(104);
                }
            }
        });
    }

    public static void getSenseAll() {
        NRBPackageBiz.getSenseAll(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseScenseListBean bean = parse(body, ResponseScenseListBean.class);
                    GlobalVarible.CurrentScenseList = bean.data;
                    AppInit.helper.saveAll(bean.data);
                    SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_GETTIME, System.currentTimeMillis());
                }
            }
        });
    }

    public static void getSenesList() {
        NRBPackageBiz.getScensesList(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseScenseBean bean = parse(body, ResponseScenseBean.class);
                    Collections.sort(bean.data, new Comparator<ResponseScenseBean.ScenseInfo>() {
                        @Override
                        public int compare(ResponseScenseBean.ScenseInfo a, ResponseScenseBean.ScenseInfo b) {
                            return Integer.parseInt(a.screenorder) - Integer.parseInt(b.screenorder);
                        }
                    });
                    GlobalVarible.MainScenseList.clear();
                    GlobalVarible.MainScenseList.addAll(bean.data);
                    send(102);
                }
            }
        });
    }

    public static void getSenesDetail(String sceneid) {
        NRBPackageBiz.getScensesDetail(sceneid, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseScenseDetailBean bean = parse(body, ResponseScenseDetailBean.class);
                    GlobalVarible.scenseDescription = bean.data.scenedescription;
                    send(127);
                }
            }
        });
    }

    public static void getSensesAdd(String sceneid, String order) {
        NRBPackageBiz.getSensesAdd(sceneid, order, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(1052);
                }
            }
        });
    }

    public static void getUserInfo() {
        NRBPackageBiz.getUserInfo(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.UserInfo = parse(body, ResponseUserInfo.class).data;
                    send(112);
                }
            }
        });
    }

    public static void getUserCenterInfo() {
        NRBPackageBiz.getUserCenterInfo(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.UserInfo = parse(body, ResponseUserInfo.class).data;
                    send(113);
                }
            }
        });
    }

    public static void updateUserNickname(String nickname) {
        NRBPackageBiz.updateUserNickName(nickname, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(1142);
                }
            }
        });
    }

    public static void updatePsd(String phone, String oldpwd, final String newpwd) {
        NRBPackageBiz.updatePsd(phone, oldpwd, newpwd, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.USER_PASSWORD = newpwd;
                    SPUtils.put(AppContext.mApplication, StaticVarible.SP_KEY_USER_PASSWORD, newpwd);
                    send(143);
                }
            }
        });
    }

    public static void getUnreadMsg() {
        NRBPackageBiz.getUnreadMsg(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    StaticVarible.unreadMsgNo = parse(body, ResponseCountBean.class).data;
                    send(153);
                }
            }
        });
    }

    public static void getIncreaseLife(double lon, double lat, String time) {
        NRBPackageBiz.getIncreaseLife(lon, lat, time, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    StaticVarible.unreadLifeNo = parse(body, ResponseCountBean.class).data;
                    send(918);
                }
            }
        });
    }

    public static void getAdvertisings(String areaid) {
        NRBPackageBiz.getAdvertisings(areaid, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseGetAdvertisingsBean bean = parse(body, ResponseGetAdvertisingsBean.class);
                    GlobalVarible.currentAdvertisings.clear();
                    GlobalVarible.currentAdvertisings.addAll(bean.data);
                    send(146);
                }
            }
        });
    }

    public static void getNewestversion() {
        NRBPackageBiz.getNewestVersion(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseAppVersion bean = parse(body, ResponseAppVersion.class);
                    if (bean.data.versioncode > Integer.parseInt(GlobalVarible.USER_VERSIONCODE)) {
                        GlobalVarible.apkUrl = bean.data.apkurl;
                        send(125);
                    } else {
                        send(139);
                    }
                }
            }
        });
    }

    public static void downloadApp(String url) {
        NRBPackageBiz.downloadApp(url, null);
    }

    public static void getDaylyBean() {
        NRBPackageBiz.getDaylyBean(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.onedaybean = parse(body, ResponseDaylyBean.class).data.onedaybean;
                    send(122);
                }
            }
        });
    }

    public static void getInvitationInfo() {
        NRBPackageBiz.getInvitationInfo(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    GlobalVarible.InviteInfo = parse(body, ResponseBeansInviteInfo.class).data;
                    send(1131);
                }
            }
        });
    }

    public static void toHelpDetail(String taskid) {
        NRBPackageBiz.toHelpDetail(taskid, "false", new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseToHelpDetailBean bean = parse(body, ResponseToHelpDetailBean.class);
                    GlobalVarible.toHelpDetailInfo = bean.data;
                    send(107, bean);
                }
            }
        });
    }

    public static void toHelpOrder(String taskid) {
        NRBPackageBiz.toHelpOrder(taskid, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (errorNo == 1001 || errorNo == 1111 || errorNo == 1112) {
                    send(errorNo);
                } else if (ok(this)) {
                    send(107, parse(body, ResponseToHelpDetailBean.class));
                }
            }
        });
    }

    public static void deleteNearLife(String id) {
        NRBPackageBiz.deleteNearLife(id, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(916);
                }
            }
        });
    }

    public static void registerDevice(String id) {
        NRBPackageBiz.registerDevice(id, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                ok(this);
            }
        });
    }

    public static void getAllHistoryDemandsOriginevaluate() {
        NRBPackageBiz.getAllHistoryDemandsOriginevaluate(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseDemandsOriginevaluateBean bean = parse(body, ResponseDemandsOriginevaluateBean.class);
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
            }
        });
    }

    public static void toHelpListInfo(float lon, float lat) {
        NRBPackageBiz.toHelpListInfo(lon, lat, "", GlobalVarible.START_PAGE, GlobalVarible.PAGE_SIZE,
                new NRBPackageBiz.MyCallBack() {
                    @Override
                    public void onSuccess(int code, String body) {
                        super.onSuccess(code, body);
                        if (ok(this)) {
                            ResponseToHelp bean = parse(body, ResponseToHelp.class);
                            GlobalVarible.toHelpListInfos.clear();
                            GlobalVarible.toHelpListInfos.addAll(bean.data);
                            send(104);
                        }
                    }
                });
    }

    public static void forHelpRelease(RequestForHelpRelease data) {
        NRBPackageBiz.forHelpRelease(data, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(106);
                }
            }
        });
    }

    public static void lifeListInfo(float lon, float lat) {
        NRBPackageBiz.lifeListInfo(lon, lat, GlobalVarible.START_PAGE, GlobalVarible.PAGE_SIZE, "", "",
                new NRBPackageBiz.MyCallBack() {
                    @Override
                    public void onSuccess(int code, String body) {
                        super.onSuccess(code, body);
                        if (ok(this)) {
                            ResponseNearLifeBean bean = parse(body, ResponseNearLifeBean.class);
                            GlobalVarible.lifeListInfos.clear();
                            if (bean.data != null) {
                                GlobalVarible.lifeListInfos.addAll(bean.data.data);
                            }
                            send(914);
                        }
                    }
                });
    }

    public static void getNearLifeParam(double lon, double lat) {
        NRBPackageBiz.getNearLifeParam(lon, lat, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseLifeParamBean bean = parse(body, ResponseLifeParamBean.class);
                    GlobalVarible.lifeTypeList.clear();
                    GlobalVarible.lifeTypeIconMap.clear();
                    for (ResponseLifeParamBean.TypeInfo info : bean.data) {
                        GlobalVarible.lifeTypeList.add(info);
                        GlobalVarible.lifeTypeIconMap.put(info.type, info.icon);
                    }
                    send(912);
                }
            }
        });
    }

    public static void createComments(String lifeid, String content) {
        NRBPackageBiz.createComments(lifeid, content, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(915);
                }
            }
        });
    }

    public static void createLife(RequestForLifeRelease data) {
        NRBPackageBiz.createLife(data, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(913);
                }
            }
        });
    }

    public static void updateLife(String id, RequestForLifeRelease data) {
        NRBPackageBiz.updateLife(id, data, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(917);
                }
            }
        });
    }

    public static void getMsgAll() {
        NRBPackageBiz.getMsgAll(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    ResponseMsgDetailBean bean = parse(body, ResponseMsgDetailBean.class);
                    msgList.clear();
                    msgList.addAll(bean.data.data);
                    send(151);
                }
            }
        });
    }

    public static void modifyMsg(String id) {
        NRBPackageBiz.modifyMsg(id, new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                super.onSuccess(code, body);
                if (ok(this)) {
                    send(136);
                }
            }
        });
    }
}
