/*
 * Fills an ad card from the SDK's material and tells the SDK which views take clicks.
 * bindSelfRenderView sets the card's width, binds title and description through bindText, loads
 * the main image with Glide, and gathers each bound view into a click list. That list goes to
 * prepareInfo with the card as parent view.
 */
package com.renlevio.transport.base.ads.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.bumptech.glide.Glide;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a self-rendered native ad view (layout native_ad_item) from the ad's material and tells
 * the SDK which views take clicks. Views the layout lacks are skipped.
 */
public class SelfRenderViewUtil {

    private SelfRenderViewUtil() {
    }

    /**
     * @param width layout width given to the ad view, e.g. ViewGroup.LayoutParams.WRAP_CONTENT
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial material, View selfRenderView,
                                          ATNativePrepareInfo prepareInfo, int width) {
        if (selfRenderView == null) {
            return;
        }
        // A view not yet placed in a parent has no layout params, so new ones get the given width
        // and a wrap-content height; otherwise only the width changes.
        ViewGroup.LayoutParams params = selfRenderView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        selfRenderView.setLayoutParams(params);

        List<View> clickViews = new ArrayList<>();
        TextView title = selfRenderView.findViewById(R.id.native_ad_title);
        TextView desc = selfRenderView.findViewById(R.id.native_ad_desc);
        ImageView image = selfRenderView.findViewById(R.id.native_ad_image);
        // Without material nothing is filled, but the card still becomes clickable below when
        // prepareInfo is given.
        if (material != null) {
            bindText(title, material.getTitle(), clickViews);
            bindText(desc, material.getDescriptionText(), clickViews);
            // The image is bound and made clickable only when a URL exists.
            if (image != null && !TextUtils.isEmpty(material.getMainImageUrl())) {
                Glide.with(context).load(material.getMainImageUrl()).into(image);
                clickViews.add(image);
            }
        }
        if (prepareInfo != null) {
            prepareInfo.setParentView(selfRenderView);
            // The card itself is added after its children, so a tap anywhere on it counts as an ad
            // click.
            clickViews.add(selfRenderView);
            prepareInfo.setClickViewList(clickViews);
        }
    }

    private static void bindText(TextView view, String text, List<View> clickViews) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null or empty text hides the view, yet it is still added to the click list.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        clickViews.add(view);
    }
}
