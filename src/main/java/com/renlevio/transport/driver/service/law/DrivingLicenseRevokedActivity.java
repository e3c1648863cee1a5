/*
 * Collects a revoked-licence consultation request and posts it through SerLogic. The request holds
 * a penalty date from a dialog, one of six label options, one of three notice options, photos, a
 * name and a phone number. initData fills in the name and phone from stored user info, fetches the
 * service hotline and asks for a count that decides whether the call button shows. commit checks
 * the fields in order and opens a progress dialog before posting. Replies arrive later in
 * onReceiverNotify, which closes the dialog and, after a successful post, finishes the screen.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 驾照吊销咨询
 */

public class DrivingLicenseRevokedActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private Banner banner;
    /**
     * In commit these six buttons map to label codes "1" to "6", and radio1 to radio3 map to
     * notice types "1" to "3".
     */
    private RadioButton radio11,radio22,radio33,radio44,radio55,radio66;
    private TextView inputDate;
    private RadioButton radio1, radio2,radio3;
    private SelectPhotoRecyclerView listView;
    private TextView inputName, inputMobile, btnCall;
    private Button btnConfirm;

    /**
     * Holds the service hotline that getMobile sets on success. It is null until then, and btnCall
     * dials whatever it holds.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_driving_license_revoked;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        radio11 = findViewById(R.id.radio11);
        radio22 = findViewById(R.id.radio22);
        radio33 = findViewById(R.id.radio33);
        radio44 = findViewById(R.id.radio44);
        radio55 = findViewById(R.id.radio55);
        radio66 = findViewById(R.id.radio66);
        inputDate = findViewById(R.id.inputDate);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        listView = findViewById(R.id.listView);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        initBanner();
        setListener();
    }

    /**
     * Shows a single local drawable, which Glide loads by its resource id.
     */
    private void initBanner() {
        banner.addBannerLifecycleObserver(this);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.ser_banner_driving_license_revoked);
        banner.setAdapter(new BannerImageAdapter<Integer>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
    }

    private void setListener(){

        //处罚时间
        inputDate.setOnClickListener(view ->{
            // Drops quick repeat taps so that a second dialog is not opened twice.
            if (AndroidUtil.isFastDoubleClick())return;
            // The picker range runs from DateEntity.yearOnFuture(-6) up to today, with today
            // preselected, so no future date can be picked.
            new SelectDateDialog.Builder(this)
                    .setTitleText("处罚时间")
                    .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                    .setOnDatePickedListener(new OnDatePickedListener() {
                        @Override
                        public void onDatePicked(int year, int month, int day) {
                            // Starts from the current time and overwrites the year, month and day.
                            // Only the date part is formatted, as yyyy-MM-dd, and commit sends
                            // that string.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            inputDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    })
                    .show();
        });

        //拨打电话
        btnCall.setOnClickListener(view ->{
            if (AndroidUtil.isFastDoubleClick())return;
            AndroidUtil.showDial(this, mobile);
        });

        //提交
        btnConfirm.setOnClickListener(view ->{
            if (AndroidUtil.isFastDoubleClick())return;
            commit();
        });
    }

    /**
     * Checks the date, then the name, then that the phone is present, then its format. Each
     * failure returns early, so only the first problem is shown and scrolled to.
     */
    private void commit(){
        hideKeyboard(this);

        String date = inputDate.getText().toString();
        String name = inputName.getText().toString();
        // This local is the number typed into the form. It hides the field of the same name, which
        // holds the service hotline.
        String mobile = inputMobile.getText().toString();

        if (isEmpty(date,"请选择处罚时间",inputDate))return;
        if (isEmpty(name,"请输入姓名",inputName))return;
        if (isEmpty(mobile,"请输入手机号码",inputMobile))return;
        if (!StringUtil.isPhoneNumber(mobile)){
            toastShort("请正确输入手机号码!");
            AnimatorUtils.shakeView(inputMobile);
            scrollToTargetView(inputMobile);
            return;
        }

        // Each checked button overwrites labelCode in turn, so the last checked one wins and "1"
        // stays when none is checked. For example, radio33 alone gives "3", and radio22 with
        // radio55 gives "5". noticeType below follows the same rule.
        String labelCode="1";
        if (radio11.isChecked()){
            labelCode="1";
        }
        if (radio22.isChecked()){
            labelCode="2";
        }
        if (radio33.isChecked()){
            labelCode="3";
        }
        if (radio44.isChecked()){
            labelCode="4";
        }
        if (radio55.isChecked()){
            labelCode="5";
        }
        if (radio66.isChecked()){
            labelCode="6";
        }

        String noticeType="1";
        if (radio1.isChecked()){
            noticeType="1";
        }
        if (radio2.isChecked()){
            noticeType="2";
        }
        if (radio3.isChecked()){
            noticeType="3";
        }

        // onReceiverNotify closes this progress dialog on status 0 for ACTION_ADD_POST, or on
        // status 3 or 4.
        showDialog();
        new SerLogic().drivingLicenseRevoked(multiAction(Actions.Service.ACTION_ADD_POST),name,mobile,date,noticeType,labelCode,listView.getFileList());
    }

    /**
     * 判断是否为空
     */
    private boolean isEmpty(String text,String tip,View view){
        // When the text is empty, shows the tip as a system toast and, if a view is given, scrolls
        // to it and shakes it, then returns true.
        if (StringUtil.isEmpty(text)){
            toastSystem(tip);
            if (view!=null) {
                scrollToTargetView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    /**
     * 滚动到指定view
     */
    private void scrollToTargetView(View view) {
        // Adds the view's top to the top of each ancestor up to scrollView, which gives its offset
        // in the scroll content. For example, top 40 inside a container at top 300 gives scrollY
        // 340. The view must sit inside scrollView for the loop to end.
        int scrollY = view.getTop();
        ViewGroup parentView = (ViewGroup) view.getParent();
        while (parentView != scrollView) {
            scrollY += parentView.getTop();
            parentView = (ViewGroup) parentView.getParent();
        }
        scrollView.scrollTo(0, scrollY);
    }

    /**
     * 获取业务电话
     */
    private void getMobile(){
        // Requests the hotline for the key "StopAndHangInterest". On success the number comes back
        // as message, is kept for dialing and is shown as the button text.
        new SerLogic().getServicePhone("StopAndHangInterest", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String message, Object obj) {
                mobile = message;
                btnCall.setText(mobile);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        getMobile();

        // The reply comes back to onReceiverNotify as ACTION_NUMBER_OF_TIMES and decides whether
        // btnCall is visible.
        new SerLogic().getNumberOfTimes(multiAction(Actions.Service.ACTION_NUMBER_OF_TIMES),"1");

        BaseLogic.clickListener("MENU_000310");
    }

    @Override
    public void onReceiverNotify(int action, Object object, int status) {
        // Status 0 is handled by action. Statuses 3 and 4 close the dialog and toast the returned
        // object, and other statuses are ignored.
        if (status==0){
            if (action==Actions.Service.ACTION_ADD_POST){
                hideDialog();
                toastSuccess("提交成功");
                finish();
            }else if (action==Actions.Service.ACTION_NUMBER_OF_TIMES){
                String str= (String) object;
                // Any value other than "0", including null, shows the call button, and "0" hides
                // it.
                if (!"0".equals(str)){
                    btnCall.setVisibility(View.VISIBLE);
                }else {
                    btnCall.setVisibility(View.GONE);
                }
            }
        }else if (status==3||status==4){
            hideDialog();
            toast(object);
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
