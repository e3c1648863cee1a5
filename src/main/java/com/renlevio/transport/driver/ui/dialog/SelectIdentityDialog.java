/*
 * Builds a centered, non-cancelable dialog where the user picks a sex and one of three identities,
 * then submits them as a user-info update. The current choices live in two fields, selectSexView
 * and selectIdentityView. Shared click listeners swap these fields so only one view in each group
 * stays checked or selected. commit turns the choices into numeric codes and calls
 * UserLogic.updateUserInfo, tagged with this builder's own uiAction. onReceiverNotify closes the
 * dialog on success, or shows the returned message on status 3 or 4.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class SelectIdentityDialog {

    public static final class Builder extends BaseBuilder<Builder> {
        private AppCompatRadioButton btnMale;
        private AppCompatRadioButton btnFemale;
        private ShapeLinearLayout layoutOwner;
        private ShapeLinearLayout layoutCompany;
        private ShapeLinearLayout layoutDriver;
        private AppCompatImageView radioOwner;
        private AppCompatImageView radioCompany;
        private AppCompatImageView radioDriver;
        private AppCompatTextView button;


        /**
         * Gravity and cancelability are set before initView runs. The dialog is made
         * non-cancelable, and in this class it is dismissed only after a successful user-info
         * update.
         */
        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setCancelable(false);
            initView();
        }

        /**
         * Status 0 for the user-info update hides the loading indicator raised in commit and then
         * dismisses. Statuses 3 and 4 also hide it and show extra as text. Any other status is
         * ignored.
         */
        @Override
        public void onReceiverNotify(int action, Object extra, int status) {
            if (status == 0) {
                if (action == Actions.User.ACTIOIN_UPDATE_USERINFO){
                    hideDialog();
                    dismiss();
                }
            } else if (status == 3 || status == 4) {
                hideDialog();
                ToastUtils.show(String.valueOf(extra));
            }
        }

        /**
         * Each builder instance takes the next value from the counter shared through BaseActivity.
         * This gives getObserverActions and the request in commit a number no other builder
         * drawing from that counter holds.
         */
        int uiAction = BaseActivity.baseAction.incrementAndGet();
        @Override
        protected int[] getObserverActions() {
            return new int[]{uiAction};
        }

        @Override
        public void initData() {
        }

        protected void initView() {
            btnMale = findViewById(R.id.btnMale);
            btnFemale = findViewById(R.id.btnFemale);
            layoutOwner = findViewById(R.id.layoutOwner);
            layoutCompany = findViewById(R.id.layoutCompany);
            layoutDriver = findViewById(R.id.layoutDriver);
            button = findViewById(R.id.button);
            radioOwner = findViewById(R.id.radioOwner);
            radioCompany = findViewById(R.id.radioCompany);
            radioDriver = findViewById(R.id.radioDriver);

            // Only the owner icon's listener is attached through post, so it is set on a later
            // pass of the view's message queue rather than during construction. The company and
            // driver icons are wired directly. Each icon forwards its click to its row, so the row
            // listener does the selecting.
            radioOwner.post(new Runnable() {
                @Override
                public void run() {
                    radioOwner.setOnClickListener((v) -> layoutOwner.performClick());
                }
            });

            radioCompany.setOnClickListener((v) -> layoutCompany.performClick());
            radioDriver.setOnClickListener((v) -> layoutDriver.performClick());

            // Because the current sex view starts as btnMale, a submit without touching either sex
            // button sends sex 1.
            selectSexView = btnMale;
            btnMale.setOnClickListener(onSexViewClick);
            btnFemale.setOnClickListener(onSexViewClick);
            layoutOwner.setOnClickListener(onIdentityClick);
            layoutCompany.setOnClickListener(onIdentityClick);
            layoutDriver.setOnClickListener(onIdentityClick);

            button.setOnClickListener((v) -> commit());
        }

        private AppCompatRadioButton selectSexView;
        /**
         * Shared by both sex buttons. A click on the other button unchecks the previous one, and
         * the clicked button is then checked, so clicking the current button again leaves it
         * checked.
         */
        View.OnClickListener onSexViewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSexView != null && selectSexView != v) {
                    selectSexView.setChecked(false);
                }
                selectSexView = (AppCompatRadioButton) v;
                selectSexView.setChecked(true);
            }
        };
        private ShapeLinearLayout selectIdentityView;
        /**
         * Applies the same single-choice rule to the three identity rows, using the selected
         * state. Unlike sex, this starts as null, and commit treats null as no choice made.
         */
        View.OnClickListener onIdentityClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIdentityView != null && selectIdentityView != v) {
                    selectIdentityView.setSelected(false);
                }
                selectIdentityView = (ShapeLinearLayout) v;
                selectIdentityView.setSelected(true);
            }
        };
        /**
         * Returns early on a rapid repeat click or when no identity row is selected. Otherwise it
         * shows the loading indicator before sending the request, so onReceiverNotify can hide it.
         */
        void commit() {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (selectIdentityView == null){
                ToastUtils.show("请选择您的身份");
                return;
            }
            showDialog();
            // sex: 1 male, 2 female
            int sex = btnMale == selectSexView ? 1 : 2;

            // identity: 1 owner, 2 company, 3 driver
            int identity = selectIdentityView != layoutOwner ? (selectIdentityView == layoutCompany ? 2 : 3) : 1;
            // BaseLogic.multiAction tags the request with both uiAction and the update action.
            // This builder observes uiAction, and onReceiverNotify checks for the update action.
            UserLogic.getInstance().updateUserInfo(
                    BaseLogic.multiAction(uiAction, Actions.User.ACTIOIN_UPDATE_USERINFO)
                    ,sex, identity);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_select_identity_dialog;
        }

    }
}
