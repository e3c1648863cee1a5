/*
 * Screen where the user rates an order. It loads the evaluation categories and shows one row per
 * category with a star bar, a status text and tag chips for the chosen grade. It also collects a
 * text comment plus up to 9 photos and 3 videos. Launch it through start with the order under
 * "data": initData requests the categories, and onReceiverNotify builds the rows when they arrive.
 * commit passes everything to UserLogic.addEvaluate, and a success notification sets RESULT_OK and
 * closes the screen.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.GlideEngine;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateLabel;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.dialog.adapter.GridViewImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class ATEvaluate extends BaseActivity {
    private LinearLayout linearLayout;
    private EditText inputView;
    private RecyclerView listViewImg, listViewVideo;
    private List<EvaluateLabel> dataList;
    private GridViewImageAdapter imageAdapter, videoAdapter;
    /**
     * These limits feed both the grid adapters and the pickers, so changing one value changes the
     * grid cap and the picker limit together.
     */
    private int maxPhotoNum = 9;
    private int maxVideoNum = 3;

    private OrderListBean orderBean;

    /**
     * Starts the screen for a result from a fragment. The order travels as the "data" extra that
     * initData reads back.
     */
    public static void start(BaseFragment fragment, OrderListBean bean, OnActivityCallback callback) {
        Intent intent = new Intent(fragment.getContext(), ATEvaluate.class);
        intent.putExtra("data", bean);
        fragment.startActivityForResult(intent, callback);
    }

    /**
     * Notification actions this screen listens for: the label-list response plus uiAction().
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.User.ACTION_EVALUATE_LABEl_LIST};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    /**
     * Both grids use five columns. Each adapter's add tile opens the matching picker, and the
     * confirm button submits.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        linearLayout = findViewById(R.id.layout);
        inputView = findViewById(R.id.inputView);
        listViewImg = findViewById(R.id.listViewImg);
        listViewVideo = findViewById(R.id.listViewVideo);
        listViewImg.setLayoutManager(new WrapGridLayoutManager(this, 5));
        listViewVideo.setLayoutManager(new WrapGridLayoutManager(this, 5));

        imageAdapter = new GridViewImageAdapter(new GridViewImageAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectPicture();
            }
        }).setSelectMax(maxPhotoNum);
        listViewImg.setAdapter(imageAdapter);

        videoAdapter = new GridViewImageAdapter(new GridViewImageAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectVideo();
            }
        }).setSelectMax(maxVideoNum);
        listViewVideo.setAdapter(videoAdapter);

        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    /**
     * Opens the photo dialog with the current images preselected. A result replaces the adapter's
     * whole list, and cancelling leaves it unchanged.
     */
    void selectPicture() {
        SelectPhotoDialog.Builder builder = new SelectPhotoDialog.Builder(this);
        builder.setSelectedList(imageAdapter.getDataList());
        builder.show(maxPhotoNum, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                imageAdapter.setList(result);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Opens the gallery for videos only, allowing at most maxVideoNum of them, each up to 20
     * seconds, with the ones already chosen preselected. With maxVideoNum at 3 the picker runs in
     * multiple mode; only a value of 1 would make it single-choice and return on the first pick.
     * The result replaces the adapter list.
     */
    void selectVideo() {
        PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxVideoNum)
                .maxVideoSelectNum(maxVideoNum)
                .isEnableCrop(false)
                .isCompress(true)
                .videoMaxSecond(20)
                .isAndroidQTransform(true)//兼容Android Q
                .selectionData(videoAdapter.getDataList())
                .isOriginalImageControl(false)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .selectionMode(maxVideoNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isSingleDirectReturn(maxVideoNum == 1)
                .theme(R.style.picture_QQ_style)
                .minimumCompressSize(300)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        videoAdapter.setList(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 设置评价内容
     */
    void initEvaluateLabel(List<EvaluateLabel> list) {
        // Rebuilds the category rows from scratch, so a repeated label response does not duplicate
        // rows. dataList keeps the same objects whose score and selections the rows edit, and
        // commit sends those objects.
        this.dataList = list;
        linearLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        final int topBottomPadding = DensityUtils.dp2px(this, 3f);
        final int leftRightPadding = DensityUtils.dp2px(this, 10f);
        for (EvaluateLabel model : list) {
            View itemView = inflater.inflate(R.layout.layout_add_evaluate, linearLayout, false);
            TextView textView = itemView.findViewById(R.id.textView);
            TextView tvRemark = itemView.findViewById(R.id.tvRemark);
            FlexboxLayout flexboxLayout = itemView.findViewById(R.id.flexboxLayout);

            textView.setText(model.getValue());
            SimpleRatingBar ratingBar = itemView.findViewById(R.id.ratingBar);
            ratingBar.setMinGrade(1);
            // 星级发生改变时回调
            ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                // The grade is cast to int, so a grade of 4.0 stores score 4 and looks up the
                // status and tags for grade 4. The bar's minimum is set to 1 above.
                model.score = (int) ratingBar.getGrade();
                EvaluateLabel.StatusNameItem statusItem = model.getStatusItemByGrade((int) ratingBar.getGrade());
                // When no status exists for the grade, the remark text and selectedStatusItem keep
                // their previous values.
                if (statusItem != null) {
                    tvRemark.setText(statusItem.getEvaluateName());
                    model.selectedStatusItem = statusItem;
                }

                List<EvaluateLabel.LabelNameItem> labelNameList = model.getLabelByGrade((int) ratingBar.getGrade());

                // Changing the grade discards the old chips and the model's chosen tags, so tags
                // picked under one grade never carry over to another.
                flexboxLayout.removeAllViews();
                model.clearSelectedLabelItem();

                if (StringUtil.isListValidate(labelNameList)) {
                    for (EvaluateLabel.LabelNameItem item : labelNameList) {
                        ShapeTextView tv = new ShapeTextView(ATEvaluate.this);
                        tv.getShapeDrawableBuilder()
                                .setRadius(DensityUtils.dp2px(ATEvaluate.this, 30f))
                                .setShape(GradientDrawable.RECTANGLE)
                                .setSolidColor(ContextCompat.getColor(ATEvaluate.this, R.color.solid_color))
                                .setSolidSelectedColor(ContextCompat.getColor(ATEvaluate.this, R.color.common_accent_color))
                                .setStrokeColor(ContextCompat.getColor(ATEvaluate.this, R.color.stroke_color))
                                .setStrokeWidth(DensityUtils.dp2px(ATEvaluate.this, 1f))
                                .intoBackground();
                        tv.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor_normal_white_selector));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tv.setText(item.getLabelName());
                        // Each tap flips the chip's selected state, which also switches the
                        // selector colours, and mirrors that state into the model. Several chips
                        // can be selected at once.
                        tv.setOnClickListener(v -> {
                            tv.setSelected(!tv.isSelected());
                            if (tv.isSelected()) model.addLabelItem(item);
                            else model.removeLabelItem(item);
                        });
                        flexboxLayout.addView(tv);
                    }
                }
            });
            // Every row starts at five stars, set after the listener is in place.
            ratingBar.setGrade(5);

            linearLayout.addView(itemView);
        }
    }

    /**
     * Deselects every chip in the flexbox except the given one.
     */
    void clearSlelectStatus(FlexboxLayout flexboxLayout, TextView selectedItem) {
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            if (flexboxLayout.getChildAt(i) == selectedItem) continue;
            flexboxLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageAdapter != null && StringUtil.isListValidate(imageAdapter.getDataList())) {
            outState.putParcelableArrayList("imgList", (ArrayList<? extends Parcelable>) imageAdapter.getDataList());
        }
        if (videoAdapter != null && StringUtil.isListValidate(videoAdapter.getDataList())) {
            outState.putParcelableArrayList("videoList", (ArrayList<? extends Parcelable>) videoAdapter.getDataList());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order comes from the launching intent, falling back to the saved state. Without an
        // order the screen closes before any request is made.
        this.orderBean = (OrderListBean) getParcelable("data");
        if (savedInstanceState != null && (this.orderBean == null)) {
            this.orderBean = savedInstanceState.getParcelable("data");
        }

        if (this.orderBean == null) {
            finish();
            return;
        }

        // Restoring the media lists needs imageAdapter and videoAdapter to exist already; both are
        // created in initView.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> imgList = savedInstanceState.getParcelableArrayList("imgList");
            if (imgList != null) {
                imageAdapter.setList(savedInstanceState.getParcelableArrayList("imgList"));
            }
            ArrayList<LocalMedia> videoList = savedInstanceState.getParcelableArrayList("videoList");
            if (videoList != null) {
                videoAdapter.setList(savedInstanceState.getParcelableArrayList("videoList"));
            }
        }

        // The response comes back through onReceiverNotify under ACTION_EVALUATE_LABEl_LIST.
        UserLogic.getInstance().getAllEvaluateLabel(Actions.User.ACTION_EVALUATE_LABEl_LIST);
    }

    private void commit() {
        // Ignored until the categories have loaded, and on a fast double click. The progress
        // dialog shown next is closed in onReceiverNotify, either on success or on result code 3
        // or 4.
        if (!StringUtil.isListValidate(dataList) || AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        String content = inputView.getText().toString();
        // The adapters themselves are passed, not their lists, along with the category objects
        // holding each row's score and chosen tags.
        UserLogic.getInstance().addEvaluate(multiAction(Actions.Order.ACTION_ADD_EVALUATE), content, orderBean, dataList, imageAdapter, videoAdapter);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int resultCode) {
        // Result code 0 handles the two successful responses. Codes 3 and 4 close the dialog and
        // toast obj as text, and any other code is ignored.
        switch (resultCode) {
            case 0:
                if (action == Actions.User.ACTION_EVALUATE_LABEl_LIST) {
                    // dataList is cleared first, so a response without data leaves commit doing
                    // nothing instead of sending the old categories.
                    this.dataList = null;
                    DataListResponse<EvaluateLabel> response = (DataListResponse<EvaluateLabel>) obj;
                    if (response != null && response.getData() != null) {
                        initEvaluateLabel(response.getData());
                    }
                } else if (action == Actions.Order.ACTION_ADD_EVALUATE) {
                    hideDialog();
                    setResult(Activity.RESULT_OK);
                    toastSuccess("评价成功");
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }
}
