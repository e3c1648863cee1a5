/*
 * Lists task products as images whose height first comes from the item and then follows the
 * downloaded bitmap's shape. convert sets a provisional height, then Glide loads the logo with a
 * half-size thumbnail into a TransformationUtils target. The target's setResource switches the
 * view to ratio-based sizing once a bitmap arrives.
 */
package com.renlevio.transport.driver.service.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

public class ProductAdapter extends BaseLoadMoreAdapter<TaskProductBean, BaseViewHolder> {

    public ProductAdapter() {
        super(R.layout.ser_item_task_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskProductBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // getImageHeight is in dp; for example, 120 on a density-2 screen gives 240 px. This fixed
        // height holds until a bitmap arrives and replaces the 0 height that a recycled view kept
        // from an earlier setResource.
        layoutParams.height = DensityUtils.dp2px(imageView.getContext(), item.getImageHeight());
        imageView.setLayoutParams(layoutParams);
        // The 0.5f thumbnail is loaded first at half size, so setResource can run twice per bind,
        // each time with roughly the same ratio.
        Glide.with(imageView).asBitmap().load(item.getProductLogo()).thumbnail(0.5f).into(new TransformationUtils(imageView));
    }


    /**
     * This target requires the ImageView's layout params to be ConstraintLayout.LayoutParams, or
     * the cast in setResource throws.
     */
    public class TransformationUtils extends ImageViewTarget<Bitmap> {

        public TransformationUtils(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A null bitmap leaves the view as it was.
            if (resource == null) {
                return;
            }
            int width = resource.getWidth();
            int height = resource.getHeight();
            // let the layout size the view by the bitmap's aspect ratio
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // In ConstraintLayout a height of 0 means match-constraint, so the ratio sets it: a
            // 750x300 bitmap gives "750:300", and a view 375 px wide becomes 150 px tall.
            params.height = 0;
            params.dimensionRatio = width + ":" + height;
            view.setLayoutParams(params);
            view.setImageBitmap(resource);
        }
    }

}
