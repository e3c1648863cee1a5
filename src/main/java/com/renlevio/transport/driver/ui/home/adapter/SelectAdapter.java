package com.renlevio.transport.driver.ui.home.adapter;

/**
 * Text chips of the cargo filter; StringAdapter under the names the filter panel uses.
 */
public class SelectAdapter extends StringAdapter {

    public SelectAdapter(boolean multiple) {
        super(multiple);
    }

    /**
     * Clears the selection.
     */
    public void resetSelection() {
        reset();
    }
}
