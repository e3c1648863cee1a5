/*
 * Offers take-photo, pick-from-gallery and cancel buttons, and launches the image picker's camera
 * or gallery with a fixed configuration, delivering results to a callback the caller supplies. The
 * show and open overloads store the maximum count and the callback in fields, which the private
 * open(boolean) reads when it builds the picker request. Both picker buttons dismiss the dialog
 * before launching. A list set through setSelectedList is passed to the picker as its existing
 * selection. The BaseBuilder hooks are left empty.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.http.glide.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class SelectPhotoDialog {

    public static class Builder extends BaseBuilder<Builder> {

        private ShapeTextView btnTakePhoto;
        private ShapeTextView btnSelect;
        private ShapeTextView btnCancel;
        /**
         * Stays null until a show or open overload stores it; the buttons pass whatever is set
         * here to forResult.
         */
        OnResultCallbackListener<LocalMedia> onResultCallbackListener;
        private List<LocalMedia> selectedList;
        /**
         * The default of 1 gives single mode with direct return unless an overload replaces it.
         */
        int maxSelectNum = 1;

        public Builder(Context context) {
            super(context);

            initView();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_select_photo;
        }

        protected void initView() {
            btnTakePhoto = findViewById(R.id.btnTakePhoto);
            btnSelect = findViewById(R.id.btnSelect);
            btnCancel = findViewById(R.id.btnCancel);

            // Each picker button dismisses the dialog first, then launches the camera or gallery.
            btnTakePhoto.setOnClickListener(v -> {
                dismiss();
                open(true);
            });
            btnSelect.setOnClickListener(v -> {
                dismiss();
                open(false);
            });
            btnCancel.setOnClickListener(v -> {
                dismiss();
            });
        }

        @Override
        protected int[] getObserverActions() {
            return new int[0];
        }

        @Override
        public void initData() {

        }

        @Override
        public void onReceiverNotify(int action, Object obj, int resultCode) {

        }

        /**
         * Stays null unless set; it is read on every later launch, not only the next one.
         */
        public Builder setSelectedList(List<LocalMedia> selectedList) {
            this.selectedList = selectedList;
            return this;
        }

        /**
         * 显示选择框
         */
        public Builder show(int maxSelectNum, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {

            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;

            super.show();
            return this;
        }

        /**
         * defaultOpen 为 true 时直接打开相册，否则显示选择框
         */
        public Builder show(int maxSelectNum, boolean defaultOpen, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {

            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;

            // When true, the gallery opens at once, never the camera, and the dialog is not shown.
            if (defaultOpen) {
                open(false);
            } else {
                super.show();
            }
            return this;
        }

        /**
         * 直接打开相机或者相册
         */
        public Builder open(int maxSelectNum, boolean isCamera, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;
            // Skips the dialog and launches the camera or gallery directly with the given
            // settings.
            open(isCamera);

            return this;
        }

        private void open(boolean isCamera) {
            // Both branches restrict the picker to images through ofImage.
            PictureSelectionModel pictureSelectionModel = isCamera ? PictureSelector.create(getActivity()).openCamera(PictureMimeType.ofImage()) : PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage());
            // The selection mode follows maxSelectNum. With 3, the picker runs in MULTIPLE mode
            // without direct return. With 1, it runs in SINGLE mode and a tap returns at once.
            // With 0 or a negative count, it runs in SINGLE mode but without direct return.
            pictureSelectionModel.imageEngine(GlideEngine.createGlideEngine())
                    // 最大可选中数
                    .maxSelectNum(maxSelectNum)
                    // 是否支持裁剪
                    .isEnableCrop(false)
                    // 是否使用自定义相机组件
                    .isUseCustomCamera(true)
                    // 是否压缩
                    .isCompress(true)
                    // 是否沙盒路劲
                    .isAndroidQTransform(true)
                    // 是否回显数据
                    .selectionData(selectedList)
                    // 是否显示原图控制
                    .isOriginalImageControl(false)
                    // 达到最大选择数时是否显示蒙层
                    .isMaxSelectEnabledMask(true)
                    // 点击标题栏是否自动滚动到顶部
                    .isAutomaticTitleRecyclerTop(true)
                    // 多选或单选
                    .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                    // 当选择数等于1 时，点击选中即可
                    .isSingleDirectReturn(maxSelectNum == 1)
                    .theme(R.style.picture_QQ_style)
                    .minimumCompressSize(300)
                    .forResult(onResultCallbackListener);
        }
    }
}
