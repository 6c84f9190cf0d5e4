/*
 * Runs the home screen: an ad carousel, a nine-slot grid of chosen scenes with an edit mode, a
 * bottom navigation bar, an unread-message badge, location and runtime-permission checks, and an
 * in-app update download. Each action fires a UserService request, and the result comes back as an
 * integer code to one of the two callbacks set in initData; those callbacks rebuild the grid from
 * GlobalVarible.MainScenseList, refresh the carousel, or show dialogs. The grid lists data and
 * editData, the isEditing flag and several GlobalVarible fields are shared by the click handlers,
 * onResume and the callbacks. Because of this, a rebuild must leave isEditing and each item's
 * isEditMode agreeing with each other.
 */
package com.zallatix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.bean.ADInfo;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.zallatix.R;
import com.zallatix.adapter.MainHelpTypeAdapter;
import com.zallatix.bean.MainHelpTypeGridBean;
import com.zallatix.bean.ResponseScenseBean;
import com.zallatix.common.AppInit;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbservices.GPSService;
import com.zallatix.nrbservices.UserService;
import com.zallatix.view.BlackOkCommonDialog;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.MyProgressDialog;
import com.zallatix.view.SetPsdDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.kjframe.AppContext;
import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.SPUtils;
import org.kjframe.utils.StringUtils;

/***
 * 首页（任务列表页）.
 *
 */
public class NRBMainAty extends NRBBaseAty {
    /**
     * Fallback banner that stays visible while no ads are loaded; initCycle hides it once real ads
     * exist and also uses its measured size for every carousel slide.
     */
    @BindView(id = R.id.default_ad_iv)
    public ImageView default_ad_iv;
    /**
     * Looked up from the fragment manager in initWidget, and looked up again in initCycle if it is
     * still null, because code 146 can rebuild the carousel at any time.
     */
    public CycleViewPager cycleViewPager;
    /**
     * Shows the data list through mainHelpTypeAdapter. Tapping and long-pressing its items drive
     * the edit mode.
     */
    @BindView(id = R.id.helptypegridview)
    public GridView gridView;
    /**
     * Shows editData through editHelpTypeAdapter. It is only refreshed by code 102 while
     * edit_layout is visible.
     */
    @BindView(id = R.id.edit_helptypegridview)
    public GridView edit_gridview;

    @BindView(click = true, id = R.id.title_left)
    public LinearLayout title_left;
    @BindView(click = true, id = R.id.title_right)
    public LinearLayout title_right;
    @BindView(click = true, id = R.id.tv_message)
    public ImageView tv_message;
    /**
     * Badge for unread messages. onResume shows the cached count at once, and code 153 later hides
     * it when the fresh count is zero.
     */
    @BindView(id = R.id.tv_message_no)
    public TextView tv_message_no;

    @BindView(id = R.id.bottom_menu_tasklist)
    public LinearLayout bottom_menu_tasklist;
    @BindView(click = true, id = R.id.bottom_menu_tohelp)
    public LinearLayout bottom_menu_tohelp;
    @BindView(click = true, id = R.id.bottom_menu_forhelp)
    public LinearLayout bottom_menu_forhelp;
    @BindView(click = true, id = R.id.bottom_menu_my)
    public LinearLayout bottom_menu_my;
    @BindView(id = R.id.bottom_menu_tasklist_img)
    public ImageView bottom_menu_tasklist_img;
    @BindView(id = R.id.bottom_menu_tasklist_tv)
    public TextView bottom_menu_tasklist_tv;

    @BindView(click = true, id = R.id.edit_scense_iv)
    public ImageView edit_scense_iv;
    @BindView(click = true, id = R.id.fast_releas_iv)
    public ImageView fast_releas_iv;
    /**
     * Its visibility decides which list a code 102 result rebuilds: editData while it is visible,
     * data otherwise.
     */
    @BindView(id = R.id.edit_layout)
    public RelativeLayout edit_layout;
    @BindView(click = true, id = R.id.cancel_iv)
    public ImageView cancel_iv;
    @BindView(click = true, id = R.id.save_tv)
    public TextView save_tv;
    /**
     * Shown by code 918 only when StaticVarible.unreadLifeNo is above zero, and hidden otherwise.
     */
    @BindView(id = R.id.imageview_unread_life)
    public ImageView imageview_unread_life;// 未读增益提示

    /**
     * Set when a chosen slot is tapped, just before the detail request goes out, and read when
     * code 127 arrives. A second tap before the reply overwrites it, so the screen that opens gets
     * the id of the last tap.
     */
    private String currentSceneId;

    /**
     * Built lazily on the first SET_PSD_CODE message and reused afterwards, so the listener and
     * its input state belong to one dialog instance.
     */
    private SetPsdDialog dilog;
    private static final int SET_PSD_CODE = 1008;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PSD_CODE:
                    // The dialog is built only once. Later messages fall through to the show check
                    // below with the existing instance.
                    if (null == dilog) {// 设置登录密码
                        dilog = new SetPsdDialog(NRBMainAty.this, "设置密码", "请设置登录密码", "确定", null, false,
                                new SetPsdDialog.CommonDialogClickListener() {

                                    @Override
                                    public void OnCommonDialogClickOk(String content) {
                                        // An empty entry only shows a toast and returns, so the
                                        // dialog stays open for another try.
                                        if (StringUtils.isEmpty(content)) {
                                            toast("请设置密码");
                                            return;
                                        }

                                        // Accepts 6 to 16 characters, both ends included: 6 or 16
                                        // characters go on, while 5 or 17 only toast the length
                                        // rule. The saved phone and current password are reloaded
                                        // from shared preferences into the globals before the
                                        // update call, and success comes back as code 143.
                                        if (content.length() >= 6 && content.length() <= 16) {
                                            GlobalVarible.USER_PASSWORD = (String) SPUtils.get(AppContext.mApplication,
                                                    StaticVarible.SP_KEY_USER_PASSWORD, "");
                                            GlobalVarible.USER_PHONE = (String) SPUtils.get(AppContext.mApplication,
                                                    StaticVarible.SP_KEY_USER_PHONE, "");
                                            UserService.updatePsd(GlobalVarible.USER_PHONE,
                                                    GlobalVarible.USER_PASSWORD, content);
                                        } else {
                                            toast("密码长度为6-16位！");
                                        }

                                    }

                                    @Override
                                    public void OnCommonDialogClickCancel() {
                                    }
                                });
                    }
                    // Showing only when the dialog is not already visible keeps repeated messages
                    // from stacking a second popup over the first.
                    if (null != dilog && !dilog.isShowing()) {
                        dilog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    }
                    break;
            }
        }
    };

    /**
     * Created only when the update download starts. Code 126 later updates or cancels it through
     * mCallBack1.
     */
    private MyProgressDialog mProgressDialog;

    /**
     * Two adapters over separate lists: the main grid's adapter holds data, and the edit grid's
     * adapter holds editData.
     */
    private MainHelpTypeAdapter mainHelpTypeAdapter;
    private MainHelpTypeAdapter editHelpTypeAdapter;
    /**
     * Each certification dialog is created on the first matching status code and reused after
     * that, so its listener stays the same for the life of the activity.
     */
    private CommonDialog reviewingDialog, rejectedDialog, uncertifiedDialog;
    private CommonDialog netErrorDilog;

    /**
     * Holds exactly nine slots once initHelpType or updateScenseList has run. Type 2 is an empty
     * "+" slot whose order is its index, and type 0 carries a server scene in serverBean.
     */
    private List<MainHelpTypeGridBean> data = new ArrayList<>();
    private List<MainHelpTypeGridBean> editData = new ArrayList<>();
    /**
     * Tracks whether the grid items currently show edit mode. updateScenseList copies it onto
     * newly built chosen slots.
     */
    private boolean isEditing = false;

    /**
     * 轮播图所放的图片的集合
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * views always holds one more element than infos: initCycle puts a blank ImageView first, then
     * adds one image per ADInfo.
     */
    private List<ADInfo> infos = new ArrayList<>();
    /**
     * Opens an ad's content string as a URI with ACTION_VIEW. If starting the activity throws, for
     * example because nothing handles that URI, the error message goes to analytics instead of
     * crashing the screen.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // A placeholder ADInfo carries a plain text content rather than a URL, and its click
            // goes through this same path.
            Uri uri = Uri.parse(info.getContent());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                MobclickAgent.reportError(NRBMainAty.this, e.getMessage());
            }
        }
    };

    /**
     * Makes the location and permission block in onResume run once per activity instance, not on
     * every resume.
     */
    public boolean isFirstRun = true;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to
     * chain the next request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private static final int MY_PERMISSIONS_REQUEST_CALL_STORAGE = 2;
    private static final int MY_PERMISSIONS_REQUEST_CALL_LOCATION = 3;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityActionMode(FrameActivity.ActionBarMode.NOTITLE);// NOTITLE;SIMPLE,BACK
        setRootViewResId(R.layout.aty_main);// 设置RootView
        setmBottomNavigation(FrameActivity.BottomNavigation.ALL);// SIMPLE,BUTTON,ALL
        setIsSwip(false);// 是否可以右滑返回
        super.onCreate(savedInstanceState);

        /* 从验证码页面跳入时，需要弹出密码设置对话框 */
        if (GlobalVarible.verifycodeRegistered) {
            GlobalVarible.verifycodeRegistered = false;
            // The flag is cleared before posting, so the password dialog is requested only once.
            // The 200 ms delay runs the message after onCreate has returned, before the dialog is
            // shown on the decor view.
            mHandler.sendEmptyMessageDelayed(SET_PSD_CODE, 200);
        }
    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, has the same
     * package name as this app, and has the same set of signatures as the installed package. Any
     * exception, such as the package lookup failing, gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An archive that is signed the same way but has a different package name is rejected
            // here, before the signatures are compared.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets ignores order and duplicates. Signatures {A,B} against installed
            // {B,A} match, while {A} against {A,B} does not.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private CommonDialog exitDialog;

    /**
     * A new dialog is built on each call unless one is still showing. Exiting the process happens
     * in OnCommonDialogClickCancel, while OnCommonDialogClickOk does nothing.
     */
    private void showDialogExist() {
        // onResume and the location-permission result can both call this in one pass. This guard
        // keeps the exit prompt from stacking while one copy is still on screen.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new CommonDialog(NRBMainAty.this, "提示信息", "请允许获取定位，并重新开启应用！", null, "确定", false,
                new CommonDialog.CommonDialogClickListener() {

                    @Override
                    public void OnCommonDialogClickOk() {

                    }

                    @Override
                    public void OnCommonDialogClickCancel() {
                        System.exit(0);
                    }
                });
        exitDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The fragment must be found before initCycle runs, because initCycle configures the pager
        // right away.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

        initCycle();
        initHelpType();
    }

    @SuppressLint("NewApi")
    private void initHelpType() {
        // Placeholders are only added when the list is empty, so running this again does not
        // duplicate slots or wipe scenes that are already loaded. Orders run from 0 to 8.
        if (data.size() == 0) {// 初始化gridData
            for (int i = 0; i < 9; i++) {
                MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                dataItem.type = 2;
                dataItem.order = i;
                dataItem.imageResource = R.drawable.add_photo;
                data.add(dataItem);
            }
        }
        mainHelpTypeAdapter = new MainHelpTypeAdapter(NRBMainAty.this, data);
        gridView.setAdapter(mainHelpTypeAdapter);
        // editData is still empty at this point. It fills only when a scene list arrives while
        // edit_layout is visible.
        editHelpTypeAdapter = new MainHelpTypeAdapter(NRBMainAty.this, editData);
        edit_gridview.setAdapter(editHelpTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into data, which relies on the adapter showing data
                // one item per grid cell.
                MainHelpTypeGridBean dataItem = data.get(position);

                // Tapping any item while in edit mode clears edit mode on every item and flips
                // isEditing, which was set to true on entering edit mode. The tap does not open
                // anything.
                if (dataItem.isEditMode) {// 编辑模型时，点击后修改为非编辑模式
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).isEditMode = false;
                    }
                    isEditing = !isEditing;
                    mainHelpTypeAdapter.notifyDataSetChanged();
                    return;
                }

                // Stores the scene id and clears the old description before the detail request, so
                // the code 127 handler launches the next screen with this scene and only the
                // description its reply provides.
                if (dataItem.type == 0) {// 已选能力
                    currentSceneId = dataItem.serverBean.sceneid;
                    GlobalVarible.scenseDescription = "";
                    UserService.getSenesDetail(dataItem.serverBean.sceneid);
                } else if (dataItem.type == 2) {// +能力
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The slot index is sent as a string extra, so the chosen scene can be placed
                    // at this position. Request code 10 pairs with the check in onActivityResult.
                    bundle.putString("order", "" + dataItem.order);
                    intent.putExtras(bundle);
                    intent.setClass(NRBMainAty.this, ScenseListAty.class);
                    startActivityForResult(intent, 10);
                }
            }
        });
        // 长按进入编辑模式
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item enters edit mode, not just the pressed one. Returning true consumes
                // the long press, so the tap listener does not also fire.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).isEditMode = true;
                }
                isEditing = true;
                mainHelpTypeAdapter.notifyDataSetChanged();

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the scene list only when both the request code and the result code are 10. Any
        // other result, such as the user backing out, leaves the grid as it is.
        if (requestCode == 10) {
            if (resultCode == 10) {
                UserService.getSenesList();
            }
        }
    }

    public void initCycle() {

        // Both lists are rebuilt from scratch on every call. Without the clear, each code 146
        // would add the ads again.
        views.clear();
        infos.clear();

        // 将广告信息添加进来
        ADInfo info;
        for (int i = 0; i < GlobalVarible.currentAdvertisings.size(); i++) {
            info = new ADInfo();
            info.setId(GlobalVarible.currentAdvertisings.get(i).aditemid);
            info.setUrl(GlobalVarible.currentAdvertisings.get(i).adimageurl);
            info.setContent(GlobalVarible.currentAdvertisings.get(i).adurl);

            infos.add(info);
        }

        // 将第一条广告再添加到末尾
        if (GlobalVarible.currentAdvertisings.size() > 0) {
            // The first ad is appended again at the end. With 3 ads, infos gets 4 entries and
            // views gets 5.
            info = new ADInfo();
            info.setId(GlobalVarible.currentAdvertisings.get(0).aditemid);
            info.setUrl(GlobalVarible.currentAdvertisings.get(0).adimageurl);
            info.setContent(GlobalVarible.currentAdvertisings.get(0).adurl);
            infos.add(info);

        }
        // With no ads there are two placeholder infos without URLs, each showing the banner
        // drawable, so views gets 3 entries and the default image stays visible.
        if (infos.size() == 0) {
            for (int i = 0; i < 2; i++) {
                info = new ADInfo();
                info.setContent("图片-->" + i);
                infos.add(info);
            }
        } else {
            default_ad_iv.setVisibility(View.GONE);
        }

        // 将第一个ImageView添加进来
        if (cycleViewPager == null) {
            // Covers calls that arrive before initWidget has looked up the fragment.
            cycleViewPager = (CycleViewPager) getFragmentManager()
                    .findFragmentById(R.id.fragment_cycle_viewpager_content);
        }
        ImageView imageView = new ImageView(this);
        views.add(imageView);

        for (int i = 0; i < infos.size(); i++) {
            ImageView imageView2 = new ImageView(this);
            // Each slide takes the measured size of the default banner, so all slides share the
            // same box as the fallback image.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(default_ad_iv.getMeasuredWidth(),
                    default_ad_iv.getMeasuredHeight());
            imageView2.setLayoutParams(params);
            // A non-empty URL is loaded through the global image loader. Otherwise the local
            // banner drawable is used.
            if (!StringUtils.isEmpty(infos.get(i).getUrl())) {
                GlobalVarible.kjb.displayAd(imageView2, infos.get(i).getUrl());
            } else
                imageView2.setImageResource(R.drawable.banner);
            views.add(imageView2); // 将动态控件的引用添加到views中
        }
        // 在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        try {
            // Any exception thrown while the pager takes its data is reported to analytics rather
            // than thrown, and the carousel settings below are still applied.
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
        } catch (Exception e) {
            MobclickAgent.reportError(this, e.getMessage());
        }
        // 设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(3000);
        // 设置圆点指示图标组居中显示，默认靠右
        cycleViewPager.setIndicatorCenter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached count right away. The request below refreshes it, and code 153 may then
        // hide the badge.
        tv_message_no.setVisibility(View.VISIBLE);
        tv_message_no.setText(StaticVarible.unreadMsgNo + "");
        UserService.getUnreadMsg();
        // Fetches the scene list only when none is cached. Otherwise the grid is rebuilt from the
        // cached list without a network call.
        if (GlobalVarible.MainScenseList.size() == 0) {
            UserService.getSenesList();
        } else {
            updateScenseList();
        }

        // 广告
        if (GlobalVarible.currentAdvertisings.size() == 0) {
            // Ads are requested only when none are cached. The area lookup leads to code 104,
            // which asks for the first province's ads, and code 146 then rebuilds the carousel.
            AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
            if (info != null) {
                double lng = info.getLongitude();
                double lat = info.getLatitude();

                // Both coordinates below 10 count as no usable fix: 0.0/0.0 takes this branch,
                // while 120.5/30.2 goes on to register the device and look up the area.
                if (lng < 10 && lat < 10) {
                    mHandler.sendEmptyMessageDelayed(100, 200);
                } else {

                    // The push registration id is sent only when it is non-empty.
                    String registId = JPushInterface.getRegistrationID(AppContext.mApplication);
                    if (!StringUtils.isEmpty(registId)) {
                        UserService.registerDevice(registId);
                    }

                    // 获取用户地区（通过经纬度）
                    UserService.getAreaByLocation(info.getLongitude(), info.getLatitude());
                }
            }
        }

        // 请求我的增益
        String timePoint = (String) SPUtils.get(this, StaticVarible.SP_KEY_GET_LIFE_TIME, "2017-01-01 00:00:00");
        // The preference holds the point in time sent with the request below. When it is missing,
        // a fixed default timestamp string is used.
        AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
        if (info != null) {
            double lng = info.getLongitude();
            double lat = info.getLatitude();
            // Here only exactly 0/0 or a null location triggers the exit prompt. The first-run
            // check below uses the wider "both below 10" rule.
            if (lng == 0 && lat == 0) {
                showDialogExist();
            } else {
                UserService.getIncreaseLife(lng, lat, timePoint);
            }
        } else {
            showDialogExist();
        }

        // 判断location是否打开
        if (isFirstRun) {
            // Cleared first, so an exception in the checks below cannot make them run again on the
            // next resume.
            isFirstRun = false;
            // Below Android M there are no runtime permissions, so only the location fix is
            // checked. A null location, an exception, or both coordinates under 10 all show the
            // exit prompt.
            if (StaticVarible.sdkNo < Build.VERSION_CODES.M) {
                try {
                    AMapLocation info1 = GPSService.getInstance().getCurrentLoctionMsg();
                    if (info1 != null) {
                        double lng = info1.getLongitude();
                        double lat = info1.getLatitude();

                        if (lng < 10 && lat < 10) {
                            showDialogExist();
                        }
                    } else {
                        showDialogExist();
                    }
                } catch (Exception e) {
                    showDialogExist();
                }
            } else {

                // android 6.0
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Location is asked for first. Camera, phone and storage are asked for here
                    // only when location is already granted. Otherwise they are requested from the
                    // location result callback, which only covers camera and storage.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_CALL_LOCATION);
                } else {
                    // These three checks do not wait for each other, so up to three requests can
                    // be issued back to back in one resume.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_CALL_STORAGE);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denial, or empty results from a cancelled request, shows the exit prompt. The
            // chain still goes on to camera and then storage either way.
            case MY_PERMISSIONS_REQUEST_CALL_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    showDialogExist();
                }

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                } else {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_CALL_STORAGE);
                    }
                }

                return;
            }
            // The camera result itself is not inspected. It only moves the chain on to storage
            // when that permission is still missing.
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA: {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CALL_STORAGE);
                }
                return;
            }

            // While CALL_PHONE is denied but may still be asked for, the same request is made again.
            // A permanent denial, or a request cancelled because another one is open (empty
            // results), is not repeated.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // shouldShowRequestPermissionRationale is true only while the user can still be
                // asked, so a denial marked as permanent stops the loop.
                if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
                return;
            }
        }
    }

    @Override
    public void initBottomNavagation() {
        // Highlights the home tab's icon and text in the bottom bar.
        bottom_menu_tasklist_img.setImageResource(R.drawable.bar_icon03_active);
        bottom_menu_tasklist_tv.setTextColor(getResources().getColor(R.color.bottom_text_selected_color));
    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bottom_menu_tasklist:
                showActivity(this, NRBMainAty.class);
                break;
            case R.id.bottom_menu_tohelp:// 帮我-->任务列表
                showActivity(this, TaskListAty.class);
                break;
            case R.id.bottom_menu_forhelp:// 求助
                showActivity(this, ToHelpAty.class);
                break;
            case R.id.bottom_menu_my:
                showActivity(this, MyAty.class);
                break;
            case R.id.edit_scense_iv:// 编辑/完成
                // Sets every item to match the new mode, then flips isEditing, so the flag and the
                // items never disagree after this button.
                if (isEditing) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).isEditMode = false;
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).isEditMode = true;
                    }
                }
                isEditing = !isEditing;
                mainHelpTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.cancel_iv: // 编辑页面的取消按钮
                // Hides the edit panel without touching data, so the main grid keeps its previous
                // contents.
                edit_layout.setVisibility(View.GONE);
                break;
            case R.id.save_tv: // 编辑页面的保存按钮
                edit_layout.setVisibility(View.GONE);
                // Clears edit mode on the edited slots before they are shown as normal items.
                for (int i = 0; i < editData.size(); i++) {
                    editData.get(i).isEditMode = false;
                }
                // After this, data and editData refer to the same list object. A later clear or
                // rebuild of either one changes both.
                data = editData;
                mainHelpTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.fast_releas_iv:// 编辑页面的快速发布按钮
                showActivity(this, FastReleaseAty.class);
                break;
            case R.id.title_left:
                showActivity(this, MyAbilityAty.class);// 跳转到我的能力
                break;
            case R.id.title_right:
                showActivity(this, NearByLifeAty.class);// 跳转到我的增益
                break;
        }
    }

    /**
     * Fills the nine slots by walking the cached scenes in list order, using screenorder as a
     * string slot index. For example, orders "0","3" give a scene at slots 0 and 3 and "+"
     * everywhere else. A list out of order, such as "2","1", puts the scene at slot 2 and leaves
     * "1" unplaced, because the pointer j never comes back.
     */
    private void updateScenseList() {

        data.clear();

        ArrayList<ResponseScenseBean.ScenseInfo> list = GlobalVarible.MainScenseList;
        int j = 0;

        for (int i = 0; i < 9; i++) {
            // Once every scene is placed, the remaining slots become "+" placeholders carrying
            // their own index.
            if (j >= list.size()) {
                MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                dataItem.type = 2;
                dataItem.order = i;
                dataItem.imageResource = R.drawable.add_photo;
                data.add(dataItem);
            } else {
                ResponseScenseBean.ScenseInfo serverBean = list.get(j);
                // A scene whose screenorder does not match this slot waits for a later slot. It
                // does not advance j.
                if (!serverBean.screenorder.equals("" + i)) {
                    MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                    dataItem.type = 2;
                    dataItem.order = i;
                    dataItem.imageResource = R.drawable.add_photo;
                    data.add(dataItem);
                } else {
                    MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                    dataItem.type = 0;
                    dataItem.order = i;
                    // Keeps edit mode on rebuilt chosen slots while the user is editing, so a
                    // refresh does not quietly leave edit mode.
                    if (isEditing) {
                        dataItem.isEditMode = true;
                    }
                    dataItem.serverBean = serverBean;
                    data.add(dataItem);
                    j++;
                }
            }
        }

        mainHelpTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Same slot mapping as updateScenseList, but into editData, and chosen slots are always in
     * edit mode whatever isEditing says.
     */
    private void updateEditScenseList() {
        editData.clear();

        ArrayList<ResponseScenseBean.ScenseInfo> list = GlobalVarible.MainScenseList;
        int j = 0;

        for (int i = 0; i < 9; i++) {
            if (j >= list.size()) {
                MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                dataItem.type = 2;
                dataItem.order = i;
                dataItem.imageResource = R.drawable.add_photo;
                editData.add(dataItem);
            } else {
                ResponseScenseBean.ScenseInfo serverBean = list.get(j);
                if (!serverBean.screenorder.equals("" + i)) {
                    MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                    dataItem.type = 2;
                    dataItem.order = i;
                    dataItem.imageResource = R.drawable.add_photo;
                    editData.add(dataItem);
                } else {
                    MainHelpTypeGridBean dataItem = new MainHelpTypeGridBean();
                    dataItem.type = 0;
                    dataItem.order = i;
                    dataItem.isEditMode = true;
                    dataItem.serverBean = serverBean;
                    editData.add(dataItem);
                    j++;
                }
            }
        }

        editHelpTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();

        // Handles each request result by its integer code. Unknown codes are ignored.
        mCallBack = new HanderCallBack() {
            @Override
            public void onReciveMessage(int what) {
                switch (what) {
                    // Rebuilds the list that is currently on screen, then asks for user info after
                    // each scene-list result.
                    case 102:// 获取能力列表成功
                        if (edit_layout.getVisibility() == View.VISIBLE) {
                            updateEditScenseList();
                        } else {
                            updateScenseList();
                        }
                        UserService.getUserInfo();
                        break;
                    case 127:// 获取能力详情成功
                    /* 跳转到帮我页 */
                        Intent intent = new Intent();
                        // Uses currentSceneId and the description filled in by the detail reply.
                        // Both were prepared before the request in the grid tap handler.
                        intent.setClass(NRBMainAty.this, ForHelpAty.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("sceneid", currentSceneId);
                        intent.putExtra("sceneDescription", GlobalVarible.scenseDescription);
                        startActivity(intent);
                        break;
                    case 143:// 设置密码
                        // The password dialog is closed only if it is still showing, and then the
                        // success notice appears.
                        if (null != dilog && dilog.isShowing()) {
                            dilog.dismiss();
                        }
                        BlackOkCommonDialog okDialog = new BlackOkCommonDialog(NRBMainAty.this, "提示信息", "设置密码成功！", null, "确定",
                                false, new BlackOkCommonDialog.CommonDialogClickListener() {

                            @Override
                            public void OnCommonDialogClickOk() {

                            }

                            @Override
                            public void OnCommonDialogClickCancel() {
                            }
                        });
                        okDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        break;
                    case 125:// 有新版本时的更新对话框
                        // A new dialog is built for every code 125. The progress dialog is created
                        // and the download begins in OnCommonDialogClickCancel, and progress
                        // arrives later as code 126.
                        CommonDialog updateDialog = new CommonDialog(NRBMainAty.this, "提示信息", "您的版本有更新，是否进行更新？", "取消", "确定",
                                false, new CommonDialog.CommonDialogClickListener() {

                            @Override
                            public void OnCommonDialogClickOk() {
                            }

                            @Override
                            public void OnCommonDialogClickCancel() {
                                mProgressDialog = new MyProgressDialog(NRBMainAty.this);
                                mProgressDialog.setMessage("文件下载中");
                                mProgressDialog.setProgressStyle(mProgressDialog.STYLE_HORIZONTAL);
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.show();

                                UserService.downloadApp(GlobalVarible.apkUrl);

                            }
                        });

                        updateDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        break;

                    case StaticVarible.HTTP_KEY_CHECKIDSTATUS0:// 增加能力时，提示”审核中“
                        // Built on first use and shown only when not already visible, so repeated
                        // status replies show one dialog.
                        if (null == reviewingDialog) {
                            reviewingDialog = new CommonDialog(NRBMainAty.this, "提示信息", "您实名认证审核中，不能添加能力。请耐心等待！", null, "确定", false,
                                    new CommonDialog.CommonDialogClickListener() {

                                        @Override
                                        public void OnCommonDialogClickOk() {

                                        }

                                        @Override
                                        public void OnCommonDialogClickCancel() {
                                        }
                                    });
                        }

                        if (null != reviewingDialog && !reviewingDialog.isShowing()) {
                            reviewingDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        }

                        break;

                    case StaticVarible.HTTP_KEY_CHECKIDSTATUS1:// 已经实名认证通过,跳转到我的能力
                        showActivity(NRBMainAty.this, MyAbilityAty.class);
                        break;

                    case StaticVarible.HTTP_KEY_CHECKIDSTATUS2:// 增加能力时，提示”被拒绝“
                        if (null == rejectedDialog) {
                            // Its OnCommonDialogClickCancel opens AbleManAty, so the user can
                            // submit the certification again.
                            rejectedDialog = new CommonDialog(NRBMainAty.this, "提示信息", "您实名认证未通过，不能添加能力。是否重新提交申请？", "取消", "确定", false,
                                    new CommonDialog.CommonDialogClickListener() {

                                        @Override
                                        public void OnCommonDialogClickOk() {
                                        }

                                        @Override
                                        public void OnCommonDialogClickCancel() {

                                            showActivity(NRBMainAty.this, AbleManAty.class);

                                        }
                                    });
                        }

                        if (null != rejectedDialog && !rejectedDialog.isShowing()) {
                            rejectedDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        }

                        break;

                    case StaticVarible.HTTP_KEY_CHECKIDSTATUS3:// 增加能力时，提示”未申请“
                        if (null == uncertifiedDialog) {
                            // Same lazy, non-stacking pattern as the rejected dialog. Its
                            // OnCommonDialogClickCancel also leads to AbleManAty.
                            uncertifiedDialog = new CommonDialog(NRBMainAty.this, "提示信息", "您尚未实名认证，不能添加能力。是否进行实名认证？", "取消", "确定", false,
                                    new CommonDialog.CommonDialogClickListener() {

                                        @Override
                                        public void OnCommonDialogClickOk() {
                                        }

                                        @Override
                                        public void OnCommonDialogClickCancel() {

                                            showActivity(NRBMainAty.this, AbleManAty.class);

                                        }
                                    });
                        }
                        if (null != uncertifiedDialog && !uncertifiedDialog.isShowing()) {
                            uncertifiedDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                        }

                        break;

                    case 401:
                        // A new dialog is built for each 401 code. Its OnCommonDialogClickCancel
                        // clears the stored login info and replaces whichever activity is current
                        // with LoginAty.
                        CommonDialog loginDialog = new CommonDialog(NRBMainAty.this, "提示信息", "登陆失效，请重新登录！", null, "确定", false,
                                new CommonDialog.CommonDialogClickListener() {

                                    @Override
                                    public void OnCommonDialogClickOk() {
                                    }

                                    @Override
                                    public void OnCommonDialogClickCancel() {
                                        AppInit.loginOutUserInfo();
                                        AppContext.getCurrentActivity().skipActivity(AppContext.getCurrentActivity(),
                                                LoginAty.class);
                                    }
                                });

                        loginDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        break;

                    case StaticVarible.HTTP_KEY_NETWORK_ERROR:
                        // Built once and shown only when hidden. Its OnCommonDialogClickCancel
                        // ends the process with System.exit.
                        if (null == netErrorDilog) {
                            netErrorDilog = new CommonDialog(NRBMainAty.this, "提示信息", "请检查网络是否正常后，重新开启本应用!", null, "确定",
                                    false, new CommonDialog.CommonDialogClickListener() {

                                @Override
                                public void OnCommonDialogClickOk() {
                                }

                                @Override
                                public void OnCommonDialogClickCancel() {
                                    System.exit(0);
                                }
                            });
                        }

                        if (null != netErrorDilog && !netErrorDilog.isShowing()) {
                            netErrorDilog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                        break;

                    case 112:// 根据定位获取地区信息
                        // Repeats the location step from onResume: both coordinates under 10 skip
                        // it, and otherwise the device is registered and the area is requested.
                        AMapLocation info = GPSService.getInstance().getCurrentLoctionMsg();
                        if (info != null) {
                            double lng = info.getLongitude();
                            double lat = info.getLatitude();

                            if (lng < 10 && lat < 10) {
                                mHandler.sendEmptyMessageDelayed(100, 200);
                            } else {
                                String registId = JPushInterface.getRegistrationID(AppContext.mApplication);
                                if (!StringUtils.isEmpty(registId)) {
                                    UserService.registerDevice(registId);
                                }

                                // 获取用户地区（通过经纬度）
                                UserService.getAreaByLocation(info.getLongitude(), info.getLatitude());
                            }
                        }
                        break;

                    case 104:
                        // Only the first province is used for the ad request. A null or empty list
                        // makes no request.
                        if (null != GlobalVarible.currentProvinceList && GlobalVarible.currentProvinceList.size() > 0) {
                            // 获取广告信息
                            UserService.getAdvertisings(GlobalVarible.currentProvinceList.get(0).id);
                        }
                        break;

                    case 153:// 获取未读消息个数成功
                        // Zero hides the badge. Any other count is shown as text.
                        if (StaticVarible.unreadMsgNo == 0) {
                            tv_message_no.setVisibility(View.INVISIBLE);
                        } else {
                            tv_message_no.setVisibility(View.VISIBLE);
                            tv_message_no.setText(StaticVarible.unreadMsgNo + "");
                        }
                        break;

                    case 918:// 获取增益信息的数量
                        if (StaticVarible.unreadLifeNo > 0) {
                            imageview_unread_life.setVisibility(View.VISIBLE);
                        } else {
                            imageview_unread_life.setVisibility(View.GONE);
                        }
                        break;

                    case 146:
                        // Rebuilds the carousel from GlobalVarible.currentAdvertisings once ads
                        // have arrived.
                        initCycle();
                        break;
                }
            }
        };

        // Takes the whole Message rather than just the code, because download progress arrives in
        // arg1.
        mCallBack1 = new HanderCallBack1() {
            @Override
            public void onReciveMessage(Message msg) {

                switch (msg.what) {
                    case 126:// 下载新版本进度
                        // arg1 of 100 means the download is complete, -1 means it failed, and any
                        // other value is the progress shown: 42 moves the bar to 42.
                        if (msg.arg1 == 100) {
                            mProgressDialog.cancel();
                            // A downloaded file whose package name or signatures differ from this
                            // app is not installed and shows a failure toast. A null file does
                            // nothing after the dialog closes.
                            if (GlobalVarible.apkFile != null && !isSignedAsThisApp(GlobalVarible.apkFile)) {
                                toast("下载失败");
                            } else if (GlobalVarible.apkFile != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Asks the system installer to open the file through a file URI
                                // with the APK MIME type.
                                intent.setDataAndType(Uri.fromFile(GlobalVarible.apkFile),
                                        "application/vnd.android.package-archive");
                                startActivity(intent);
                            }
                        } else if (msg.arg1 == -1) {
                            mProgressDialog.cancel();
                            toast("下载失败");
                        } else {
                            // Values between the end markers pass straight through as the bar's
                            // current progress.
                            mProgressDialog.setProgress(msg.arg1);
                        }
                        break;
                }
            }
        };
    }
}
