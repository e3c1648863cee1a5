/*
 * Collects a drunk-driving consultation request and posts it through SerLogic. The request holds a
 * penalty date, one of three notice options, up to the photo list's limit, a name and a phone
 * number. initData fills in the user's name and phone, loads the service hotline and sends count
 * request "2", whose reply sets whether the call button shows. commit checks the fields and opens
 * a progress dialog before posting. onReceiverNotify closes the dialog, and after a successful
 * post it finishes the activity.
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
 * 醉驾咨询
 */

public class DrunkenDrivingConsultingActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private Banner banner;
    private RadioButton radio1, radio2,radio3;
    private SelectPhotoRecyclerView listView;
    private TextView inputDate, inputName, inputMobile, btnCall;
    private Button btnConfirm;

    /**
     * Holds the service hotline, set only when getMobile succeeds. It stays null before that, and
     * the call button dials it as is.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_drunken_driving_consulting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        inputDate = findViewById(R.id.inputDate);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        listView = findViewById(R.id.listView);
        // Passes 5 to the photo list's maximum before any photos can be added.
        listView.setSelectMax(5);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        initBanner();
        setListener();
    }

    /**
     * Shows one local drawable in the banner, loaded by Glide from its resource id.
     */
    private void initBanner() {
        banner.addBannerLifecycleObserver(this);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.ser_banner_drunken_driving_consulting);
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
            // Ignores taps that come too quickly after the last one, so a second picker is not
            // opened twice.
            if (AndroidUtil.isFastDoubleClick())return;
            // Dates can be picked from DateEntity.yearOnFuture(-6) to today, and today is the
            // default.
            new SelectDateDialog.Builder(this)
                    .setTitleText("处罚时间")
                    .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                    .setOnDatePickedListener(new OnDatePickedListener() {
                        @Override
                        public void onDatePicked(int year, int month, int day) {
                            // Takes the current time, replaces the year, month and day, and keeps
                            // only yyyy-MM-dd, which is the date string that commit posts.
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
     * Checks run in the order date, name, phone present and phone format. The first failure
     * returns at once, so later fields are not checked.
     */
    private void commit(){
        hideKeyboard(this);

        String date = inputDate.getText().toString();
        String name = inputName.getText().toString();
        // This is the applicant's own number from the form, not the mobile field that holds the
        // hotline.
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

        // The last checked button overwrites noticeType, and "1" stays when none is checked. For
        // example, radio2 alone gives "2".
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

        // The dialog stays open until onReceiverNotify gets status 0 for ACTION_ADD_POST, or
        // status 3 or 4.
        showDialog();
        new SerLogic().drunkenDrivingConsulting(multiAction(Actions.Service.ACTION_ADD_POST),name,mobile,date,noticeType,listView.getFileList());
    }

    /**
     * 判断是否为空
     */
    private boolean isEmpty(String text,String tip,View view){
        // Returns true for empty text after a system toast. When a view is given, it also scrolls
        // to that view and shakes it.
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
        // Sums the tops of the view and its ancestors up to scrollView. For example, 40 plus a
        // container top of 300 scrolls to 340. The loop only ends if the view is a descendant of
        // scrollView.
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
        // On success the number arrives in message, is stored for dialing and is shown on btnCall.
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

        // The reply goes to onReceiverNotify as ACTION_NUMBER_OF_TIMES and shows or hides btnCall.
        new SerLogic().getNumberOfTimes(multiAction(Actions.Service.ACTION_NUMBER_OF_TIMES),"2");

        BaseLogic.clickListener("MENU_000308");
    }

    @Override
    public void onReceiverNotify(int action, Object object, int status) {
        // Status 0 is handled by action. Statuses 3 and 4 close the dialog and toast the object,
        // and other statuses do nothing.
        if (status==0){
            if (action==Actions.Service.ACTION_ADD_POST){
                hideDialog();
                toastSuccess("提交成功");
                finish();
            }else if (action==Actions.Service.ACTION_NUMBER_OF_TIMES){
                String str= (String) object;
                // Anything other than "0", null included, makes the call button visible.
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
