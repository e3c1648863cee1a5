/*
 * A form screen for joining a legal-service programme. It prefills the applicant's name and phone
 * from stored user info and shows a one-image banner. In the background it fetches a service phone
 * number that the call button dials. Radio groups switch between a company section and a team
 * section. commit checks the fields in a fixed order and stops at the first failure with a toast,
 * a scroll and a shake; otherwise it sends one request through SerLogic, whose outcome arrives in
 * onReceiverNotify and either closes the screen or shows the returned message.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATLawJoin extends BaseActivity {

    private Banner banner;
    private NestedScrollView scrollView;
    private ShapeLinearLayout animLayoutFallDown;
    private InputItemView inputName;
    private InputItemView inputMobile;
    private RadioGroup groupCompany;
    private RadioButton radioHasCompany;
    private RadioButton radioNoCompany;
    private LinearLayout layoutCompany;
    private ShapeTextView inputIndustry;
    private InputItemView inputCompanyCount;
    private RadioGroup groupPosition;
    private RadioButton radioPosition1;
    private RadioButton radioPosition2;
    private RadioButton radioPosition3;
    private RadioButton radioPosition4;
    private LinearLayout layoutTeam;
    private RadioGroup groupTeam;
    private RadioButton radioHasTeam;
    private RadioButton radioNoTeam;
    private InputItemView inputTeamCount;
    private InputItemView inputIncome;
    private EditText inputDesc;
    private TextView tvDescCount;
    private Button btnConfirm;
    private TextView btnCall;

    private RequiredTextView viewHaveBusinessEntity;
    private RequiredTextView viewBusinessEntityType;
    private RequiredTextView viewCurrentPost;
    private RequiredTextView viewPurpose;
    private ShapeLinearLayout purposeLayout;
    private RequiredTextView viewWorkMethod;
    private ShapeLinearLayout workMethodLayout;
    private RequiredTextView viewAdvantage;
    private ShapeLinearLayout advantageLayout;
    /**
     * Service phone number written by getMobile's success callback; it stays null until that
     * request succeeds. commit declares a local of the same name for the applicant's number, which
     * does not touch this field.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_law_join;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);

        scrollView = findViewById(R.id.scrollView);
        animLayoutFallDown = findViewById(R.id.animLayoutFallDown);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        groupCompany = findViewById(R.id.groupCompany);
        radioHasCompany = findViewById(R.id.radioHasCompany);
        radioNoCompany = findViewById(R.id.radioNoCompany);
        layoutCompany = findViewById(R.id.layoutCompany);
        inputIndustry = findViewById(R.id.inputIndustry);
        inputCompanyCount = findViewById(R.id.inputCompanyCount);
        groupPosition = findViewById(R.id.groupPosition);
        radioPosition1 = findViewById(R.id.radioPosition1);
        radioPosition2 = findViewById(R.id.radioPosition2);
        radioPosition3 = findViewById(R.id.radioPosition3);
        radioPosition4 = findViewById(R.id.radioPosition4);
        layoutTeam = findViewById(R.id.layoutTeam);
        groupTeam = findViewById(R.id.groupTeam);
        radioHasTeam = findViewById(R.id.radioHasTeam);
        radioNoTeam = findViewById(R.id.radioNoTeam);
        inputTeamCount = findViewById(R.id.inputTeamCount);
        inputIncome = findViewById(R.id.inputIncome);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        viewHaveBusinessEntity = findViewById(R.id.viewHaveBusinessEntity);
        viewBusinessEntityType = findViewById(R.id.viewBusinessEntityType);
        viewCurrentPost = findViewById(R.id.viewCurrentPost);
        viewPurpose = findViewById(R.id.viewPurpose);
        purposeLayout = findViewById(R.id.purposeLayout);
        viewWorkMethod = findViewById(R.id.viewWorkMethod);
        workMethodLayout = findViewById(R.id.workMethodLayout);
        viewAdvantage = findViewById(R.id.viewAdvantage);
        advantageLayout = findViewById(R.id.advantageLayout);
        initListener();
    }

    void initListener() {

        // While the number has not arrived, a tap only starts another fetch and does not dial, so
        // the user must tap again once it is stored.
        btnCall.setOnClickListener(v -> {

            if (StringUtil.isEmpty(mobile)) {
                getMobile();
            } else {
                AndroidUtil.showDial(this, mobile);
            }
        });

        inputDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter shows the current length followed by "/500", e.g. 42 characters
                // gives "42/500"; the watcher only displays the count.
                tvDescCount.setText(String.format("%s/500", s.length() + ""));
            }
        });

        // Any checked id other than radioHasCompany shows the team section, so exactly one of
        // layoutCompany and layoutTeam is visible after each change.
        groupCompany.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioHasCompany) {
                layoutCompany.setVisibility(View.VISIBLE);
                layoutTeam.setVisibility(View.GONE);
            } else {
                layoutCompany.setVisibility(View.GONE);
                layoutTeam.setVisibility(View.VISIBLE);
            }
        });
        // This runs after the listener is registered, so the listener fires and sets the starting
        // visibility of both sections; checking first would leave the layout's own visibility in
        // place.
        radioHasCompany.setChecked(true);

        groupTeam.setOnCheckedChangeListener((group, checkedId) -> {
            inputTeamCount.setVisibility(checkedId == R.id.radioHasTeam ? View.VISIBLE : View.GONE);
        });
        // As above, this sets the starting visibility of the team count field through the listener
        // just registered.
        radioHasTeam.setChecked(true);

        inputIndustry.setOnClickListener(v -> {
            // The chosen label itself becomes the field text and is later sent as
            // businessEntityType.
            final String[] strs = new String[]{"个体工商户", "有限责任公司", "律师事务所", "股份制企业", "其他经营主体"};
            new BottomSelecctDialog.Builder<>(this).setDate(Arrays.asList(strs))
                    .setListener(new BottomSelecctDialog.OnListener() {
                        @Override
                        public String getText(int position) {
                            return strs[position];
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position) {
                            inputIndustry.setText(strs[position]);
                        }
                    }).show();
        });

        btnConfirm.setOnClickListener(v -> commit());
    }

    private void commit() {

        // Drops a second tap that arrives too soon after the first, so a burst of taps does not
        // send duplicate requests.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);

        // Checks run top to bottom, and each failure returns at once, so only the first problem is
        // reported.
        String name = inputName.getText();
        String mobile = inputMobile.getText();
        if (isEmtpy(name, "请输入姓名", inputName)) return;
        if (isEmtpy(mobile, "请输入手机号码", inputMobile)) return;
        // The format check runs only after the empty check has passed.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        // userIdentity is always sent as "0"; the user id comes from the stored user info.
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userIdentity", "0").addParam("personName", name).addParam("cellphone", mobile);
        // Stays null if neither company radio is checked, which the check on haveBusinessEntity
        // below catches.
        String haveBusinessEntity = null;
        if (radioHasCompany.isChecked()) {
            haveBusinessEntity = "1";
            String industry = inputIndustry.getText().toString();
            // The field's hint doubles as the error prompt, and the shake goes to the label view
            // rather than the field.
            if (isEmtpy(industry, inputIndustry.getHint().toString(), viewBusinessEntityType)) return;
            httpParams.addParam("businessEntityType", industry);

            String companyCount = inputCompanyCount.getText();
            if (isEmtpy(companyCount, inputCompanyCount.getHintText(), inputCompanyCount)) return;
            httpParams.addParam("peopleCounting", companyCount);
            // Position is optional: -1 means nothing in groupPosition is checked, and then
            // currentPost is left out.
            int checkedRadioButtonId = groupPosition.getCheckedRadioButtonId();
            if (-1 != checkedRadioButtonId) {
                RadioButton radioButton = findViewById(groupPosition.getCheckedRadioButtonId());
                httpParams.addParam("currentPost", radioButton.getText().toString());
            }
        }
        // Team size is required only when radioHasTeam is checked; with no team, peopleCounting is
        // not sent at all.
        if (radioNoCompany.isChecked()) {
            haveBusinessEntity = "0";
            if (radioHasTeam.isChecked()) {
                String teamCount = inputTeamCount.getText();
                if (isEmtpy(teamCount, inputTeamCount.getHintText(), inputTeamCount)) return;
                httpParams.addParam("peopleCounting", teamCount);
            }
        }
        // Shows the prompt and shakes the label found by id when haveBusinessEntity is still null.
        if (isEmtpy(haveBusinessEntity, "请选择有无经营主体", findViewById(R.id.viewHaveBusinessEntity))) return;
        httpParams.addParam("haveBusinessEntity", haveBusinessEntity);

        //加入目的:
        List<String> purpose = new ArrayList<>();
        // Only direct CheckBox children count; other children are skipped, and the checked labels
        // are collected in layout order.
        for (int i = 0; i < purposeLayout.getChildCount(); i++) {
            View view = purposeLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    purpose.add(checkBox.getText().toString());
                }
            }
        }
        // At least one purpose must be ticked; the page scrolls to the label but shakes the whole
        // box.
        if (!StringUtil.isListValidate(purpose)) {
            toastSystem("请选择加入目的");
            scrollToTargetView(viewPurpose);
            AnimatorUtils.shakeView(purposeLayout);
            return;
        }


        // Income is optional and is sent as earning even if empty.
        String desc = inputIncome.getText();
        // No return path follows from here, so each shown dialog is paired with the request below
        // and is hidden again in onReceiverNotify.
        showDialog();

        //工作方式
        List<String> workMethodList = new ArrayList<>();
        for (int i = 0; i < workMethodLayout.getChildCount(); i++) {
            View view = workMethodLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    workMethodList.add(checkBox.getText().toString());
                }
            }
        }
        //加盟优势:
        List<String> advantageList = new ArrayList<>();
        for (int i = 0; i < advantageLayout.getChildCount(); i++) {
            View view = advantageLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    advantageList.add(checkBox.getText().toString());
                }
            }
        }


        String inputDescText = inputDesc.getText().toString();
        // Each list is passed with "," to StringUtil.formatStr to produce a single parameter
        // value.
        httpParams.addParam("purpose", StringUtil.formatStr(",", purpose)).addParam("earning", desc)
                .addParam("workMethod", StringUtil.formatStr(",", workMethodList))
                .addParam("advantage", StringUtil.formatStr(",", advantageList))
                .addParam("remark", inputDescText);

        // The outcome is not returned here; it comes back through onReceiverNotify under
        // ACTION_ADD_POST.
        new SerLogic().addLawAllianceBusiness(multiAction(Actions.Service.ACTION_ADD_POST), httpParams);
    }

    /**
     * Returns true when value is empty, after showing tip; a null view skips the scroll and shake.
     * Callers return on true, which stops the submit.
     */
    boolean isEmtpy(String value, String tip, View view) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(tip);
            if (null != view) {
                scrollToTargetView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    void scrollToTargetView(View targetView) {
        //累加目标View及其各级父容器的getTop(),得到相对于ScrollView顶部的距离
        int top = targetView.getTop();
        // targetView must sit inside scrollView, since the loop climbs parents until it reaches
        // it. Example: a field with top 20 inside layoutCompany at top 300, inside content at top
        // 0, gives 320.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        //逐级向上遍历父容器直到ScrollView
        while (parent != scrollView) {
            top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        // Jumps without animation so that the target's top edge lines up with the top of the
        // scroll view.
        scrollView.scrollTo(0, top);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The prefilled values can be edited, and commit reads whatever the fields hold.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        // The banner holds a single local drawable id, which Glide loads into each holder.
        List<Integer> bannerData = new ArrayList<>();
        bannerData.add(R.drawable.ser_banner_legal_services);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerData) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });

        // Fetching early means the call button can usually dial on the first tap.
        getMobile();
    }

    void getMobile() {
        new SerLogic().getServicePhone("LegalServices", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object attach) {
                // Only the success path stores anything; on failure mobile stays empty, and the
                // call button fetches again.
                mobile = data;
            }
        });
    }


    @Override
    public void onReceiverNotify(int action, Object data, int tag) {
        // Tag 0 reacts only to the submit action; under tags 3 and 4, any action hides the dialog
        // and shows data as a message.
        switch (tag) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    // Closing the screen after a successful submit also prevents the form from
                    // being sent a second time.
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
}
