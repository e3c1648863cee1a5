/*
 * Shows a three-column grid of picked images with a trailing add tile, for choosing up to
 * selectMax photos. LocalImageAdapter holds the picked LocalMedia list: tapping the add tile opens
 * SelectPhotoDialog with that list, its result replaces the list through setList, and delete
 * buttons remove items from the list in place. getFileList converts the current list to
 * AttachFileBean objects and, for any file whose local path matches one from the previous call,
 * keeps that call's path and uploaded values. It does this through cacheFileList, which persists
 * between calls.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件 SelectPhotoRecyclerView
 * 提供选择多张图片效果
 */
public class SelectPhotoRecyclerView extends ShapeRecyclerView {
    //选择图片的最大张数
    private int selectMax = 9;
    //LocalImageAdapter
    private LocalImageAdapter adapter;
    //上次获取的文件列表，用于保留已上传的路径和状态
    private List<AttachFileBean> cacheFileList = new ArrayList<>();

    public SelectPhotoRecyclerView(Context context) {
        super(context);
        init();
    }

    public SelectPhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectPhotoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置图片最大可选中数
     *
     * @param selectMax
     * @return
     */
    public SelectPhotoRecyclerView setSelectMax(int selectMax) {
        // The adapter reads this value whenever it counts items, and selectPhoto passes it to the
        // picker as the limit, but nothing is refreshed here.
        this.selectMax = selectMax;
        return this;
    }

    /**
     * 设置添加图标图片
     *
     * @param res
     * @return
     */
    public SelectPhotoRecyclerView setImgUpload(int res) {
        // Every constructor creates the adapter through init, so these setters can be chained
        // right after construction. They don't notify the adapter, so only tiles bound afterwards
        // pick up the change.
        adapter.setImgUpload(res);
        return this;
    }

    /**
     * 设置缩略图的圆角半径
     *
     * @param imageCorner
     * @return
     */
    public SelectPhotoRecyclerView setImgCorner(int imageCorner) {
        adapter.setImgCorner(imageCorner);
        return this;
    }

    /**
     * 选中的数据清空
     */
    public void reset() {
        // A null list is accepted: getItemCount then returns 1 for the lone add tile, and
        // getFileList returns an empty list.
        adapter.setList(null);
    }

    /**
     * 获取选择好的图片列表
     *
     * @return
     */
    public List<AttachFileBean> getFileList() {
        List<LocalMedia> dataList = adapter.getDataList();
        // A null list from reset counts as zero items, so the result is an empty list rather than
        // null.
        int dataSize = dataList == null ? 0 : dataList.size();
        List<AttachFileBean> attachFileList = new ArrayList<>(dataSize);
        if (StringUtil.isListValidate(dataList)) {
            for (LocalMedia localMedia : dataList) {
                attachFileList.add(AttachFileBean.parseFromLocalMedia(localMedia));
            }

            // Example: if the last call returned /a.jpg with some path and uploaded true, and
            // /a.jpg is still selected, its new bean gets those two values. A newly picked /b.jpg
            // keeps whatever parseFromLocalMedia set.
            if (StringUtil.isListValidate(cacheFileList)) {
                for (AttachFileBean attachFile : attachFileList) {
                    for (AttachFileBean attachFileCache : cacheFileList) {
                        if (TextUtils.equals(attachFile.getLocalPath(), attachFileCache.getLocalPath())) {
                            attachFile.path = attachFileCache.path;
                            attachFile.uploaded = attachFileCache.uploaded;
                        }
                    }
                }
            }
        }

        // The cache is replaced even when the result is empty, so files deselected since the last
        // call lose their saved path and flag.
        cacheFileList = attachFileList;

        return attachFileList;
    }

    /**
     * 初始化数据
     */
    void init() {
        setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        adapter = new LocalImageAdapter();
        setAdapter(adapter);
    }

    /**
     * 选择照片
     */
    void selectPhoto() {
        // The current list is passed so the dialog starts with the existing selection, and the
        // result arrives in resultCallbackListener.
        new SelectPhotoDialog.Builder(getContext()).setSelectedList(adapter.getDataList())
                .open(selectMax, false, resultCallbackListener);
    }

    /**
     * OnResultCallbackListener
     */
    OnResultCallbackListener resultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // The picker's list replaces the adapter's list as a whole, and later delete clicks
            // edit this same object.
            adapter.setList(result);
        }

        // Cancelling leaves the current selection unchanged.
        @Override
        public void onCancel() {

        }
    };

    /**
     * LocalImageAdapter
     */
    public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ViewHolder> {
        /**
         * TYPE_CAMERA marks the add tile and TYPE_PICTURE a picked image. Both inflate item_image,
         * and onBindViewHolder chooses its branch by position, not by type.
         */
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_PICTURE = 2;

        private List<LocalMedia> list = new ArrayList<>();
        private int img_upload = R.drawable.base_icon_add_pic;
        /**
         * The default corner radius is the dp_4 dimension converted to pixels through the
         * application context.
         */
        private int imageCorner = BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);

        public LocalImageAdapter setImgUpload(int res) {
            this.img_upload = res;
            return this;
        }

        public LocalImageAdapter setImgCorner(int imageCorner) {
            this.imageCorner = imageCorner;
            return this;
        }

        public LocalImageAdapter setList(List<LocalMedia> list) {
            this.list = list;
            notifyDataSetChanged();
            return this;
        }

        public List<LocalMedia> getDataList() {
            return list;
        }

        @Override
        public int getItemCount() {
            // Example with selectMax 9: 3 images give 4 tiles, the last being the add tile, while
            // 9 images give 9 tiles and no add tile.
            if (list == null) {
                return 1;
            } else if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @Override
        public LocalImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            LocalImageAdapter.ViewHolder viewHolder = new LocalImageAdapter.ViewHolder(view);
            return viewHolder;
        }

        private boolean isShowAddItem(int position) {
            int dataListSize = list == null || list.size() == 0 ? 0 : list.size();
            // The add tile is the slot right after the last image. When the list is full,
            // getItemCount leaves out that slot, so no bound position matches.
            return position == dataListSize;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The add tile shows the icon centred with no delete button, while images are cropped
            // to fill the tile and show their delete button.
            if (isShowAddItem(holder.getBindingAdapterPosition())) {
                holder.mImg.setImageResource(img_upload);
                holder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                holder.ll_del.setVisibility(GONE);
            } else {
                holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.ll_del.setVisibility(VISIBLE);
                LoadImageUitl.loadRoundCornerImage(AndroidUtil.getPathFromMedia(list.get(position)),
                        imageCorner,
                        holder.mImg,
                        R.color.gray);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            View ll_del;

            public ViewHolder(View view) {
                super(view);
                mImg = view.findViewById(R.id.imageview);
                ll_del = view.findViewById(R.id.iv_del);

                view.setOnClickListener(v -> {
                    // A click made while a layout change is pending can have no adapter position,
                    // and such clicks are ignored.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isShowAddItem(position)) {
                        // 添加事件点击触发
                        selectPhoto();
                    } else {
                        //提供查看图片
                        PhotoViewerActivity.start(getContext(), list, getBindingAdapterPosition());
                    }
                });

                ll_del.setOnClickListener(v -> {
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The removal edits the list object itself, which is the same one getDataList
                    // returns and the one passed to setList. A full list gets its add tile back.
                    if (position < list.size()) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        // Example: with selectMax 9 and 9 images there is no add tile, and
                        // deleting one leaves 8. Since 8 + 1 == 9, a tile is inserted at position
                        // 8.
                        if (list.size() + 1 == selectMax) {
                            notifyItemInserted(list.size());
                        }
                    }
                });
            }
        }
    }
}
