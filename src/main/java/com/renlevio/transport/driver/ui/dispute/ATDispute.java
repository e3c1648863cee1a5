/*
 * Complaint form for one order, which is passed in as a Parcelable under "data". The user taps a
 * type card, writes text, and attaches up to five images and three videos through two
 * GridViewImageAdapter grids. Each add tile opens PictureSelector with the grid's current list
 * preselected, and the result replaces that list. commit checks the text and type, shows a dialog
 * and hands the order ids, type, text and both adapters to OrderLogic. onReceiverNotify handles
 * the reply. initData uses the views and adapters that initView sets, so it depends on initView
 * running first.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.GlideEngine;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.dialog.adapter.GridViewImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class ATDispute extends BaseActivity {
    private CardView selectType;
    private View selelctedLayout;
    private CardView typeFreight;
    private CardView typeEvaluate;
    private CardView typeCargo;
    private CardView typeOther;
    private ViewGroup layoutType;
    private AppCompatImageView icon;
    private TextView tvTitleMobile;
    private CollpaseImageView btnCollpase;
    private View line;
    private LinearLayoutCompat layoutContent;
    private TextView tvMobile;
    private TextView tvAddress;
    private TextView tvCarrierName;
    private TextView tvOrderNo;
    private TextView tvOrderStatus;
    private TextView tvDate;
    private ShapeEditText inputView;
    private RecyclerView imgListView;
    private RecyclerView videoListView;
    private SubmitButton btnConfirm;
    /**
     * Caps for the image and video grids; each is used both as the adapter's selectMax and as the
     * picker's selection limit.
     */
    private int imgMaxCount = 5;
    private int videoMaxCount = 3;
    private GridViewImageAdapter imgAdapter;
    private GridViewImageAdapter videoAdapter;
    private ComplaintOrder orderBean;
    /**
     * Stays null until a type card is tapped, and commit refuses to submit without it.
     */
    private String complaintType;

    /**
     * initData reads the order back under the same key and finishes the activity when it is
     * absent.
     */
    public static void start(Context context, ComplaintOrder data) {
        Intent intent = new Intent(context, ATDispute.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int what, Object obj, int arg) {
        // Code 0 closes the filed form; codes 3 and 4 show obj as the reason and keep it open.
        if (what != Actions.Order.ACTION_COMPLAINT_ORDER) {
            return;
        }
        // Any other arg value falls through with no effect.
        switch (arg) {
            case 0:
                hideDialog();
                toastSuccess("投诉成功");
                finish();
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutType = findViewById(R.id.layoutType);
        selelctedLayout = findViewById(R.id.selelctedLayout);
        selectType = findViewById(R.id.selectedType);
        typeFreight = findViewById(R.id.typeFreight);
        typeEvaluate = findViewById(R.id.typeEvaluate);
        typeCargo = findViewById(R.id.typeCargo);
        typeOther = findViewById(R.id.typeOther);
        icon = findViewById(R.id.icon);
        tvTitleMobile = findViewById(R.id.tvTitleMobile);
        btnCollpase = findViewById(R.id.btnCollpase);
        line = findViewById(R.id.line);
        layoutContent = findViewById(R.id.layoutContent);
        tvMobile = findViewById(R.id.tvMobile);
        tvAddress = findViewById(R.id.tvAddress);
        tvCarrierName = findViewById(R.id.tvCarrierName);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvOrderStatus = findViewById(R.id.tvOrderStatus);
        tvDate = findViewById(R.id.tvDate);
        inputView = findViewById(R.id.inputView);
        imgListView = findViewById(R.id.imgListView);
        videoListView = findViewById(R.id.videoListView);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> {
            commit();
        });
        // Every direct child of layoutType must be a CardView or the cast throws. Tapping one
        // copies its title and icon onto selectType, swaps the chooser for the selected view, and
        // stores the title as the complaint type.
        for (int i = 0; i < layoutType.getChildCount(); i++) {
            CardView childAt = (CardView) layoutType.getChildAt(i);
            childAt.setOnClickListener(v -> {
                selectType.setTitle(childAt.getTitle());
                selectType.setIcon(childAt.getDrawable());
                layoutType.setVisibility(View.GONE);
                selelctedLayout.setVisibility(View.VISIBLE);
                complaintType = childAt.getTitle().toString();
            });
        }
        // Both grids lay out five tiles per row.
        imgListView.setLayoutManager(new WrapGridLayoutManager(this, 5));
        videoListView.setLayoutManager(new WrapGridLayoutManager(this, 5));
        // Passing the current list as the selection data makes the picker open with those items
        // already ticked.
        imgAdapter = new GridViewImageAdapter(new GridViewImageAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectFile(PictureMimeType.ofImage(), imgMaxCount, imgAdapter.getDataList());
            }
        }).setSelectMax(imgMaxCount);
        imgListView.setAdapter(imgAdapter);

        videoAdapter = new GridViewImageAdapter(new GridViewImageAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectFile(PictureMimeType.ofVideo(), videoMaxCount, videoAdapter.getDataList());
            }
        }).setSelectMax(videoMaxCount);
        videoListView.setAdapter(videoAdapter);
        // Expanded shows the divider and details and hides the one-line phone title; folded does
        // the reverse.
        btnCollpase.setOnStateChangedListener(new CollpaseImageView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean expand) {
                tvTitleMobile.setVisibility(expand ? View.GONE : View.VISIBLE);
                line.setVisibility(expand ? View.VISIBLE : View.GONE);
                layoutContent.setVisibility(expand ? View.VISIBLE : View.GONE);
            }
        });

        btnCollpase.fold();
    }

    private void commit() {
        String text = inputView.getText().toString();
        // Text is checked before type, so when both are missing only the text prompt shows.
        if (StringUtil.isEmpty(text)) {
            toast("请输入投诉内容");
            return;
        }
        if (TextUtils.isEmpty(complaintType)) {
            toast("请选择投诉类型");
            return;
        }
        showDialog();
        // Passes the adapters themselves rather than copies of their lists; the dialog stays up
        // until onReceiverNotify handles ACTION_COMPLAINT_ORDER.
        OrderLogic.getInstance().postComplaintOrder(multiAction(Actions.Order.ACTION_COMPLAINT_ORDER),
                orderBean.getWaybillNo(), orderBean.getCarrierId(),
                complaintType,
                text, imgAdapter, videoAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent extra is tried first and the saved state second; with neither, the activity
        // closes before any view is filled.
        orderBean = getParcelable("data");
        if (orderBean == null && savedInstanceState != null) {
            orderBean = savedInstanceState.getParcelable("data");
        }
        if (orderBean == null) {
            finish();
            return;
        }

        // The phone number is masked by hideMobile in both the folded title and the expanded
        // details.
        tvTitleMobile.setText("手机号：" + StringUtil.hideMobile(orderBean.getCarrierCellphone()));
        tvMobile.setText("手机号：" + StringUtil.hideMobile(orderBean.getCarrierCellphone()));
        // The route line is written only when both addresses are present; otherwise the view keeps
        // its layout text.
        if (orderBean.getShipAddress() != null && orderBean.getPickUpAddress() != null) {
            tvAddress.setText("路线信息：" + orderBean.getShipAddress().getCityName() + orderBean.getShipAddress().getAreaName()
                    + "——" + orderBean.getPickUpAddress().getCityName() + orderBean.getPickUpAddress().getAreaName());
        }
        tvCarrierName.setText("对方姓名：" + orderBean.getCarrierName());
        tvOrderNo.setText("运单编号：" + orderBean.getWaybillNo());
        tvOrderStatus.setText("运单状态：" + orderBean.getStatusStr());
        tvDate.setText("运单时间：" + orderBean.getCreateTime());

        if (savedInstanceState != null) {

            // Keys written by onSaveInstanceState; a missing key leaves that grid empty, showing
            // only its add tile.
            ArrayList<LocalMedia> parcelableArrayList = savedInstanceState.getParcelableArrayList("imgList");
            if (parcelableArrayList != null) {
                imgAdapter.setList(savedInstanceState.getParcelableArrayList("imgList"));
            }
            ArrayList<LocalMedia> videoList = savedInstanceState.getParcelableArrayList("videoList");
            if (videoList != null) {
                videoAdapter.setList(savedInstanceState.getParcelableArrayList("videoList"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when StringUtil.isListValidate accepts the list; the cast needs the adapter's
        // list to be an ArrayList.
        if (imgAdapter != null && StringUtil.isListValidate(imgAdapter.getDataList())) {
            outState.putParcelableArrayList("imgList", (ArrayList<? extends Parcelable>) imgAdapter.getDataList());
        }
        if (videoAdapter != null && StringUtil.isListValidate(videoAdapter.getDataList())) {
            outState.putParcelableArrayList("videoList", (ArrayList<? extends Parcelable>) videoAdapter.getDataList());
        }
    }

    /**
     * The same cap applies to images and videos. A cap of 1 switches to single mode with direct
     * return, and any larger cap allows multiple picks.
     */
    void selectFile(int type, int maxSelectNum, List<LocalMedia> selectionData) {
        PictureSelector.create(getActivity())
                .openGallery(type)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .maxVideoSelectNum(maxSelectNum)
                .isEnableCrop(false)
                .isCompress(true)
                .isAndroidQTransform(true)
                .selectionData(selectionData)
                .isOriginalImageControl(false)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isSingleDirectReturn(maxSelectNum == 1)
                .theme(R.style.picture_QQ_style)
                .minimumCompressSize(300)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The media type picks which grid receives the result, and the whole list
                        // is replaced rather than appended.
                        if (type == PictureMimeType.ofImage()) {
                            imgAdapter.setList(result);
                        } else {
                            videoAdapter.setList(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispute;
    }
}
