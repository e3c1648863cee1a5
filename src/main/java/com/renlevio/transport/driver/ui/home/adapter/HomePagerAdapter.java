/*
 * Backs the two home pages: position 0 creates the find-cargo page and any other position creates
 * the route page, with the count fixed at 2.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renlevio.transport.driver.ui.home.FragmentHomeFind;
import com.renlevio.transport.driver.ui.home.FragmentRoute;

public class HomePagerAdapter extends FragmentStateAdapter {

    public HomePagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new FragmentHomeFind();
        }
        return new FragmentRoute();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
