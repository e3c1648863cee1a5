// Stand-in for the AndroidPicker WheelView/WheelPicker library (com.github.gzuliyujiang): only what this app calls.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple wheel: holds a list of items and a current position. It draws the visible rows as
 * plain text around the current one; a tap above the middle row steps back one item, a tap below
 * steps forward one item. Each step reports onWheelSelected and then an idle
 * onWheelScrollStateChanged.
 */
public class WheelView extends View {
    public static final int SCROLL_STATE_IDLE = 0;

    private final List<Object> data = new ArrayList<>();
    private int currentPosition;
    private WheelFormatter formatter;
    private OnWheelChangedListener listener;
    private int visibleItemCount = 5;
    private int itemSpace;
    private boolean indicatorEnabled;
    private int indicatorColor = Color.LTGRAY;
    private float indicatorSize = 1;
    private boolean cyclicEnabled;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemSpace = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        currentPosition = 0;
        requestLayout();
        invalidate();
    }

    /** The item at the current position, or null when the wheel is empty. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        if (currentPosition < 0 || currentPosition >= data.size()) {
            return null;
        }
        return (T) data.get(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) {
            currentPosition = position;
            invalidate();
        }
    }

    public void setDefaultValue(Object value) {
        int index = findPosition(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    /**
     * Moves to the position as if the user turned the wheel there and reports it to the listener.
     */
    public void scrollTo(int position) {
        if (data.isEmpty()) {
            return;
        }
        if (cyclicEnabled) {
            position = ((position % data.size()) + data.size()) % data.size();
        } else {
            position = Math.max(0, Math.min(position, data.size() - 1));
        }
        boolean changed = position != currentPosition;
        currentPosition = position;
        invalidate();
        if (listener != null) {
            if (changed) {
                listener.onWheelSelected(this, position);
            }
            listener.onWheelScrollStateChanged(this, SCROLL_STATE_IDLE);
        }
    }

    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        return item.toString();
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(float size) {
        indicatorSize = size;
        invalidate();
    }

    public void setCyclicEnabled(boolean enabled) {
        cyclicEnabled = enabled;
    }

    private int findPosition(Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (value.equals(item) || formatItem(value).equals(formatItem(item))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemSpace * visibleItemCount, heightMeasureSpec);
        int width = resolveSize(itemSpace * 2, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = Math.max(1, getHeight() / visibleItemCount);
        int middle = visibleItemCount / 2;
        float x = getWidth() / 2f;
        // Each row is drawn as flat text at a fixed slot with no scroll offset, unlike the
        // library's wheel, which draws items shifted by the current scroll.
        for (int row = 0; row < visibleItemCount; row++) {
            int index = currentPosition + row - middle;
            if (cyclicEnabled && !data.isEmpty()) {
                index = ((index % data.size()) + data.size()) % data.size();
            }
            if (index < 0 || index >= data.size()) {
                continue;
            }
            textPaint.setColor(row == middle ? Color.BLACK : Color.GRAY);
            float baseline = row * rowHeight + rowHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(formatItem(data.get(index)), x, baseline, textPaint);
        }
        if (indicatorEnabled) {
            indicatorPaint.setColor(indicatorColor);
            float top = middle * rowHeight;
            canvas.drawRect(0, top, getWidth(), top + indicatorSize, indicatorPaint);
            canvas.drawRect(0, top + rowHeight - indicatorSize, getWidth(), top + rowHeight, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the finger lifting is handled, so each tap moves at most one item and a drag or
        // fling does nothing more, unlike the library's wheel, which follows the drag and flings
        // with animated scrolling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int rowHeight = Math.max(1, getHeight() / visibleItemCount);
            int row = (int) (event.getY() / rowHeight);
            int middle = visibleItemCount / 2;
            if (row < middle) {
                scrollTo(currentPosition - 1);
            } else if (row > middle) {
                scrollTo(currentPosition + 1);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
