/*
 * Screen for a car loan application: it prefills name and phone from the stored user, shows a
 * one-image banner and fetches a service phone number for the call button. Tapping confirm runs
 * commit, which checks the fields in a fixed order and stops at the first failure with a toast, a
 * scroll to the field and a shake. When every check passes it scales the amounts by 100, formats
 * them and sends them with the picked photos through SerLogic. The result arrives in
 * onReceiverNotify, which hides the progress dialog and closes the screen on success. The mobile
 * field is written by getMobile's async callback and read by the call button.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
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
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ATCarLoan extends BaseActivity {
    private Banner banner;
    private NestedScrollView scrollView;
    private InputItemView inputName, inputMobile, inputCarModel, inputCarPrice, inputCarLoan, inputExtraMoney;
    private ShapeTextView inputDate;
    private AppCompatCheckBox box11, box12, box13, box14, box15;
    private TextView textView, btnCall;
    private SelectPhotoRecyclerView listView;
    private Button btnConfirm;
    private ViewGroup extraMoneyLayout;
    /**
     * Created on the first date tap and then reused, so the dialog keeps the last picked date.
     */
    private SelectDateDialog.Builder selectDateDialog;
    /**
     * Service hotline number; it stays null until getMobile succeeds.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        // Only the uiAction channel is observed, and all submit results reach onReceiverNotify
        // through it.
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_car_loan;
    }

    @Override
    protected void initView(Bundle bundle) {
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        scrollView = findViewById(R.id.scrollView);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        inputCarModel = findViewById(R.id.inputCarModel);
        inputCarPrice = findViewById(R.id.inputCarPrice);
        inputCarLoan = findViewById(R.id.inputCarLoan);
        inputExtraMoney = findViewById(R.id.inputExtraMoney);
        inputDate = findViewById(R.id.inputDate);
        box11 = findViewById(R.id.box11);
        box12 = findViewById(R.id.box12);
        box13 = findViewById(R.id.box13);
        box14 = findViewById(R.id.box14);
        box15 = findViewById(R.id.box15);
        textView = findViewById(R.id.textView);
        listView = findViewById(R.id.listView);
        // Caps the photo picker at five images; commit attaches the picked files to the loan
        // request.
        listView.setSelectMax(5);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);
        extraMoneyLayout = findViewById(R.id.extraMoneyLayout);
        initListener();
    }

    void initListener() {
        // If the hotline has not loaded yet, because the first fetch is still pending or failed, a
        // tap starts another fetch instead of dialing, and the user must tap again once it
        // arrives.
        btnCall.setOnClickListener(v -> {
            if (StringUtil.isEmpty(mobile)) {
                getMobile();
            } else {
                AndroidUtil.showDial(this, mobile);
            }
        });
        btnConfirm.setOnClickListener(view -> commit());
        inputDate.setOnClickListener(v -> {
            if (null == selectDateDialog) {
                selectDateDialog = new SelectDateDialog.Builder(getContext())
                        .setTitleText("购车日期")
                        .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                        .setOnDatePickedListener((year, month, day) -> {
                            // The Calendar starts from now and only its date fields are
                            // overwritten; the text shows just yyyy-MM-dd.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            inputDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        });
            }
            selectDateDialog.show();
        });
    }


    /**
     * Returns true on empty text so callers can return at once; a null shakeView skips the scroll
     * and the shake.
     */
    boolean isEmtpy(String text, String showError, View shakeView) {
        if (StringUtil.isEmpty(text)) {
            toastSystem(showError);
            if (shakeView != null) {
                scrollToTargetView(shakeView);
                AnimatorUtils.shakeView(shakeView);
            }
            return true;
        }

        return false;
    }

    /**
     * Adds getTop up the parent chain until it reaches scrollView, which gives the view's offset
     * inside the scroll content. Example: a field at top 40 inside a block at top 300 scrolls to
     * 340. The view must sit inside scrollView, or the walk runs off the top of the tree.
     */
    void scrollToTargetView(View targetView) {
        int dy = targetView.getTop();
        ViewGroup parent = (ViewGroup) targetView.getParent();
        while (parent != scrollView) {
            dy += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, dy);
    }

    private void commit() {
        // Drops rapid repeat taps so the request is not sent twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);

        String name = inputName.getText();
        // This local shadows the mobile field; it holds the applicant's number, not the hotline.
        String mobile = inputMobile.getText();
        String carModel = inputCarModel.getText();
        String carPrice = inputCarPrice.getText();
        String carLoan = inputCarLoan.getText();
        String date = inputDate.getText().toString();
        String extraMoney = inputExtraMoney.getText();
        List<String> extraTypes = new ArrayList<>();


        if (isEmtpy(name, "请输入姓名", inputName)) {
            return;
        }
        if (isEmtpy(mobile, "请输入手机号码", inputMobile)) {
            return;
        }
        // The format check runs only after the emptiness check, so the user sees one message at a
        // time.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        if (isEmtpy(carModel, inputCarModel.getHintText(), inputCarModel)) {
            return;
        }
        if (isEmtpy(carPrice, inputCarPrice.getHintText(), inputCarPrice)) {
            return;
        }
        // Text that does not parse also falls back to 0, so "abc" gets the same zero-amount
        // message as "0".
        if (StringUtil.parseDouble(inputCarPrice.getText(), 0) == 0) {
            toastSystem("购车金额不能为0！");
            scrollToTargetView(inputCarPrice);
            AnimatorUtils.shakeView(inputCarPrice);
            return;
        }
        if (isEmtpy(carLoan, inputCarLoan.getHintText(), inputCarLoan)) {
            return;
        }
        if (StringUtil.parseDouble(inputCarLoan.getText(), 0) == 0) {
            toastSystem("贷款金额不能为0！");
            scrollToTargetView(inputCarLoan);
            AnimatorUtils.shakeView(inputCarLoan);
            return;
        }
        if (isEmtpy(date, inputDate.getHint().toString(), inputDate)) {
            return;
        }

        // Only direct CheckBox children of extraMoneyLayout are read, and their labels are
        // collected in layout order.
        for (int i = 0; i < extraMoneyLayout.getChildCount(); i++) {
            View childAt = extraMoneyLayout.getChildAt(i);
            if (childAt instanceof CheckBox) {
                CheckBox box = (CheckBox) childAt;
                if (box.isChecked()) {
                    extraTypes.add(box.getText().toString());
                }
            }
        }
        // At least one extra-charge type must be ticked before the amount is checked.
        if (!(StringUtil.isListValidate(extraTypes))) {
            toastSystem("请选择附加费用种类");
            // The view scrolls to the viewExtra label, but the whole checkbox group is shaken.
            View viewExtra = findViewById(R.id.viewExtra);
            scrollToTargetView(viewExtra);
            AnimatorUtils.shakeView(extraMoneyLayout);
            return;
        }

        if (isEmtpy(extraMoney, inputExtraMoney.getHintText(), inputExtraMoney)) {
            return;
        }

        // This progress dialog is hidden again in onReceiverNotify on success or failure.
        showDialog();
        // Each amount is multiplied by 100 before formatting; for example "12.5" becomes 1250.0
        // and is then passed to formatMoney.
        String transportCost = StringUtil.formatMoney(StringUtil.parseDouble(extraMoney, 0) * 100);
        String price = StringUtil.formatMoney(StringUtil.parseDouble(carPrice, 0) * 100);
        String loan = StringUtil.formatMoney(StringUtil.parseDouble(carLoan, 0) * 100);

        HttpParams params = new HttpParams();
        params.addParam("userId", SpUtils.getUserInfo().getId());
        params.addParam("userIdentity", "0");
        params.addParam("personName", name);

        params.addParam("cellphone", mobile);
        params.addParam("carBrandModel", carModel);
        params.addParam("carPayment", price);
        params.addParam("loanAmount", loan);
        params.addParam("buyCarTime", date);
        // The ticked labels are joined with commas, so two boxes give "A,B".
        params.addParam("extraChargeType", StringUtil.formatStr(",", extraTypes));
        params.addParam("extraChargeAmount", transportCost);

        SerLogic logic = new SerLogic();
        // The picked photo files go along with the form parameters, and the result comes back
        // under ACTION_ADD_POST.
        logic.addCarLoan(multiAction(Actions.Service.ACTION_ADD_POST), params, listView.getFileList());
    }

    @Override
    protected void initData(Bundle bundle) {
        // The fields are only prefilled; the user can still edit them before submitting.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());

        List<Integer> dataMain = new ArrayList<>();
        // The banner shows a single local drawable, and its click listener does nothing.
        dataMain.add(R.drawable.ser_banner_carloans);
        banner.setAdapter(new BannerImageAdapter<Integer>(dataMain) {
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
        // The hotline is fetched up front so the first tap on the call button can dial at once.
        getMobile();
    }

    void getMobile() {
        SerLogic logic = new SerLogic();
        // Only success is handled; on failure mobile stays null, and the call button fetches
        // again.
        logic.getServicePhone("CarLoans", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object returnObject) {
                mobile = data;
            }

        });
    }


    @Override
    public void onReceiverNotify(int action, Object data, int what) {
        // When what is 0, only the submit action hides the dialog and closes the screen. When what
        // is 3 or 4, the dialog is hidden and data is shown as a toast, and the screen stays open
        // for another try.
        switch (what) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data);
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
