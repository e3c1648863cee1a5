/*
 * Collects a debt-relief application and submits it through SerLogic, with one of two sub-forms
 * chosen by a radio group. Name and mobile are prefilled from stored user info, and the
 * radio1/radio2 choice swaps layout1 and layout2 into view. commit() checks fields in screen order
 * and stops at the first failure with a toast, scroll and shake. Once every check passes, it shows
 * a progress dialog and calls the submit method that matches the chosen branch under
 * ACTION_ADD_POST. onReceiverNotify closes the dialog and either toasts the error or finishes the
 * screen. A service phone number is fetched at startup and again on demand, so the call button can
 * dial it.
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

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.layout.ShapeLinearLayout;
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
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 停息挂账申请
 */
public class ATSuspensionOfInterest extends BaseActivity {

    /**
     * Root scroll container; scrollToTargetView climbs parents until it reaches this view, so
     * every view passed there must be nested inside it.
     */
    private NestedScrollView scrollView;
    private Banner banner;
    private ShapeEditText inputName;
    private ShapeEditText inputMobile;
    private RadioGroup group1;
    private RadioButton radio1;
    private RadioButton radio2;
    private LinearLayout layout1;
    private InputItemView inputBankName;
    private InputItemView inputMoney1;
    private InputItemView inputOverNum1;
    private RadioButton radioProsecutionYes;
    private RadioButton radioProsecutionNo;
    private RadioButton radioCollectionYes;
    private RadioButton radioCollectionNo;
    private RadioButton radioLetterYes;
    private RadioButton radioLetterNo;
    private RadioButton radioType1;
    private RadioButton radioType2;
    private RadioButton radioType3;
    private RadioButton radioType4;
    private AppCompatCheckBox box1;
    private AppCompatCheckBox box2;
    private AppCompatCheckBox box3;
    private LinearLayout layout2;
    private InputItemView inputCompanyName2;
    private ShapeTextView inputDate;
    private InputItemView inputTotalMoney2;
    private InputItemView inputTotalPhase;
    private InputItemView inputPhaseMoney, inputPhase;
    private RadioGroup groupOver;
    private RadioButton radioOverYes;
    private RadioButton radioOverNo;
    private RequiredTextView lableReason;
    private ShapeLinearLayout layoutReason;
    private EditText inputDesc;
    private TextView tvDescCount;
    private SelectPhotoRecyclerView listView;
    private Button btnConfirm;

    private TextView btnCall;
    /**
     * Service phone number set by getMobile's success callback; it stays unset until that request
     * succeeds.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_suspension_of_interest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);

        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        group1 = findViewById(R.id.group1);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);

        layout1 = findViewById(R.id.layout1);
        inputBankName = findViewById(R.id.inputBankName);
        inputMoney1 = findViewById(R.id.inputMoney1);
        inputOverNum1 = findViewById(R.id.inputOverNum1);
        radioProsecutionYes = findViewById(R.id.radioProsecutionYes);
        radioProsecutionNo = findViewById(R.id.radioProsecutionNo);
        radioCollectionYes = findViewById(R.id.radioCollectionYes);
        radioCollectionNo = findViewById(R.id.radioCollectionNo);
        radioLetterYes = findViewById(R.id.radioLetterYes);
        radioLetterNo = findViewById(R.id.radioLetterNo);
        radioType1 = findViewById(R.id.radioType1);
        radioType2 = findViewById(R.id.radioType2);
        radioType3 = findViewById(R.id.radioType3);
        radioType4 = findViewById(R.id.radioType4);
        box1 = findViewById(R.id.box1);
        box2 = findViewById(R.id.box2);
        box3 = findViewById(R.id.box3);

        layout2 = findViewById(R.id.layout2);
        inputCompanyName2 = findViewById(R.id.inputCompanyName2);
        inputDate = findViewById(R.id.inputDate);
        inputTotalMoney2 = findViewById(R.id.inputTotalMoney2);
        inputTotalPhase = findViewById(R.id.inputTotalPhase);
        inputPhaseMoney = findViewById(R.id.inputPhaseMoney);
        inputPhase = findViewById(R.id.inputPhase);
        groupOver = findViewById(R.id.groupOver);
        radioOverYes = findViewById(R.id.radioOverYes);
        radioOverNo = findViewById(R.id.radioOverNo);
        lableReason = findViewById(R.id.lableReason);
        layoutReason = findViewById(R.id.layoutReason);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        listView = findViewById(R.id.listView);
        // Caps attached photos at five; getFileList() passes the chosen files to whichever submit
        // call runs.
        listView.setSelectMax(5);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        // Starts on the first sub-form, which matches the branch commit takes when radio1 is
        // checked.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        // Any checked id other than radio1 shows the second sub-form, so radio2 and any other id
        // both land in the else branch.
        group1.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio1) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
        });
        groupOver.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reason label and box appear only for radioOverYes; commit reads inputDesc
                // only in that case, so text left in a hidden box is not sent.
                int visible = checkedId == R.id.radioOverYes ? View.VISIBLE : View.GONE;
                lableReason.setVisibility(visible);
                layoutReason.setVisibility(visible);
            }
        });

        inputDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the live length against 500, e.g. 37 typed characters give "37/500"; this
                // watcher only reports the count and does not cut the text.
                tvDescCount.setText(String.format("%s/500", s.length() + ""));
            }
        });

        inputDate.setOnClickListener(view -> {
            // The picker's range starts six years back and ends today, with today preselected, so
            // no future loan date can be picked.
            new SelectDateDialog.Builder(this)
                    .setTitleText("借款日期")
                    .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                    .setOnDatePickedListener(new OnDatePickedListener() {
                        @Override
                        public void onDatePicked(int year, int month, int day) {
                            // Starts from the current instant and replaces only year, month and
                            // day; the yyyy-MM-dd pattern then drops the time of day.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            inputDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    }).show();
        });

        btnConfirm.setOnClickListener(view -> commit());
        // If the number has not arrived yet, a tap starts a new fetch instead of dialing, and the
        // user must tap again once it succeeds.
        btnCall.setOnClickListener(view -> {
            if (StringUtil.isEmpty(mobile)) {
                getMobile();
            } else {
                AndroidUtil.showDial(this, mobile);
            }
        });
    }

    private void commit() {
        // Ignores rapid repeat taps, so one press cannot send the application twice.
        if (AndroidUtil.isFastDoubleClick()) return;
        hideKeyboard(this);
        String name = inputName.getText().toString();
        // This local shadows the service-phone field; from here on, commit sends the applicant's
        // number.
        String mobile = inputMobile.getText().toString();
        if (isEmtpy(name, "请输入姓名", inputName)) return;
        if (isEmtpy(mobile, "请输入手机号码", inputMobile)) return;
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            AnimatorUtils.shakeView(inputMobile);
            scrollToTargetView(inputMobile);
            return;
        }
        String type = radio2.isChecked() ? "2" : "1";
        if (isEmtpy(type, "请选择类型", findViewById(R.id.viewType))) return;
        // The branch follows radio1 alone; whenever it is not checked, the second sub-form's
        // fields are checked and sent.
        if (radio1.isChecked()) {
            String backName = inputBankName.getText().toString();
            if (isEmtpy(backName, inputBankName.getHintText(), inputBankName)) return;
            if (isEmtpy(inputMoney1.getText(), inputMoney1.getHintText(), inputMoney1)) return;
            // The parse default is 0, so text that parses to zero and text that fails to parse are
            // both refused here.
            if (StringUtil.parseDouble(inputMoney1.getText(), 0) == 0) {
                toastSystem("欠款总金额不能为0！");
                scrollToTargetView(inputMoney1);
                AnimatorUtils.shakeView(inputMoney1);
                return;
            }
            // The amount is scaled by 100 before formatting, e.g. an input of 1234.5 passes
            // 123450.0 to formatMoney.
            String money = StringUtil.formatMoney(StringUtil.parseDouble(inputMoney1.getText(), 0) * 100);
            String overNum = inputOverNum1.getText();
            if (isEmtpy(overNum, inputOverNum1.getHintText(), inputOverNum1)) return;
            // Each yes/no pair maps to "1" for yes and "2" for no; the value stays null when
            // neither is checked, and the next check reports that as missing.
            String procution = null;
            if (radioProsecutionYes.isChecked()) procution = "1";
            if (radioProsecutionNo.isChecked()) procution = "2";
            if (isEmtpy(procution, "请选择是否被起诉", findViewById(R.id.viewProcSel))) return;
            String collection = null;
            if (radioCollectionYes.isChecked()) collection = "1";
            if (radioCollectionNo.isChecked()) collection = "2";
            if (isEmtpy(collection, "请选择是否被催收", findViewById(R.id.viewCollectionSel))) return;
            String lowyer = null;
            if (radioLetterYes.isChecked()) lowyer = "1";
            if (radioLetterNo.isChecked()) lowyer = "2";
            if (isEmtpy(lowyer, "请选择是否收到律师函", findViewById(R.id.viewLocSel))) return;
            String refund = null;
            // Repayment choice is encoded as "1" to "4" in the order radioType1 to radioType4.
            if (radioType1.isChecked()) refund = "1";
            if (radioType2.isChecked()) refund = "2";
            if (radioType3.isChecked()) refund = "3";
            if (radioType4.isChecked()) refund = "4";
            if (isEmtpy(refund, "请选择期望还款方式", findViewById(R.id.viewPayment))) return;
            // Checked boxes are collected in box order, e.g. box1 and box3 give ["1","3"], and
            // formatStr joins them with a comma for the request. An empty list is refused below.
            List<String> list = new ArrayList<>();
            if (box1.isChecked()) list.add("1");
            if (box2.isChecked()) list.add("2");
            if (box3.isChecked()) list.add("3");
            if (!StringUtil.isListValidate(list)) {
                toastSystem("请选择委托事项");
                scrollToTargetView(findViewById(R.id.viewAppealSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewAppealSel));
                return;
            }

            // The dialog opened here is closed in onReceiverNotify on success (type 0) and on
            // error (types 3 and 4).
            showDialog();
            new SerLogic().addSuspensionOfInterestCard(multiAction(Actions.Service.ACTION_ADD_POST),
                    name,
                    mobile,
                    backName,
                    money,
                    overNum,
                    procution,
                    collection,
                    lowyer,
                    refund,
                    StringUtil.formatStr(",", list),
                    listView.getFileList());
        } else {
            String companyName = inputCompanyName2.getText();
            if (isEmtpy(companyName, inputCompanyName2.getHintText(), inputCompanyName2)) return;
            String date = inputDate.getText().toString();
            // inputDate is only filled by the picker, so an untouched date fails here and the view
            // scrolls to the viewCreditTime row.
            if (isEmtpy(date, inputDate.getHint().toString(), findViewById(R.id.viewCreditTime))) return;
            if (isEmtpy(inputTotalMoney2.getText(), inputTotalMoney2.getHintText(), inputTotalMoney2))
                return;
            if (StringUtil.parseDouble(inputTotalMoney2.getText(), 0) == 0) {
                toastSystem("到账金额不能为0！");
                scrollToTargetView(inputTotalMoney2);
                AnimatorUtils.shakeView(inputTotalMoney2);
                return;
            }
            // Same scaling as the first branch: an input of 5000 sends the formatted result of
            // 500000.0.
            String totalMoney = StringUtil.formatMoney(StringUtil.parseDouble(inputTotalMoney2.getText(), 0) * 100);
            if (isEmtpy(inputTotalPhase.getText(), inputTotalPhase.getHintText(), inputTotalPhase))
                return;
            String totalPhase = inputTotalPhase.getText();
            if (isEmtpy(inputPhaseMoney.getText(), inputPhaseMoney.getHintText(), inputPhaseMoney))
                return;
            if (StringUtil.parseDouble(inputPhaseMoney.getText(), 0) == 0) {
                toastSystem("每期还款金额不能为0！");
                scrollToTargetView(inputPhaseMoney);
                AnimatorUtils.shakeView(inputPhaseMoney);
                return;
            }
            // Per-phase repayment is also scaled by 100 after the zero check above has refused an
            // empty or zero value.
            String phaseAmt = StringUtil.formatMoney(StringUtil.parseDouble(inputPhaseMoney.getText(), 0) * 100);
            if (isEmtpy(inputPhase.getText(), inputPhase.getHintText(), inputPhase)) return;
            String phase = inputPhase.getText();
            // overReason stays null on the radioOverNo path, so no reason is sent then; overScope
            // uses the same "1"/"2" coding as the other yes/no pairs.
            String overReason = null;
            String overScope = null;
            if (radioOverYes.isChecked()) overScope = "1";
            if (radioOverNo.isChecked()) overScope = "2";
            if (isEmtpy(overScope, "请选择是否预期", findViewById(R.id.viewOverdueSel))) return;
            // A reason is required only when radioOverYes is checked, matching the rows that the
            // groupOver listener shows.
            if (radioOverYes.isChecked()) {
                overReason = inputDesc.getText().toString();
                if (isEmtpy(overReason, inputDesc.getHint().toString(), findViewById(R.id.lableReason)))
                    return;
            }

            showDialog();
            new SerLogic().addSuspensionOfInterest(multiAction(Actions.Service.ACTION_ADD_POST),
                    name,
                    mobile,
                    companyName,
                    date,
                    totalMoney,
                    totalPhase,
                    phase,
                    phaseAmt,
                    overScope,
                    overReason,
                    listView.getFileList());
        }
    }

    /**
     * Returns true after toasting msg. Each caller returns at once on true, so only the first
     * failing field is reported. A null view skips the scroll and shake but still shows the
     * message.
     */
    boolean isEmtpy(String str, String msg, View view) {
        if (StringUtil.isEmpty(str)) {
            toastSystem(msg);
            if (view != null) {
                scrollToTargetView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the view's top to each ancestor's top until scrollView is reached, which gives the
     * view's offset inside the scroll content. For example, a view at top 40 inside a layout at
     * top 300 scrolls to 340. The view must be a descendant of scrollView.
     */
    void scrollToTargetView(View view) {
        int offset = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != scrollView) {
            offset += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, offset);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prefills from stored user info; the user may edit both fields before commit checks them.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());

        // The banner holds a single local drawable, which Glide loads into the holder's image
        // view.
        List<Integer> datas = new ArrayList<>();
        datas.add(R.drawable.ser_banner_stop_hang_interest);

        BannerImageAdapter<Integer> adapter = new BannerImageAdapter<Integer>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        };
        banner.setAdapter(adapter);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });

        // Fetched at startup so the call button can usually dial at once instead of fetching
        // first.
        getMobile();
    }

    void getMobile() {
        // Only success is handled. On failure, mobile stays unset and the next tap on btnCall
        // retries the request.
        new SerLogic().getServicePhone("StopAndHangInterest", new BaseLogic<String>() {
            @Override
            protected void success(int code, int type, String data, Object obj) {
                mobile = data;
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object object, int type) {
        // Types 3 and 4 close the dialog and toast the payload for any action. Type 0 finishes the
        // screen only for ACTION_ADD_POST, and other codes are ignored.
        switch (type) {
            case 3:
            case 4:
                hideDialog();
                toast(object);
                break;
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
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
