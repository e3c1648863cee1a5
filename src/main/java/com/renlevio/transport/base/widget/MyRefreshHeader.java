/*
 * Supplies a refresh-layout header that plays a GIF while the user pulls. initView adds a centred
 * GifImageView that starts hidden with its animation stopped. onStateChanged is the only callback
 * that acts: it shows and starts the GIF on pull-down or release, and hides and stops it when the
 * layout returns to None. The remaining callbacks are empty, so drag offsets and sizes do not
 * change the header.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * initView sets both fields and onStateChanged uses them; gifDrawable stays null if decoding
     * fails.
     */
    View headerView;
    GifDrawable gifDrawable;

    public MyRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        GifImageView view = new GifImageView(getContext());
        view.setImageResource(R.drawable.refreshing);
        // The GIF view is fixed at 150 by 63 dp, converted to pixels, and centred by the gravity
        // set above.
        addView(view, DensityUtils.dp2px(getContext(),150), DensityUtils.dp2px(getContext(),63));
        headerView = view;
        view.setVisibility(INVISIBLE);
        try {
            // Decoding the resource as a GifDrawable gives a handle to start and stop the
            // animation, and it is stopped at once so it does not play while hidden. If decoding
            // throws, the view keeps the plain resource set above.
            gifDrawable = new GifDrawable(getResources(), R.drawable.refreshing);
            view.setImageDrawable(gifDrawable);
            gifDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @NotNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content while the content slides down to
        // reveal it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull @NotNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {


    }

    @Override
    public void onReleased(@NonNull @NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull @NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull @NotNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra delay before the header closes once a refresh finishes.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull @NotNull RefreshLayout refreshLayout, @NonNull @NotNull RefreshState oldState, @NonNull @NotNull RefreshState newState) {
        // States not listed, such as Refreshing, leave the view as it is, so the GIF keeps playing
        // from pull-down until the state returns to None.
        switch (newState) {
            case None:
                this.headerView.setVisibility(INVISIBLE);
                if(gifDrawable!=null) gifDrawable.stop();
                break;
            case PullDownToRefresh:
            case RefreshReleased:
                this.headerView.setVisibility(VISIBLE);
                if(gifDrawable!=null) gifDrawable.start();
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @NotNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
