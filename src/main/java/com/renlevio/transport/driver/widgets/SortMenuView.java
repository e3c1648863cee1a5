package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The cargo list's sort menu: the service module's SortMenuView, with a listener that may refuse a
 * choice (the highlight then stays where it was) and a way to select an option by its title.
 */
public class SortMenuView extends com.renlevio.transport.driver.service.widgets.SortMenuView {

    /**
     * @return true to take the tapped option, false to keep the current one
     */
    public interface OnSortSelectListener {
        boolean onSelected(int position);
    }

    private final List<String> items = new ArrayList<>();
    private int current = -1;

    public SortMenuView(Context context) {
        super(context);
    }

    public SortMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(OnSortSelectListener listener) {
        setCallBack(result -> {
            if (result == null || result.length == 0 || result[0] == null) {
                return;
            }
            int position = result[0];
            if (listener == null || listener.onSelected(position)) {
                current = position;
            } else {
                // The tap is highlighted after this callback returns; put the old choice back.
                final int keep = current;
                post(() -> setData(new ArrayList<>(items), keep));
            }
        });
    }

    @Override
    public void setData(List<String> data, int selectedPosition) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        current = selectedPosition;
        super.setData(data, selectedPosition);
    }

    /**
     * Highlights the option with this title (nothing when there is none).
     */
    public void setDefault(String title) {
        setData(new ArrayList<>(items), items.indexOf(title));
    }
}
