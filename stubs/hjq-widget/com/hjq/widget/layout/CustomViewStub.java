// Stand-in for the AndroidProject template widget module (com.hjq.widget): only what this app calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.hjq.widget.R;

/**
 * Frame that inflates its layout (android:layout, or {@link #setLayoutResource(int)}) the first
 * time it is visible, then calls {@link #initView()}. Until then it holds no children.
 */
public class CustomViewStub extends FrameLayout {

    /** Told about the inflation by subclasses that want to pass it on. */
    protected OnInflateListener mListener;
    /** The inflated layout, null until the stub is first shown. */
    protected View mInflateView;

    private int mLayoutResource;

    public CustomViewStub(Context context) {
        this(context, null);
    }

    public CustomViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomViewStub, defStyleAttr, defStyleRes);
        mLayoutResource = array.getResourceId(R.styleable.CustomViewStub_android_layout, 0);
        array.recycle();
    }

    public void setLayoutResource(@LayoutRes int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getVisibility() == VISIBLE) {
            inflateLayout();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            inflateLayout();
        }
    }

    private void inflateLayout() {
        if (mInflateView != null || mLayoutResource == 0) {
            return;
        }
        mInflateView = LayoutInflater.from(getContext()).inflate(mLayoutResource, this, false);
        addView(mInflateView);
        initView();
    }

    /** Called once, right after the layout is inflated; subclasses look up their views here. */
    protected void initView() {
    }

    public interface OnInflateListener {
        void onInflate(CustomViewStub stub, View inflateView);
    }
}
