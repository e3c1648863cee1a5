/*
 * Shows a list of image URLs as rounded thumbnails and opens the photo viewer on the full list at
 * the tapped position. Corner radius and margins are settings read on each bind.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;

/**
 * 图片列表，点击后打开大图浏览
 */

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * When false, every bound image has all four margins zeroed; when true, the layout's margins
     * are left alone.
     */
    private boolean hasMargin = true;
    /**
     * Corner radius in pixels, defaulting to the dp_4 dimension.
     */
    private int imgCorner;

    public ImageAdapter() {
        this(R.layout.item_image);
    }

    public ImageAdapter(int layoutResId) {
        super(layoutResId);
        imgCorner = BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);

        setOnItemClickListener((adapter, view, position) -> {
            ArrayList<String> picList;
            // An ArrayList backing list is passed as is; any other list is copied item by item
            // into a new ArrayList.
            if (getData() instanceof ArrayList) {
                picList = (ArrayList<String>) getData();
            } else {
                picList = new ArrayList<>(getItemCount());
                for (int i = 0; i < getData().size(); i++) {
                    picList.add(getData().get(i));
                }
            }
            PhotoViewerActivity.start(getContext(), picList, position);
        });
    }

    /**
     * Applies only to rows bound after the call, since it does not refresh the list.
     */
    public void setImgCorner(int imgCorner) {
        this.imgCorner = imgCorner;
    }

    public void setHasMargin(boolean hasMargin) {
        this.hasMargin = hasMargin;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageView imageview = holder.findView(R.id.imageview);
        if (!hasMargin){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageview.getLayoutParams();
            marginLayoutParams.bottomMargin=0;
            marginLayoutParams.topMargin=0;
            marginLayoutParams.leftMargin=0;
            marginLayoutParams.rightMargin=0;
            imageview.setLayoutParams(marginLayoutParams);
        }
        LoadImageUitl.loadRoundCornerImage(item, imgCorner, imageview, R.color.common_bg);
    }
}
