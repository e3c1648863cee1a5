/*
 * Collects a relief request with the user's name and phone plus one of two sets of case fields,
 * chosen by a radio group, and submits it with up to five selected photos. initView binds the
 * views and wires the radio group to swap between two field panels. commit checks the visible
 * panel field by field and stops at the first failure with a toast, a scroll and a shake;
 * otherwise it shows a dialog and passes the values to SerLogic. The result comes back through
 * onReceiverNotify, which hides the dialog and, on success for ACTION_ADD_POST, closes the screen.
 * A contact number fetched in initData backs the call button.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ATHighInterestRate extends BaseActivity
{
    private NestedScrollView scrollView;
    private Banner banner;
    private ShapeEditText inputName;
    private ShapeEditText inputMobile;
    private RadioGroup group1;
    private RadioButton radio1;
    private RadioButton radio2;
    private LinearLayout layout1;
    private InputItemView inputCompanyName;
    private InputItemView inputCardNum;
    private InputItemView inputCardYears;
    private InputItemView inputMoney1;
    private InputItemView inputTotalMoney1;
    private InputItemView inputOverNum1;
    private LinearLayout layout2;
    private InputItemView inputCompanyName2;
    private InputItemView inputTotalMoney2;
    private InputItemView inputTotalPhase;
    private InputItemView inputPhaseMoney;
    private InputItemView inputPhase;
    private InputItemView inputOverPhase;
    private InputItemView inputRate1;
    private InputItemView inputRate2;
    private InputItemView inputMoney2;
    /**
     * Photo picker whose file list is sent with either submission; initView caps it at five
     * images.
     */
    private SelectPhotoRecyclerView listView;
    private Button btnConfirm;
    private TextView btnCall;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_high_interest_rate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle so it is started and stopped along with the
        // screen.
        banner.addBannerLifecycleObserver(this);

        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        group1 = findViewById(R.id.group1);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        layout1 = findViewById(R.id.layout1);
        inputCompanyName = findViewById(R.id.inputCompanyName);
        inputCardNum = findViewById(R.id.inputCardNum);
        inputCardYears = findViewById(R.id.inputCardYears);
        inputMoney1 = findViewById(R.id.inputMoney1);
        inputTotalMoney1 = findViewById(R.id.inputTotalMoney1);
        inputOverNum1 = findViewById(R.id.inputOverNum1);
        layout2 = findViewById(R.id.layout2);
        inputCompanyName2 = findViewById(R.id.inputCompanyName2);
        inputTotalMoney2 = findViewById(R.id.inputTotalMoney2);
        inputTotalPhase = findViewById(R.id.inputTotalPhase);
        inputPhaseMoney = findViewById(R.id.inputPhaseMoney);
        inputPhase = findViewById(R.id.inputPhase);
        inputOverPhase = findViewById(R.id.inputOverPhase);
        inputRate1 = findViewById(R.id.inputRate1);
        inputRate2 = findViewById(R.id.inputRate2);
        inputMoney2 = findViewById(R.id.inputMoney2);
        listView = findViewById(R.id.listView);
        listView.setSelectMax(5);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        // radio1 shows layout1 and hides layout2; any other id, including -1 when the group is
        // cleared, shows layout2 instead, so exactly one panel is visible after each change.
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio1)
                {
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                } else
                {
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                }
            }
        });
        btnConfirm.setOnClickListener(v -> {
            commit();
        });
        // The first tap may only start the number lookup and return; the user has to tap again
        // once the response has filled mobile.
        btnCall.setOnClickListener(v -> {
            if (StringUtil.isEmpty(mobile)) {
                getMobile();
                return;
            }
            AndroidUtil.showDial(this, mobile);
        });
        // Set after the listener is registered so the listener runs once and shows layout1 at
        // start; setting it earlier would leave both panels at their layout-file visibility.
        radio1.setChecked(true);
    }

    private void commit() {
        // Drops a tap that follows the previous one too quickly, which would otherwise send the
        // same request twice.
        if (AndroidUtil.isFastDoubleClick()){
            return;
        }
        hideKeyboard(this);
        // temp and extra to extra8 hold different fields in each branch: radio1 fills temp through
        // extra5 and radio2 fills temp through extra8. They are passed by position, so their order
        // must match the SerLogic parameters.
        String name, phone, temp, extra,
               extra2, extra3,
               extra4, extra5,
               extra6, extra7,
               extra8;

        name = inputName.getText().toString();
        phone = inputMobile.getText().toString();

        // Fields are checked top to bottom and each failure returns at once, so only the first
        // empty field is highlighted.
        if (isEmtpy(name, "请输入姓名", inputName)) return;
        if (isEmtpy(phone, "请输入手机号码", inputMobile)) return;
        if (!StringUtil.isPhoneNumber(phone))
        {
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        if (!radio1.isChecked() && !radio2.isChecked())
        {
            toastSystem("请选择类型");
            scrollToTargetView(findViewById(R.id.viewType));
            AnimatorUtils.shakeView(findViewById(R.id.viewType));
            return;
        }
        // First panel: company, credit inquiry, inquiry period, credit limit, used credit and
        // overdue count, in the order they are sent.
        if (radio1.isChecked())
        {
            //评估公司
            temp = inputCompanyName.getText();
            // The field's hint text doubles as the error toast, so changing a hint changes the
            // message too.
            if (isEmtpy(temp, inputCompanyName.getHintText(), inputCompanyName)) return;

            //征信查询
            extra = inputCardNum.getText();
            if (isEmtpy(extra, inputCardNum.getHintText(), inputCardNum)) return;

            //征信查询时限
            extra2 = inputCardYears.getText();
            if (isEmtpy(extra2, inputCardYears.getHintText(), inputCardYears)) return;

            //授信额度
            extra3 = inputMoney1.getText();
            if (isEmtpy(extra3, inputMoney1.getHintText(), inputMoney1)) return;
            // parseDouble falls back to 0, so text that does not parse is rejected here just like
            // a literal zero, for example "abc" gives 0.
            if (StringUtil.parseDouble(extra3, 0) == 0) {
                toastSystem("金额不能为0！");
                scrollToTargetView(inputMoney1);
                AnimatorUtils.shakeView(inputMoney1);
                return;
            }
            // The typed amount is multiplied by 100 before formatting and replaces the raw text;
            // for example "12.5" becomes 1250.0 passed to formatMoney.
            extra3 = StringUtil.formatMoney(StringUtil.parseDouble(extra3, 0) * 100);

            //已授信额度
            extra4 = inputTotalMoney1.getText();
            if (isEmtpy(extra4, inputTotalMoney1.getHintText(), inputTotalMoney1)) return;
            if (StringUtil.parseDouble(extra4, 0) == 0) {
                toastSystem("金额不能为0！");
                scrollToTargetView(inputTotalMoney1);
                AnimatorUtils.shakeView(inputTotalMoney1);
                return;
            }
            extra4 = StringUtil.formatMoney(StringUtil.parseDouble(extra4, 0) * 100);

            //逾期次数
            extra5 = inputOverNum1.getText();
            if (isEmtpy(extra5, inputOverNum1.getHintText(), inputOverNum1)) return;

            // The dialog opened here is closed only in onReceiverNotify, on success or on codes 3
            // and 4.
            showDialog();
            new SerLogic()
                    .addFeneration(multiAction(Actions.Service.ACTION_ADD_POST),
                            name, phone,
                            temp, extra,
                            extra2, extra3,
                            extra4, extra5,
                            listView.getFileList());
        } else if (radio2.isChecked())
        {
            //评估公司名称
            temp = inputCompanyName2.getText();
            if (isEmtpy(temp, inputCompanyName2.getHintText(), inputCompanyName2)) return;

            //贷款金额
            extra = inputTotalMoney2.getText();
            if (isEmtpy(extra, inputTotalMoney2.getHintText(), inputTotalMoney2)) return;
            if (StringUtil.parseDouble(extra, 0) == 0) {
                toastSystem("贷款金额不能为0！");
                scrollToTargetView(inputTotalMoney2);
                AnimatorUtils.shakeView(inputTotalMoney2);
                return;
            }
            // Scaled by 100 like the other amounts before it is sent.
            extra = StringUtil.formatMoney(StringUtil.parseDouble(extra, 0) * 100);

            //贷款期数
            extra2 = inputTotalPhase.getText();
            if (isEmtpy(extra2, inputTotalPhase.getHintText(), inputTotalPhase)) return;

            //每期还款金额
            extra3 = inputPhaseMoney.getText();
            if (isEmtpy(extra3, inputPhaseMoney.getHintText(), inputPhaseMoney)) return;
            // Scaled by 100 in the same way as the other amounts.
            extra3 = StringUtil.formatMoney(StringUtil.parseDouble(extra3, 0) * 100);

            //再还款期数
            extra4 = inputPhase.getText();
            if (isEmtpy(extra4, inputPhase.getHintText(), inputPhase)) return;
            // Rejected when it parses to 0, but it is sent as typed rather than scaled.
            if (StringUtil.parseDouble(extra4, 0) == 0) {
                toastSystem("还款金额不能为0！");
                scrollToTargetView(inputPhase);
                AnimatorUtils.shakeView(inputPhase);
                return;
            }
            //还款逾期金额
            extra5 = inputOverPhase.getText();
            if (isEmtpy(extra5, inputOverPhase.getHintText(), inputOverPhase)) return;

            //再还款最高利率
            extra6 = inputRate1.getText();
            // Both rates are only checked for emptiness and are sent as typed.
            if (isEmtpy(extra6, inputRate1.getHintText(), inputRate1)) return;
            //最近再还款利率
            extra7 = inputRate2.getText();
            if (isEmtpy(extra7, inputRate2.getHintText(), inputRate2)) return;

            //罚息
            extra8 = inputMoney2.getText();
            if (isEmtpy(extra8, inputMoney2.getHintText(), inputMoney2)) return;
            if (StringUtil.parseDouble(extra8, 0) == 0)
            {
                toastSystem("罚息金额不能为0！");
                scrollToTargetView(inputMoney2);
                AnimatorUtils.shakeView(inputMoney2);
                return;
            }
            extra8 = StringUtil.formatMoney(StringUtil.parseDouble(extra8, 0) * 100);

            showDialog();
            // Same action code as the first branch, so onReceiverNotify handles both submissions
            // alike; this call takes eleven strings plus the file list.
            new SerLogic()
                    .addFenerationInternet(multiAction(Actions.Service.ACTION_ADD_POST),
                            name, phone,
                            temp, extra,
                            extra2, extra3,
                            extra4, extra5,
                            extra6, extra7,
                            extra8, listView.getFileList());
        }
    }

    /**
     * Stays null until getServicePhone succeeds; the call button checks it before dialing.
     */
    private String mobile;
    void getMobile() {
        // Only success is overridden, so after a failed lookup mobile stays empty and the next tap
        // on the call button retries the lookup.
        new SerLogic().getServicePhone("HighInterestRateRelief", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String response, Object returnObject) {
                mobile = response;
            }
        });
    }
    /**
     * Returns true after showing msg when value is empty; a null target skips the scroll and shake
     * but still reports empty.
     */
    boolean isEmtpy(String value, String msg, View target) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(msg);
            if (target != null) {
                scrollToTargetView(target);
                AnimatorUtils.shakeView(target);
            }
            return true;
        }
        return false;
    }
    // Sums the offsets up to the scroll view so the target is scrolled into view
    void scrollToTargetView(View child) {
        // getTop is relative to the direct parent, so each ancestor's top is added until
        // scrollView is reached. For example, a field at 40 inside a layout at 300 scrolls to 340.
        // The view must be a descendant of scrollView.
        int top = child.getTop();
        ViewGroup parent = (ViewGroup) child.getParent();
        while (parent != scrollView) {
            top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, top);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prefills name and phone from the stored user info, so both checks usually pass without
        // typing.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        // A single local drawable id, loaded into each banner page through Glide.
        List<Integer> banners = new ArrayList<>();
        banners.add(R.drawable.ser_banner_high_rate);
        banner.setAdapter(new BannerImageAdapter<Integer>(banners){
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
        // Fetches the number up front so the first tap on the call button can dial straight away.
        getMobile();
    }

    @Override
    public void onReceiverNotify(int actionCode, Object obj, int code) {
        // Codes 3 and 4 both hide the dialog and toast obj. Code 0 acts only for ACTION_ADD_POST,
        // hiding the dialog and closing the screen. Any other code is ignored.
        switch (code) {
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
            case 0:
                if (actionCode == Actions.Service.ACTION_ADD_POST) {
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
