package com.renlevio.transport.driver.ui.home;

/**
 * An activity hosting the cargo filter panel implements this to hear when the filter is confirmed
 * (before the cargo list is told to refresh).
 */
public interface CargoListRefresher {

    void onFilterConfirm();
}
