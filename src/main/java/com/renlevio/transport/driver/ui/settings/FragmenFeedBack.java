/*
 * Lets the driver send feedback: choose a type from a bottom sheet filled by a fetched list, type
 * a message, attach photos, then submit through SettingLogic. The type-list request and the submit
 * request are each tagged with an action id from multiAction. Both results come back to
 * onReceiverNotify, which branches on that id to store the list or to clear the form. selectType
 * needs the type list to have arrived; until then a tap only asks for it again, and the user has
 * to tap once more. The call button dials the service number and shows it as its label.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.SettingLogic;

import java.util.List;

public class FragmenFeedBack extends BaseFragment {

    private ShapeLinearLayout layoutType;
    private TextView tvType;
    private ShapeEditText inputView;
    private SelectPhotoRecyclerView listView;
    private TextView btnCall;
    private SubmitButton btnConfirm;
    /**
     * Upper limit on attachable photos, handed to the photo picker in initView.
     */
    private int maxImg = 5;

    /**
     * Stays null until a type-list response with a non-null body arrives, and selectType checks it
     * before opening the sheet.
     */
    List<DictBean> feedbackTypeList;
    /**
     * Set only by the sheet's onSelected callback; commit refuses to send while it is null, and a
     * successful submit resets it.
     */
    DictBean selectedType;
    SettingLogic logic = new SettingLogic();

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutType = findViewById(R.id.layoutType);
        tvType = findViewById(R.id.tvType);
        inputView = findViewById(R.id.inputView);
        listView = findViewById(R.id.listView);
        btnCall = findViewById(R.id.btnCall);
        btnConfirm = findViewById(R.id.btnConfirm);
        layoutType.setOnClickListener(v -> selectType());
        // The photo picker is laid out as a grid of three columns.
        listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        listView.setSelectMax(maxImg);
        listView.setImgCorner(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        btnConfirm.setOnClickListener(v -> commit());
        btnCall.setOnClickListener(v -> {
            AndroidUtil.showDial(getContext(), AppConfig.SERVICE_MOBILE);
            BaseLogic.clickListener("MENU_000262");
        });
    }

    @Override
    protected void initData() {
        getFeedTypeList();
        // The button shows the same number that its click handler dials.
        btnCall.setText(AppConfig.SERVICE_MOBILE);
    }

    /**
     * Checks run in order: type chosen, text not empty, text at least 10 characters. Each failed
     * check shows a prompt and stops there, so at most one prompt appears per tap.
     */
    private void commit() {
        if (selectedType == null) {
            toast("请选择反馈类型");
            return;
        }
        String feedback = inputView.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            toast("请输入问题和建议");
            return;
        }
        // length() counts UTF-16 chars, so an 8-character message is rejected and any message of
        // ten characters, Chinese ones included, passes.
        if (feedback.length() < 10) {
            toast("请输入10个字以上");
            return;
        }
        // The loading dialog is dismissed in onReceiverNotify, either after a successful submit or
        // on a type 3 or 4 notification.
        showDialog();
        List<AttachFileBean> fileList = listView.getFileList();
        logic.addFeedback(multiAction(Actions.Settings.ACTIONS_ADD_FEEDBACK), selectedType, feedback, fileList);
        BaseLogic.clickListener("MENU_000264");
    }

    private void selectType() {
        BottomSelecctDialog.Builder<DictBean> builder = new BottomSelecctDialog.Builder<>(getContext());
        if (feedbackTypeList != null) {
            // The sheet is given the same list that getText and onSelected index, so a position
            // maps straight to a DictBean.
            builder.setDate(feedbackTypeList);
            builder.setListener(new BottomSelecctDialog.OnListener() {
                @Override
                public String getText(int position) {
                    return feedbackTypeList.get(position).getValue();
                }

                @Override
                public void onSelected(BaseDialog dialog, int position) {
                    selectedType = feedbackTypeList.get(position);
                    tvType.setText(selectedType.getValue());
                }
            });
            builder.show();
        } else {
            // Types not loaded yet: request them again
            getFeedTypeList();
        }

    }

    /**
     * The response arrives in onReceiverNotify under ACTION_FEEDBACK_TYPE.
     */
    void getFeedTypeList() {
        logic.feedBackType(multiAction(Actions.Settings.ACTION_FEEDBACK_TYPE));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        // Types 3 and 4 are handled alike whatever the action: hide the dialog and toast obj's
        // text. Type 0 then splits by action id.
        switch (type) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
            case 0:
                if (action == Actions.Settings.ACTIONS_ADD_FEEDBACK) {
                    hideDialog();
                    toastSuccess("提交成功");
                    // Clearing the text, the photos, the chosen type and its label leaves the form
                    // empty for the next submission.
                    inputView.setText(null);
                    listView.reset();
                    selectedType = null;
                    tvType.setText(null);
                } else if (action == Actions.Settings.ACTION_FEEDBACK_TYPE) {
                    DataResponse dataResponse = (DataResponse) obj;
                    // With a null response the previously loaded list, if any, is kept.
                    if (dataResponse != null) {
                        feedbackTypeList = (List<DictBean>) dataResponse.getData();
                    }
                }
                break;
        }
    }
}
