/*
 * Shows one help request passed in through Intent extras and lets the user take it on or phone the
 * requester. onCreate copies the extras into fields before super.onCreate. initWidget then fills
 * the bound views from those fields. widgetClick routes the clickable views to going back, a call
 * dialog, or a confirmation dialog that calls UserService.toHelpOrder. The handler set in initData
 * reacts to message codes 107, 1001, 1111 and 1112; code 107 switches the screen to its
 * after-taking state and replaces the phone field.
 */
package com.zallatix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.R;
import com.zallatix.bean.ResponseToHelpDetailBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;
import com.zallatix.view.CommonDialog;
import com.zallatix.view.ShowBigImgDialog;
import com.zallatix.view.TwoLineDialog;

import java.util.ArrayList;

import org.kjframe.ui.BindView;
import org.kjframe.ui.FrameActivity;
import org.kjframe.utils.StringUtils;

public class ToHelpDetailAty extends NRBBaseAty {

    /**
     * The empty-string defaults last only until onCreate, because getStringExtra returns null for
     * any key the caller did not put, so each of these String fields may then be null.
     */
    private String taskid = "";
    private String reward = "";
    /**
     * Read with getFloatExtra, so an absent extra gives 0 and the screen shows 0.0公里.
     */
    private Float distance = 0F;
    private String deadline = "";
    private String beans = "";
    private String phone = "";
    private String content = "";
    private String latitude = "";
    private String longitude = "";
    private String type = "";
    private String image = "";
    private String isReview = "";
    /**
     * Replaced in onCreate by the "pictures" list; initView shows at most its first three entries.
     */
    private ArrayList<String> picture = new ArrayList<String>();
    private String useraddress = "";

    @BindView(id = R.id.title_name)
    public TextView title_name;
    @BindView(id = R.id.tv_money)
    public TextView tv_money;
    @BindView(id = R.id.tv_distance)
    public TextView tv_distance;
    @BindView(id = R.id.tv_endtime)
    public TextView tv_endtime;
    @BindView(id = R.id.tv_taskinfo)
    public TextView tv_taskinfo;
    @BindView(id = R.id.iv_1)
    public ImageView iv_1;
    @BindView(id = R.id.iv_2)
    public ImageView iv_2;
    @BindView(id = R.id.iv_3)
    public ImageView iv_3;
    /**
     * The views bound with click = true are exactly the ids that widgetClick handles.
     */
    @BindView(id = R.id.title_left, click = true)
    public LinearLayout title_left;
    @BindView(id = R.id.title)
    public TextView title;
    @BindView(id = R.id.title1)
    public TextView title1;
    @BindView(id = R.id.title2)
    public TextView title2;
    @BindView(id = R.id.tv_position)
    public TextView tv_position;
    @BindView(id = R.id.notice_layout)
    public LinearLayout notice_layout;
    @BindView(id = R.id.layout_order_before)
    public LinearLayout layout_order_before;

    @BindView(id = R.id.bt_close,click = true)
    public Button bt_close;
    @BindView(id = R.id.bt_cancel,click = true)
    public Button bt_cancel;
    @BindView(id = R.id.bt_ok,click = true)
    public Button bt_ok;

    @BindView(click = true,id = R.id.task_phone_btn)
    public ImageView task_phone_btn;


    @Override protected void onCreate(Bundle savedInstanceState) {
        // The layout, title layout and modes are set, and every extra is copied, before
        // super.onCreate, so all of them are in place when the base class's onCreate runs.
        setActivityActionMode(ActionBarMode.CUSTOMTITILE);
        setRootViewResId(R.layout.tohelp_detail_pop);
        setTitileResId(R.layout.view_title_base);
        setmBottomNavigation(FrameActivity.BottomNavigation.ALL);
        setIsSwip(false);
        Intent intent = getIntent();
        taskid = intent.getStringExtra("taskid");
        reward = intent.getStringExtra("reward");
        distance = intent.getFloatExtra("distance", 0.0F);
        deadline = intent.getStringExtra("deadline");
        beans = intent.getStringExtra("beans");
        phone = intent.getStringExtra("phone");
        content = intent.getStringExtra("content");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        picture = intent.getStringArrayListExtra("pictures");
        useraddress = intent.getStringExtra("useraddress");
        type = intent.getStringExtra("type");
        image = intent.getStringExtra("image");
        isReview = intent.getStringExtra("isReview");
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the base widget setup first, then fills the views from the fields copied in onCreate.
     */
    @Override public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        title_name.setText("求助详情");
        title_left.setVisibility(View.VISIBLE);
        // Shows the beans count here; the task-list or review branch at the end of initView clears
        // it again.
        title.setText(this.beans);
        tv_money.setText(reward + "元");
        // Divides by 1000 and keeps one decimal: 2345 becomes 23.45, rounds to 23, then 2.3, shown
        // as 2.3公里.
        tv_distance.setText(Math.round(distance / 1000.0F * 10.0F) / 10.0F + "公里");
        tv_position.setText(useraddress);

        ImageSpan span = new ImageSpan(this, R.drawable.location);
        // Three spaces are appended and the image span covers only the last one, so the location
        // icon follows the address after two spaces; this spanned text replaces the plain address
        // set just above.
        SpannableString ss = new SpannableString(useraddress + "   ");
        ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_position.setText(ss);
        tv_position.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The map opens only when both coordinates are non-empty; parseDouble throws
                // NumberFormatException if either is not a number. The longitude goes out under
                // the key "longtitude".
                if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
                    Intent intent = new Intent(ToHelpDetailAty.this, ShowAddressMapAty.class);
                    intent.putExtra("latitude", Double.parseDouble(latitude));
                    intent.putExtra("longtitude", Double.parseDouble(longitude));
                    intent.putExtra("image", image);
                    startActivity(intent);
                }
            }
        });

        // deadline is parsed as a long and formatted by DateTimeUtil; if that throws, including
        // for a null deadline, the raw text is shown instead.
        try {
            tv_endtime.setText(DateTimeUtil.getDateStrFromTimeMillion(Long.parseLong(deadline)));
        } catch (Exception e) {
            tv_endtime.setText(this.deadline);
        }
        tv_taskinfo.setText(content);
        // One picture fills iv_1, two fill iv_1 and iv_2, and three or more fill all three, with
        // any further entries ignored. Unused slots become INVISIBLE so the row keeps its spacing,
        // while an empty list hides all three with GONE.
        if (picture.size() > 0) {
            if (picture.size() > 1) {
                if (picture.size() == 2) {
                    GlobalVarible.kjb.display(iv_1, picture.get(0));
                    GlobalVarible.kjb.display(iv_2, picture.get(1));
                    iv_3.setVisibility(View.INVISIBLE);
                }
                else {
                    GlobalVarible.kjb.display(iv_1, picture.get(0));
                    GlobalVarible.kjb.display(iv_2, picture.get(1));
                    GlobalVarible.kjb.display(iv_3, picture.get(2));
                }
            }
            else {
                GlobalVarible.kjb.display(iv_1, picture.get(0));
                iv_2.setVisibility(View.INVISIBLE);
                iv_3.setVisibility(View.INVISIBLE);
            }
            // Each thumbnail opens its own picture full size in a ShowBigImgDialog centred on the
            // window.
            iv_1.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View v) {
                    ShowBigImgDialog showBigImgDialog = new ShowBigImgDialog(ToHelpDetailAty.this, picture.get(0));
                    showBigImgDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            iv_2.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View v) {
                    ShowBigImgDialog showBigImgDialog = new ShowBigImgDialog(ToHelpDetailAty.this, picture.get(1));
                    showBigImgDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            iv_3.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View v) {
                    ShowBigImgDialog showBigImgDialog = new ShowBigImgDialog(ToHelpDetailAty.this, picture.get(2));
                    showBigImgDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
        }
        else {
            iv_1.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.GONE);
        }

        // A task-list type or an isReview of "true" shows the after-taking state at once: the
        // pre-order layout and notice are hidden, the phone is shown and the close button appears.
        // Only the task-list type also shows the call button.
        if (GlobalVarible.TASKLIST_TYPE.equals(type)||"true".equals(isReview)) {
            layout_order_before.setVisibility(View.GONE);
            title1.setText("电话   " + phone);
            title.setText("");
            title2.setText("");
            bt_close.setVisibility(View.VISIBLE);

            if(GlobalVarible.TASKLIST_TYPE.equals(type)){
                task_phone_btn.setVisibility(View.VISIBLE);
            }else{
                task_phone_btn.setVisibility(View.GONE);
            }

            notice_layout.setVisibility(View.GONE);
        }
    }

    @Override public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The back arrow, close and cancel all leave the screen the same way.
            case R.id.title_left:
                this.onBackPressed();
                break;
            case R.id.bt_close:
                this.onBackPressed();
                break;
            case R.id.bt_cancel:
                this.onBackPressed();
                break;
            case R.id.task_phone_btn:
                // Confirms the number before calling; the call is started from
                // OnCommonDialogClickCancel, and OnCommonDialogClickOk does nothing.
                TwoLineDialog dialog = new TwoLineDialog(this, "是否要拨打电话", "＋86  " + phone, "取消", "确定", false, new TwoLineDialog.CommonDialogClickListener() {
                    @Override
                    public void OnCommonDialogClickOk() {

                    }

                    @Override
                    public void OnCommonDialogClickCancel() {


                        // ACTION_CALL throws SecurityException when CALL_PHONE is not granted. Any
                        // exception here asks for the permission, and onRequestPermissionsResult
                        // places the call if it is granted.
                        try {
                            Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent2);
                        } catch (Exception e){
                            ActivityCompat.requestPermissions(ToHelpDetailAty.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);

                        }
                    }
                });
                dialog.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;

            case R.id.bt_ok:
                // The dialog states the cost using the beans extra; the order request for taskid
                // is sent from OnCommonDialogClickCancel.
                CommonDialog commonDialog = new CommonDialog(this, "", "抢活需要" + beans + "豆，您确定需要抢活吗？", "取消", "确定", false,
                        new CommonDialog.CommonDialogClickListener() {

                            @Override public void OnCommonDialogClickOk() {
                            }

                            @Override public void OnCommonDialogClickCancel() {
                                UserService.toHelpOrder(taskid);

                            }
                        });
                commonDialog.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;

        }
    }


    /**
     * Request code used by both requestPermissions calls and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2014;
    @Override public void initData() {
        super.initData();
        // Builds the handler for this screen's numbered messages; codes not listed in the switch
        // are ignored.
        mCallBack1 = new HanderCallBack1() {

            @Override public void onReciveMessage(Message msg) {
                switch (msg.what) {
                    case 107:
                        // For code 107, msg.obj must be a ResponseToHelpDetailBean; the beans
                        // value in its data is the count reported in the toast.
                        ResponseToHelpDetailBean detailBean = (ResponseToHelpDetailBean) msg.obj;
                        String userBeans = detailBean.data.beans;
                        ToHelpDetailAty.this.toast("接单成功，消耗信豆" + userBeans + "个！");

                        layout_order_before.setVisibility(View.GONE);
                        notice_layout.setVisibility(View.GONE);
                        // The returned phone overwrites the field, and both the call dialog and
                        // the permission retry read this field, so later calls dial the new
                        // number.
                        phone = detailBean.data.phone;
                        title1.setText("电话   " + phone);
                        title.setText("");
                        title2.setText("");
                        bt_close.setVisibility(View.VISIBLE);
                        task_phone_btn.setVisibility(View.VISIBLE);
                        break;
                    case 1001:
                        // Code 1001 shows a dialog saying the beans balance is too low to take the
                        // order and asking about a top-up.
                        CommonDialog commonDialog3 = new CommonDialog(ToHelpDetailAty.this, "提示信息", "您的信豆余额不足，无法接单。" + "是否进行充值？", "取消",
                                "确定", false, new CommonDialog.CommonDialogClickListener() {

                            @Override public void OnCommonDialogClickOk() {
                            }

                            @Override public void OnCommonDialogClickCancel() {


                            }
                        });
                        commonDialog3.showAtLocation(ToHelpDetailAty.this.getWindow().getDecorView(), Gravity.CENTER, 0,
                                0);
                        break;
                    case 1111:
                    // Codes 1111 and 1112 share one dialog, whose OnCommonDialogClickCancel opens
                    // AddAbilityAty.
                    case 1112:
                        CommonDialog commonDialog2 = new CommonDialog(ToHelpDetailAty.this, "提示信息", "您尚未添加此能力，不能抢活。" + "是否进行添加能力？",
                                "取消", "确定", false, new CommonDialog.CommonDialogClickListener() {

                            @Override public void OnCommonDialogClickOk() {
                            }

                            @Override public void OnCommonDialogClickCancel() {
                                showActivity(ToHelpDetailAty.this, AddAbilityAty.class);
                            }
                        });
                        commonDialog2.showAtLocation(ToHelpDetailAty.this.getWindow().getDecorView(), Gravity.CENTER, 0,
                                0);
                        break;

                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // The call is retried only when CALL_PHONE was granted; a denial ends here.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // If the retry after a grant still throws, the permission is requested again with
                // the same code.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent2);
                } catch (Exception e){
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);

                }

            }
            break;

            default:
                break;
        }
    }



}
