/*
 * Shows the signed-in user's personal centre: nickname, ID, bean and credit counts, today's
 * check-in state, avatar and verification progress, and sends taps on its entries to other
 * screens. initUserInfo copies these values from GlobalVarible.UserInfo when widgets are set up
 * and again whenever the 113 message arrives. onResume shows the cached unread count at once and,
 * when USER_ID is set, asks UserService and AbilityService for fresh data. Replies come back
 * through the two callbacks assigned in initData, keyed by message code; they redraw views, add
 * the check-in bonus to the bean count or open dialogs. initShareSelect builds a bottom-sheet
 * PopupWindow whose share targets use the QQ and WeChat handles created in onCreate.
 */
package com.zallatix.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.com.generalfw.lib.CircleImageView;
import com.zallatix.R;
import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbservices.AbilityService;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;
import com.zallatix.util.ShareUtil;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.SignInSuccessDialog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.kjframe.AppContext;
import org.kjframe.ui.BindView;
import org.kjframe.utils.StringUtils;

/**
 * 个人中心 类
 */
public class MyAty extends NRBBaseAty {
    @BindView(id = R.id.user_creditbean, click = false)
    public TextView user_creditbean;//Credit Bean 信用豆
    /**
     * Inner panel of the share popup. Every popup listener clears its animation after dismissing,
     * so it must be assigned in initShareSelect before any of those listeners can fire.
     */
    private LinearLayout ll_popup;
    @BindView(id = R.id.user_credit, click = false)
    public TextView user_credit;//Credit 信用积分
    @BindView(id = R.id.bottom_menu_my, click = false)
    public LinearLayout bottom_menu_my;//底部菜单 我的
    @BindView(id = R.id.bottom_menu_my_img, click = false)
    public ImageView bottom_menu_my_img;
    @BindView(id = R.id.bottom_menu_my_tv, click = false)
    public TextView bottom_menu_my_tv;
    /**
     * Badge that is visible only while StaticVarible.unreadMsgNo is positive; onResume and the 153
     * handler both set it from that shared counter.
     */
    @BindView(id = R.id.tv_message_no)
    public TextView tv_message_no; //消息数量
    @BindView(id = R.id.imageview_userhead, click = true)
    public CircleImageView imageview_userhead;// 头像
    @BindView(id = R.id.linearlayout_ability, click = true)
    public RelativeLayout linearlayout_ability;
    @BindView(id = R.id.linearlayout_msg, click = true)
    public RelativeLayout linearlayout_msg;
    @BindView(id = R.id.linearlayout_suggestions, click = true)
    public RelativeLayout linearlayout_suggestions;
    @BindView(id = R.id.linearlayout_setting, click = true)
    public RelativeLayout linearlayout_setting;
    @BindView(id = R.id.bottom_menu_tohelp, click = true)
    public LinearLayout bottom_menu_tohelp;
    @BindView(id = R.id.bottom_menu_forhelp, click = true)
    public LinearLayout bottom_menu_forhelp;
    @BindView(id = R.id.bottom_menu_tasklist, click = true)
    public LinearLayout bottom_menu_tasklist;
    @BindView(id = R.id.textview_name, click = true)
    public TextView textview_name;    //真实名字
    @BindView(id = R.id.textview_id, click = true)
    public TextView textview_id;      //身份
    @BindView(id = R.id.fast_releas_iv, click = true)
    public ImageView fast_releas_iv;
    /**
     * Visibility comes from idCertifyStatus in initUserInfo; a tap opens AbleManAty.
     */
    @BindView(id = R.id.button_ableman, click = true)
    public Button button_ableman; //能人认证
    @BindView(id = R.id.ll_beans, click = true)
    public LinearLayout linearlayout_beans;
    @BindView(id = R.id.ll_credit, click = true)
    public LinearLayout linearlayout_credit;
    /**
     * step2_iv to step4_iv form the progress indicator, which only the personal-abilities handler
     * in mCallBack1 redraws.
     */
    @BindView(id = R.id.step2_iv, click = false)
    public ImageView step2_iv;
    @BindView(id = R.id.step3_iv, click = false)
    public ImageView step3_iv;
    @BindView(id = R.id.step4_iv, click = false)
    public ImageView step4_iv;
    @BindView(id = R.id.sign_tv, click = false)
    public TextView sign_tv; //签到
    @BindView(id = R.id.sign_iv, click = false)
    public ImageView sign_iv;

    // ----------分享-----------
    @BindView(id = R.id.share_layout, click = true)
    public RelativeLayout share_layout;
    @BindView(id = R.id.share_invitation_layout, click = true)
    public RelativeLayout share_invitation_layout;

    /**
     * Disabled once today's check-in is known, either from UserInfo in initUserInfo or from the
     * 122 reply; nothing in this class enables it again.
     */
    @BindView(id = R.id.sign_layout, click = true)
    public LinearLayout sign_layout;

    //底部选择——————————分享到第三方
    private IWXAPI api;
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    private Tencent mTencent;
    private final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    private IWeiboShareAPI mWeiboShareAPI;
    private final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    //底部选择——————————分享到第三方


    //    提示信息弹窗dilog
    private SignInSuccessDialog dilog;
    /**
     * Built lazily in the verification-status branches of initData and then reused. The
     * login-expired dialog is not cached like these.
     */
    private CommonDialog reviewingDialog;
    private CommonDialog rejectedDialog;
    private CommonDialog uncertifiedDialog;

    /**
     * initUserInfo 初始化用户相关信息
     */
    public void initUserInfo() {
        // Can run several times (widget setup and each 113 reply). The check-in branch only ever
        // switches the signed state on, and the avatar and button branches are skipped on empty
        // fields, so earlier view state stays in place.
        textview_name.setText(GlobalVarible.UserInfo.nickname);
        // An empty id shows the not-logged-in label; otherwise the id gets a prefix, e.g. id 1024
        // shows as "ID : 1024".
        if (StringUtils.isEmpty(GlobalVarible.UserInfo.id)) {
            textview_id.setText("未登录");
        } else {
            textview_id.setText("ID : " + GlobalVarible.UserInfo.id);
        }
        user_creditbean.setText(GlobalVarible.UserInfo.bean);
        user_credit.setText(GlobalVarible.UserInfo.credit);
        // 今天已签到时显示已签到状态
        if (!StringUtils.isEmpty(GlobalVarible.UserInfo.checkinTime)
                && GlobalVarible.UserInfo.checkinTime.contains(DateTimeUtil.getCurrDateStr())
                && GlobalVarible.UserInfo.checkinStatus == 1) {
            // Reached only when all three checks pass: checkinTime is non-empty, it contains the
            // string DateTimeUtil.getCurrDateStr returns for today, and checkinStatus is 1. A
            // stored time from another day leaves the button active.
            sign_tv.setText("已签到");
            sign_iv.setVisibility(View.VISIBLE);
            sign_layout.setEnabled(false);
        }

        // The avatar loads through the shared GlobalVarible.kjb loader only when a URL exists;
        // otherwise the view keeps the image it already has.
        if (!StringUtils.isEmpty(GlobalVarible.UserInfo.imgUrl))
            GlobalVarible.kjb.display(imageview_userhead, GlobalVarible.UserInfo.imgUrl);//显示头像照片
        //需要判断是否认证，如果是就显示，如果不是就不显示
        if (!StringUtils.isEmpty(GlobalVarible.UserInfo.idCertifyStatus)) {
            // The status string is parsed as an integer. 2 or 3 shows the button, any other number
            // hides it with INVISIBLE, and an empty status leaves its visibility unchanged.
            int status = Integer.valueOf(GlobalVarible.UserInfo.idCertifyStatus);
            if (status == 2 || status == 3)
                button_ableman.setVisibility(View.VISIBLE);
            else
                button_ableman.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityActionMode(ActionBarMode.NOTITLE);
        setRootViewResId(R.layout.aty_my);
        setmBottomNavigation(BottomNavigation.ALL);
        setIsSwip(false);
        super.onCreate(savedInstanceState);

        // The SDK handles are created after super.onCreate. The popup listeners read mTencent and
        // api only when tapped, so the handles are in place by then even though the listeners are
        // attached earlier.
        mTencent = Tencent.createInstance(TENCENT_APP_ID, getApplicationContext());
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(MyAty.this, SINA_APP_KEY);

        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // Registration uses the same APP_ID that the handle was created with.
        api.registerApp(APP_ID);
    }

    /*
     * widget初始化
     */
    @Override
    public void initWidget() {
        // The views are filled from cached UserInfo first; the share popup is then built once and
        // kept in pop.
        super.initWidget();
        initUserInfo();//初始化用户的相关信息
        /*
         * 底部选择——————————分享到第三方功能
		 * */
        initShareSelect(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //tv_message_no 消息数量
        if (StaticVarible.unreadMsgNo > 0) {
            tv_message_no.setVisibility(View.VISIBLE);
            tv_message_no.setText("" + StaticVarible.unreadMsgNo);
        } else {
            tv_message_no.setVisibility(View.GONE);
        }
        // Refreshes run only for a logged-in user (non-empty USER_ID). The 153, 113 and
        // personal-abilities handlers in initData redraw from the shared globals when matching
        // messages arrive.
        if (!StringUtils.isEmpty(GlobalVarible.USER_ID)) {
            UserService.getUnreadMsg();//更新未读消息数量
            UserService.getUserCenterInfo();
            // A new AbilityService is created on every resume.
            AbilityService service = new AbilityService();
            service.queryUserAbilities(GlobalVarible.USER_ID); //根据用户id查询能力

        }
    }

    /*
	 * 初始化底部导航栏。
	 */
    @Override
    public void initBottomNavagation() {
        // Marks the 我的 tab as active with the active icon and the selected text colour.
        bottom_menu_my_img.setImageResource(R.drawable.bar_icon04_active);
        bottom_menu_my_tv.setTextColor(getResources().getColor(R.color.bottom_text_selected_color));
    }

    @Override
    public void widgetClick(View view) {
        // The base handling runs first, then the view id picks the action; ids without a case
        // reach default and do nothing here.
        super.widgetClick(view);
        switch (view.getId()) {
            // Check-in only sends the request. The button state, bean count and success dialog
            // change later, in the 122 handler.
            case R.id.sign_layout:
                //快速签到
                UserService.getDaylyBean();
                break;
            case R.id.fast_releas_iv:
                this.showActivity(this, FastReleaseAty.class);
                break;
            case R.id.button_ableman:
                this.showActivity(this, AbleManAty.class);
                break;
            case R.id.bottom_menu_forhelp:
                this.showActivity(this, ToHelpAty.class);
                break;
            case R.id.bottom_menu_my:
                this.showActivity(this, MyAty.class);
                break;
            case R.id.bottom_menu_tohelp:
                this.showActivity(this, TaskListAty.class);
                break;
            case R.id.bottom_menu_tasklist:
                this.showActivity(this, NearByLifeAty.class);
                break;
            case R.id.linearlayout_ability:
                this.showActivity(this, MyAbilityAty.class);
                break;
            // Name, ID text and avatar share one target chosen by login state: UserInfoAty when
            // USER_ID is non-empty, otherwise VerifyCodeLoginAty.
            case R.id.textview_name:
            case R.id.textview_id:
            case R.id.imageview_userhead:
                if (!StringUtils.isEmpty(GlobalVarible.USER_ID)) {
                    this.showActivity(this, UserInfoAty.class);
                } else {
                    this.showActivity(this, VerifyCodeLoginAty.class);
                }
                break;
            case R.id.linearlayout_msg:
                // The message screen receives the extra "type" as the string "1", not as an int.
                Intent intent = new Intent(MyAty.this, MsgManagerAty.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.linearlayout_setting:
                this.showActivity(this, SettingAty.class);
                break;
            case R.id.linearlayout_suggestions:
                this.showActivity(this, SuggestionsAty.class);
                break;
            case R.id.ll_beans:
                this.showActivity(this, BeansManagerAty.class);
                break;
            case R.id.ll_credit:
                this.showActivity(this, CreditManagerAty.class);
                break;
            case R.id.share_layout:
//                -------------分享-----------------
                toast("功能维护中");
                break;
            case R.id.share_invitation_layout:
                /** 分享入口 */
//                -------------分享-----------------
                toast("功能维护中");
                break;

            default:
                break;
        }
    }


    /**
     * Builds the share popup once as a full-screen, focusable, outside-touchable window from
     * shareselect_popup. Every exit path (cancel, the backdrop and each target) dismisses pop and
     * clears ll_popup's animation.
     */
    public void initShareSelect(Context context) {


        pop = new PopupWindow(context);


        // Inflated without a parent, so the root layout params in the XML are not applied; the
        // window size comes from setWidth and setHeight below.
        View view = this.getLayoutInflater().inflate(R.layout.shareselect_popup, null);


        pop.setContentView(view);


        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);


        pop.setWidth(LayoutParams.MATCH_PARENT);


        pop.setHeight(LayoutParams.MATCH_PARENT);


        pop.setFocusable(true);


        pop.setOutsideTouchable(true);


        // Full-screen backdrop around the sheet; its listener below closes the popup when a tap
        // lands outside the options.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);


        RelativeLayout item_popupwindows_qq_friend = (RelativeLayout) view.findViewById(R.id.item_popupwindows_qq_friend);


        RelativeLayout item_popupwindows_qq_zone = (RelativeLayout) view.findViewById(R.id.item_popupwindows_qq_zone);


        RelativeLayout item_popupwindows_wx_friend = (RelativeLayout) view.findViewById(R.id.item_popupwindows_wx_friend);


        RelativeLayout item_popupwindows_wx_zone = (RelativeLayout) view.findViewById(R.id.item_popupwindows_wx_zone);


        RelativeLayout item_popupwindows_sina = (RelativeLayout) view.findViewById(R.id.item_popupwindows_sina);


        RelativeLayout item_popupwindows_copy = (RelativeLayout) view.findViewById(R.id.item_popupwindows_copy);


        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);


        cancel_tv.setOnClickListener(new OnClickListener() {


            @Override


            public void onClick(View view) {


                // 隐藏分享选择框


                pop.dismiss();


                ll_popup.clearAnimation();


            }


        });


        //点击灰色框外


        parent.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //qq好友

        item_popupwindows_qq_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The boolean picks the QQ target: false for the friend item, true for the QQ Zone
                // item.
                ShareUtil.qq(false, mTencent, MyAty.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });
        //qq空间

        item_popupwindows_qq_zone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtil.qq(true, mTencent, MyAty.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });
        //微信好友

        item_popupwindows_wx_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scene argument is 0 for the WeChat friend item and 1 for the Moments item.
                ShareUtil.share2weixin(0, api, MyAty.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });
        //微信朋友圈

        item_popupwindows_wx_zone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtil.share2weixin(1, api, MyAty.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });
        //新浪微博
        item_popupwindows_sina.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toast("该功能开发中");
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });

        //复制邀请链接
        item_popupwindows_copy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts the invitation link on the system clipboard, with the current USER_ID
                // appended as its userid value.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("https://service.example/NRBService/mobile/system/qrlink?userid=" + GlobalVarible.USER_ID);
                pop.dismiss();
                ll_popup.clearAnimation();
            }


        });


    }

    /**
     * Declared after initShareSelect but set to null at construction, so it stays null until
     * initShareSelect runs.
     */
    private PopupWindow pop = null;    //用于弹出选择分享底部框


    @Override
    public void initData() {
        super.initData();
        // mCallBack receives bare int codes. mCallBack1 below receives the whole Message, which
        // the ability list in obj needs.
        mCallBack = new NRBBaseAty.HanderCallBack() {

            @Override
            public void onReciveMessage(int what) {
                // After a successful check-in the button is locked and the bean string is parsed,
                // raised by 5 and written back to UserInfo so later initUserInfo calls show the
                // new total, e.g. "12" becomes "17".
                if (what == 122) {//签到成功
                    sign_tv.setText("已签到");
                    sign_iv.setVisibility(View.VISIBLE);
                    sign_layout.setEnabled(false);
                    GlobalVarible.UserInfo.bean = "" + (Integer.parseInt(GlobalVarible.UserInfo.bean) + 5);
                    user_creditbean.setText(GlobalVarible.UserInfo.bean);
                    // The success dialog is created on the first success with empty button
                    // callbacks and then reused; it is shown centred on the decor view only when
                    // not already visible.
                    if (dilog == null) {
                        dilog = new SignInSuccessDialog(MyAty.this, new SignInSuccessDialog.CommonDialogClickListener() {
                            @Override
                            public void OnCommonDialogClickCancel() {
                            }

                            @Override
                            public void OnCommonDialogClickOk() {
                            }
                        });
                    }
                    if (dilog != null && !dilog.isShowing()) {
                        dilog.showAtLocation(MyAty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }

                } else if (what == 113) {//用户中心信息返回
                    initUserInfo();

                } else if (what == 401) {//登录失效
                    // A new dialog is built for every 401 code. The logout and the jump to
                    // LoginAty sit in the cancel callback and start from whatever activity
                    // AppContext reports as current.
                    new CommonDialog(MyAty.this, "提示信息", "登陆失效，请重新登录！", null, "确定", false, new CommonDialog.CommonDialogClickListener() {

                        @Override
                        public void OnCommonDialogClickOk() {
                        }

                        @Override
                        public void OnCommonDialogClickCancel() {
                            AppInit.loginOutUserInfo();
                            AppContext.getCurrentActivity().skipActivity(AppContext.getCurrentActivity(), LoginAty.class);
                        }
                    }).showAtLocation(MyAty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } else if (what == 153) {//未读消息数量
                    // Zero hides the badge with INVISIBLE, which keeps its space, unlike GONE in
                    // onResume; any other value, negative included, is shown.
                    if (StaticVarible.unreadMsgNo == 0) {
                        tv_message_no.setVisibility(View.INVISIBLE);
                    } else {
                        tv_message_no.setVisibility(View.VISIBLE);
                        tv_message_no.setText("" + StaticVarible.unreadMsgNo);
                    }

                } else if (what == StaticVarible.HTTP_KEY_CHECKIDSTATUS0) {//实名认证审核中
                    // reviewingDialog is created once and then reused, and it is not shown again while
                    // already visible, so repeated 11020 replies do not stack dialogs.
                    if (reviewingDialog == null) {
                        reviewingDialog = new CommonDialog(MyAty.this, "提示信息", "您实名认证审核中，不能添加能力。请耐心等待！", null, "确定", false, new CommonDialog.CommonDialogClickListener() {
                            @Override
                            public void OnCommonDialogClickOk() {

                            }

                            @Override
                            public void OnCommonDialogClickCancel() {

                            }
                        });
                    }
                    if (reviewingDialog != null && !reviewingDialog.isShowing()) {
                        reviewingDialog.showAtLocation(MyAty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                } else if (what == StaticVarible.HTTP_KEY_CHECKIDSTATUS2) {//实名认证未通过
                    if (rejectedDialog == null) {
                        // Leaving for AbleManAty is wired to the cancel callback, while the ok
                        // callback is empty. The same split holds for uncertifiedDialog.
                        rejectedDialog = new CommonDialog(MyAty.this, "提示信息", "您实名认证未通过，不能添加能力。是否重新提交申请？", "取消", "确定", false, new CommonDialog.CommonDialogClickListener() {
                            @Override
                            public void OnCommonDialogClickOk() {
                            }

                            @Override
                            public void OnCommonDialogClickCancel() {
                                showActivity(MyAty.this, AbleManAty.class);
                            }
                        });
                    }
                    if (rejectedDialog != null && !rejectedDialog.isShowing()) {
                        rejectedDialog.showAtLocation(MyAty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                } else if (what == StaticVarible.HTTP_KEY_CHECKIDSTATUS1) {//可以添加能力
                    // This code opens MyAbilityAty directly, with no dialog.
                    showActivity(MyAty.this, MyAbilityAty.class);
                } else if (what == StaticVarible.HTTP_KEY_CHECKIDSTATUS3) {//尚未实名认证
                    if (uncertifiedDialog == null) {
                        // Follows the same lazy-create, show-if-hidden pattern as rejectedDialog.
                        uncertifiedDialog = new CommonDialog(MyAty.this, "提示信息", "您尚未实名认证，不能添加能力。是否进行实名认证？", "取消", "确定", false, new CommonDialog.CommonDialogClickListener() {

                            @Override
                            public void OnCommonDialogClickCancel() {
                                showActivity(MyAty.this, AbleManAty.class);
                            }

                            @Override
                            public void OnCommonDialogClickOk() {
                            }
                        });
                    }
                    if (uncertifiedDialog != null && !uncertifiedDialog.isShowing()) {
                        uncertifiedDialog.showAtLocation(MyAty.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                }

            }
        };
        // Draws the three-step progress from idCertifyStatus together with the ability list
        // carried in message.obj.
        mCallBack1 = new HanderCallBack1() {

            @Override
            public void onReciveMessage(Message message) {
                switch (message.what) {
                    // 实名认证进度
                    case StaticVarible.HTTP_KEY_PERSONAL_ABILITIES:
                        // message.obj is cast without a check, so code 1103 must always carry an
                        // ArrayList<String>. A null obj fails at abilityNames.size() when the status is
                        // not 2 or 3.
                        ArrayList<String> abilityNames = (ArrayList<String>) message.obj;
                        // An empty status leaves all three step images as they were.
                        if (!StringUtils.isEmpty(GlobalVarible.UserInfo.idCertifyStatus)) {
                            int status = Integer.valueOf(GlobalVarible.UserInfo.idCertifyStatus);
                            // Status 2 or 3 marks step 2 in progress and steps 3 and 4 not
                            // reached, whatever the list holds. Other statuses mark step 2 done
                            // and let the list decide, e.g. two abilities give step, step,
                            // steping, while an empty list gives step, steping, stepno.
                            if (status == 2 || status == 3) {
                                step2_iv.setImageDrawable(getResources().getDrawable(R.drawable.steping));
                                step3_iv.setImageDrawable(getResources().getDrawable(R.drawable.stepno));
                                step4_iv.setImageDrawable(getResources().getDrawable(R.drawable.stepno));
                            } else {
                                step2_iv.setImageDrawable(getResources().getDrawable(R.drawable.step));
                                // 判断是否有数据
                                if (abilityNames.size() > 0) {
                                    step3_iv.setImageDrawable(getResources().getDrawable(R.drawable.step));
                                    step4_iv.setImageDrawable(getResources()
                                            .getDrawable(R.drawable.steping));
                                } else {
                                    step3_iv.setImageDrawable(getResources().getDrawable(R.drawable.steping));
                                    step4_iv.setImageDrawable(getResources().getDrawable(R.drawable.stepno));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }
}
