package com.renlevio.transport.base.action;

import com.renlevio.transport.base.widget.StatusLayout;

/**
 * Loading / empty / error states of a screen, shown on the StatusLayout it supplies.
 */
public interface StatusAction {

    /**
     * The layout the states are shown on; may be null, then nothing is shown.
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    /**
     * Hides the state layer and shows the content.
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showEmpty();
        }
    }

    /**
     * Shows the error state; the listener runs when the user taps retry.
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.setOnRetryListener(listener);
            layout.showError();
        }
    }
}
