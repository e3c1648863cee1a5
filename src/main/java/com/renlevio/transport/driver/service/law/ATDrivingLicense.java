/*
 * Runs a form screen where a driver reports one of three driving-license problems (downgrade,
 * revocation or other), adds an appeal, a permitted vehicle type and up to five photos, and
 * submits it. initView caches every view and then wires listeners, initData pre-fills name and
 * mobile from saved user info and fetches a service phone number into the shared mobile field. The
 * problem radio group shows exactly one of three sections, and commit validates fields in a fixed
 * order, stopping at the first failure to toast, scroll to and shake the offending view. A valid
 * form shows a progress dialog and calls one of three SerLogic submit methods tagged with
 * ACTION_ADD_POST, whose outcome arrives later in onReceiverNotify.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ATDrivingLicense extends BaseActivity {

    private Banner banner;
    private ShapeEditText inputName,inputMobile;
    private RadioGroup groupProblem,groupReason1,groupReason2;
    private RadioButton radioProblem1,radioProblem2,radioProblem3;
    private RadioButton radioReason11,radioReason12,radioReason13;
    private ShapeTextView inputDownDate;
    private RadioButton radioReason21,radioReason22,radioReason23,radioReason24,radioReason25;
    private ShapeTextView inputDate;
    private EditText inputDesc;
    private RadioButton radioAppeal1,radioAppeal2,radioAppeal3;
    private TextView tvDescCount;
    private ShapeEditText inputAppeal;
    private SelectPhotoRecyclerView listView;
    private Button btnConfirm;
    private LinearLayout layout1,layout2,layout3;
    private XRadioGroup groupAppeal,groupDrivingLicense;
    private NestedScrollView scrollView;
    private TextView btnCall;
    /**
     * Service hotline number; stays null until the getServicePhone callback succeeds, and the call
     * button treats an empty value as not yet loaded.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        // A single observed action, uiAction(); onReceiverNotify is where the results for observed
        // actions are handled.
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_driving_license;
    }

    @Override
    protected void initView(Bundle bundle) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        groupProblem = findViewById(R.id.groupProblem);
        radioProblem1 = findViewById(R.id.radioProblem1);
        radioProblem2 = findViewById(R.id.radioProblem2);
        radioProblem3 = findViewById(R.id.radioProblem3);
        layout1 = findViewById(R.id.layout1);
        groupReason1 = findViewById(R.id.groupReason1);
        radioReason11 = findViewById(R.id.radioReason11);
        radioReason12 = findViewById(R.id.radioReason12);
        radioReason13 = findViewById(R.id.radioReason13);
        inputDownDate = findViewById(R.id.inputDownDate);
        layout2 = findViewById(R.id.layout2);
        groupReason2 = findViewById(R.id.groupReason2);
        radioReason21 = findViewById(R.id.radioReason21);
        radioReason22 = findViewById(R.id.radioReason22);
        radioReason23 = findViewById(R.id.radioReason23);
        radioReason24 = findViewById(R.id.radioReason24);
        radioReason25 = findViewById(R.id.radioReason25);
        inputDate = findViewById(R.id.inputDate);
        layout3 = findViewById(R.id.layout3);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        groupAppeal = findViewById(R.id.groupAppeal);
        radioAppeal1 = findViewById(R.id.radioAppeal1);
        radioAppeal2 = findViewById(R.id.radioAppeal2);
        radioAppeal3 = findViewById(R.id.radioAppeal3);
        inputAppeal = findViewById(R.id.inputAppeal);
        groupDrivingLicense = findViewById(R.id.groupDrivingLicense);
        listView = findViewById(R.id.listView);
        // Caps the photo picker at five images; the resulting getFileList() is attached to every
        // kind of submission.
        listView.setSelectMax(5);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);
        // Called last because the listeners reference fields assigned above; moving it earlier
        // would dereference null views.
        initListener();
    }

    /**
     * Returns true when value is empty, after showing msg and, if focusView is non-null, scrolling
     * to and shaking it; callers return immediately on true, so only the first missing field is
     * reported.
     */
    boolean isEmtpy(String value,String msg,View focusView) {
        if(StringUtil.isEmpty(value)) {
            toastSystem(msg);
            if (focusView != null) {
                scrollToTargetView(focusView);
                AnimatorUtils.shakeView(focusView);
            }
            return true;
        }
        return false;
    }

    /**
     * getTop() is relative to the immediate parent only, so the loop sums tops up the chain; for
     * example a field at top 40 in a section at top 300 inside a content child at 0 scrolls to
     * 340. The target must be a descendant of scrollView, or the loop climbs past it.
     */
    void scrollToTargetView(View target) {
        // 目标View相对于父布局的Y坐标
        int targetY = target.getTop();
        // 目标View的父布局
        ViewGroup parent = (ViewGroup) target.getParent();
        // 累加所有父布局的Y坐标，直到ScrollView
        while (parent != scrollView) {
            targetY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        // 将ScrollView滚动到目标View的位置
        scrollView.scrollTo(0, targetY);
    }

    void getMobile() {
        // A new SerLogic per call; only the success callback is overridden, so on failure mobile
        // keeps its previous value.
        SerLogic logic = new SerLogic();
        logic.getServicePhone("DrivingLicenseUpgrade", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object obj) {
                mobile = data;
            }
        });
    }

    void initListener() {
        btnCall.setOnClickListener(view -> {
            // With no number loaded, a tap only starts a fetch and does not dial; the user must
            // tap again once the callback has stored the number.
            if(StringUtil.isEmpty(mobile)) {
                getMobile();
                return;
            }
            AndroidUtil.showDial(this,mobile);
        });

        inputDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length over 500, e.g. typing 12 characters gives "12/500"; the
                // 500 is only displayed and not enforced here.
                tvDescCount.setText(String.format("%s/500",""+s.length()));
            }
        });
        // Hides all three sections first so switching problems never leaves two visible; an id
        // matching none of the three buttons leaves every section hidden.
        groupProblem.setOnCheckedChangeListener((group, checkedId) -> {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            if(checkedId == R.id.radioProblem1) {
                layout1.setVisibility(View.VISIBLE);
            }else if(checkedId == R.id.radioProblem2) {
                layout2.setVisibility(View.VISIBLE);
            } else if(checkedId == R.id.radioProblem3) {
                layout3.setVisibility(View.VISIBLE);
            }
        });
        // Done after the listener is registered so the listener fires and makes layout1 visible on
        // first show; swapping the two lines would leave section visibility as defined in the
        // layout file.
        radioProblem1.setChecked(true);
        // Both pickers write yyyy-MM-dd text into their field, and commit reads that text back as
        // the date value.
        inputDate.setOnClickListener(view -> selectDate(inputDate,"吊销时间"));    //yyyy-MM-dd
        inputDownDate.setOnClickListener(view -> selectDate(inputDownDate,"降级时间"));    //yyyy-MM-dd
        btnConfirm.setOnClickListener(view -> commit());
    }

    private void commit() {
        //防止重复点击
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);

        String strName = inputName.getText().toString();
        String strMobile = inputMobile.getText().toString();
        if(isEmtpy(strName,"请输入姓名",inputName)) {
            return;
        }
        if(isEmtpy(strMobile,"请输入手机号码",inputMobile)) {
            return;
        }
        // Reached only with a non-empty mobile, so this catches malformed numbers rather than
        // blank ones and uses its own shorter toast.
        if(!StringUtil.isPhoneNumber(strMobile)) {
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        // radioProblem1 is checked during initListener, so this guard matters only if the group
        // later ends up with nothing selected.
        if(!radioProblem1.isChecked() && !radioProblem2.isChecked() && !radioProblem3.isChecked()) {
            toastSystem("请选择问题类型");
            scrollToTargetView(findViewById(R.id.viewType));
            AnimatorUtils.shakeView(findViewById(R.id.viewType));
            return;
        }
        if(radioProblem1.isChecked()) {
            // strReason starts as null so that no checked reason fails the empty check below;
            // these are separate ifs, so if several were checked the last one wins, e.g. 11 and 13
            // give "3".
            String strReason=null,strLevelDate,strAppealType,strAppealMatter;
            if(radioReason11.isChecked()) {
                strReason = "1";
            }
            if(radioReason12.isChecked()) {
                strReason = "2";
            }
            if(radioReason13.isChecked()) {
                strReason = "3";
            }
            if(StringUtil.isEmpty(strReason)) {
                toastSystem("请选择降级原因");
                scrollToTargetView(findViewById(R.id.viewDeGrade));
                AnimatorUtils.shakeView(groupReason1);
                return;
            }
            // Empty until a date is chosen through selectDate; the field's hint doubles as the
            // error message.
            strLevelDate = inputDownDate.getText().toString();
            if(StringUtil.isEmpty(strLevelDate)) {
                toastSystem(inputDownDate.getHint().toString());
                scrollToTargetView(findViewById(R.id.viewDegradeDate));
                AnimatorUtils.shakeView(inputDownDate);
                return;
            }
            // Read regardless of appeal type but required only for type "3"; with types "1" or "2"
            // it is still sent, possibly empty.
            strAppealMatter = inputAppeal.getText().toString();
            if(radioAppeal1.isChecked()) {
                strAppealType = "1";
            } else if(radioAppeal2.isChecked()) {
                strAppealType = "2";
            } else if(radioAppeal3.isChecked()) {
                strAppealType = "3";
                if(StringUtil.isEmpty(strAppealMatter)) {
                    toastSystem("请输入诉求");
                    scrollToTargetView(findViewById(R.id.viewAppeal));
                    AnimatorUtils.shakeView(inputAppeal);
                    return;
                }
            } else {
                strAppealType = null;
            }
            // strAppealType is null only when no appeal button is checked, since each checked case
            // assigns a code.
            if(StringUtil.isEmpty(strAppealType)) {
                toastSystem("请选择诉求");
                scrollToTargetView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(findViewById(R.id.viewAppeal));
                return;
            }
            // The vehicle-type code sent to the server comes from the checked button's tag, not
            // its id or text; when the checked id matches no view, findViewById returns null and
            // the type stays null.
            RadioButton radioButton = findViewById(groupDrivingLicense.getCheckedRadioButtonId());
            String strDrivingType = radioButton != null ? radioButton.getTag().toString() : null;
            if(StringUtil.isEmpty(strDrivingType)) {
                toastSystem("请选择准驾车型");
                scrollToTargetView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }

            // The dialog stays up until onReceiverNotify hides it on success or failure.
            showDialog();
            SerLogic serLogic = new SerLogic();
            // Argument order is name, mobile, vehicle type, reason, downgrade date, appeal type,
            // appeal text, photos.
            serLogic.addDrivingLicenseDegrade(multiAction(Actions.Service.ACTION_ADD_POST),
                    strName,strMobile,strDrivingType,strReason,strLevelDate,strAppealType,strAppealMatter,listView.getFileList());
        }else if(radioProblem2.isChecked()) {
            String strReason=null,strCanKDate,strAppealType,strAppealMatter;
            // Unlike the downgrade branch this is an else-if chain, so the first checked reason
            // wins, giving codes "1" through "5".
            if(radioReason21.isChecked()) {
                strReason = "1";
            }else if(radioReason22.isChecked()) {
                strReason = "2";
            }else if(radioReason23.isChecked()) {
                strReason = "3";
            }else if(radioReason24.isChecked()) {
                strReason = "4";
            }else if(radioReason25.isChecked()) {
                strReason = "5";
            }
            if(StringUtil.isEmpty(strReason)) {
                toastSystem("请选择吊销原因");
                scrollToTargetView(findViewById(R.id.viewReason));
                AnimatorUtils.shakeView(findViewById(R.id.viewReason));
                return;
            }
            strCanKDate = inputDate.getText().toString();
            if(StringUtil.isEmpty(strCanKDate)) {
                // The hint is passed as a CharSequence here, while the downgrade branch converts
                // it with toString().
                toastSystem(inputDate.getHint());
                scrollToTargetView(findViewById(R.id.viewRevokeDate));
                AnimatorUtils.shakeView(inputDate);
                return;
            }
            strAppealMatter = inputAppeal.getText().toString();
            if(radioAppeal1.isChecked()) {
                strAppealType = "1";
            } else if(radioAppeal2.isChecked()) {
                strAppealType = "2";
            } else if(radioAppeal3.isChecked()) {
                strAppealType = "3";
                if(StringUtil.isEmpty(strAppealMatter)) {
                    toastSystem("请输入诉求");
                    scrollToTargetView(inputAppeal);
                    AnimatorUtils.shakeView(inputAppeal);
                    return;
                }
            } else {
                strAppealType = null;
            }
            if(StringUtil.isEmpty(strAppealType)) {
                toastSystem("请选择诉求");
                scrollToTargetView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(groupAppeal);
                return;
            }
            RadioButton radioButton = findViewById(groupDrivingLicense.getCheckedRadioButtonId());
            String strDrivingType = radioButton != null ? radioButton.getTag().toString() : null;
            if(StringUtil.isEmpty(strDrivingType)) {
                toastSystem("请选择准驾车型");
                scrollToTargetView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }

            showDialog();

            SerLogic serLogic = new SerLogic();
            serLogic.addDrivingLicenseRevoke(multiAction(Actions.Service.ACTION_ADD_POST),
                    strName,strMobile,strDrivingType,strReason,strCanKDate,strAppealType,strAppealMatter,listView.getFileList());
        }  else if(radioProblem3.isChecked()) {
            String strDesc,strAppealType,strAppealMatter;
            // The other-problem branch needs no reason or date; the free-text description from
            // inputDesc is required instead.
            strDesc = inputDesc.getText().toString();
            if(StringUtil.isEmpty(strDesc)) {
                toastSystem(inputDesc.getHint().toString());
                scrollToTargetView(findViewById(R.id.viewOther));
                AnimatorUtils.shakeView(inputDesc);
                return;
            }
            strAppealMatter = inputAppeal.getText().toString();
            if(radioAppeal1.isChecked()) {
                strAppealType = "1";
            } else if(radioAppeal2.isChecked()) {
                strAppealType = "2";
            } else if(radioAppeal3.isChecked()) {
                strAppealType = "3";
                if(StringUtil.isEmpty(strAppealMatter)) {
                    toastSystem("请输入诉求");
                    scrollToTargetView(findViewById(R.id.viewAppeal));
                    AnimatorUtils.shakeView(inputAppeal);
                    return;
                }
            } else {
                strAppealType = null;
            }
            if(StringUtil.isEmpty(strAppealType)) {
                toastSystem("请选择诉求");
                scrollToTargetView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(groupAppeal);
                return;
            }
            RadioButton radioButton = findViewById(groupDrivingLicense.getCheckedRadioButtonId());
            String strDrivingType = radioButton != null ? radioButton.getTag().toString() : null;
            if(StringUtil.isEmpty(strDrivingType)) {
                toastSystem("请选择准驾车型");
                scrollToTargetView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }

            showDialog();

            SerLogic serLogic = new SerLogic();
            // The description goes after the appeal text here, unlike the reason and date
            // positions used by the other two submit methods.
            serLogic.addDrivingLicenseOther(multiAction(Actions.Service.ACTION_ADD_POST),
                    strName,strMobile,strDrivingType,strAppealType,strAppealMatter,strDesc,listView.getFileList());
        }
    }

    void selectDate(TextView target,String title) {
        //选择时间
        new SelectDateDialog.Builder(getContext())
                .setTitleText(title)
                .setRange(DateEntity.yearOnFuture(-6),DateEntity.today(),DateEntity.today())
                .setOnDatePickedListener((year, month, day) -> {
                    // Starts from the current instant and overwrites only year, month and day; the
                    // time of day is kept, but the yyyy-MM-dd format drops it.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR,year);
                    calendar.set(Calendar.MONTH,month);
                    calendar.set(Calendar.DAY_OF_MONTH,day);

                    target.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd"));
                })
                .show();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Pre-fills name and mobile from the stored user info; both stay editable and are
        // validated again in commit.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());

        // The banner holds a single local drawable resource id, loaded into each holder's image
        // view through Glide.
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.drawable.ser_banner_driving_license_upgrade);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });

        // Fetches the hotline number early so the first tap on the call button can usually dial at
        // once.
        getMobile();
    }

    @Override
    public void onReceiverNotify(int action, Object tag, int loadType) {
        // loadType 0: 成功; 3、4: 失败
        switch (loadType) {
            case 0: {
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            }
            case 3:
            case 4:
                hideDialog();
                toast(tag);
                break;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
}
