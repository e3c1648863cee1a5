/*
 * Shows settlement orders as three tab pages with a filter form in an end-side drawer. The filter
 * form is a FragmentPaymentOrderFilter found by id, and pages read its parameters through
 * getFilterParams. The count of orders awaiting settlement is requested on every resume or through
 * refreshBadgeNumber, and onReceiverNotify shows it as a badge on tab 1. Closing the drawer hides
 * the soft keyboard for both the activity and the filter form.
 */
package com.renlevio.transport.driver.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.OrderLogic;

/**
 * 待结算订单
 */
public class ATPaymentOrder extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    FragmentPaymentOrderFilter filterFragment;
    private DrawerLayout drawerLayout;
    FragmentPaymentOrderFilter paymentOrderFilter;
    /**
     * Public container from the layout that other code can use to host a keyboard view;
     * keyboardEnable returns true for this screen.
     */
    public ViewGroup layoutKeyboardView;

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_order;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    TabLayoutMediator tabLayoutMediator;

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutKeyboardView = findViewById(R.id.layoutKeyboardView);
        drawerLayout = findViewById(R.id.drawerLayout);
        findViewById(R.id.btnFilter).setOnClickListener(v -> {
            // Opens the filter drawer from the end edge, with animation.
            drawerLayout.openDrawer(GravityCompat.END, true);
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        filterFragment = (FragmentPaymentOrderFilter) getSupportFragmentManager().findFragmentById(R.id.filterFragment);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return FragmentPaymentOrder.newInstance(position);
            }

            @Override
            public int getItemCount() {
                // Tab titles are set only for positions 0, 1 and everything else, so this count
                // keeps the three titles distinct.
                return 3;
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                super.onDrawerClosed(drawerView);
                // Hides any keyboard left open by the filter inputs, both at activity level and
                // inside the filter fragment, which may be null.
                hideKeyboard(ATPaymentOrder.this);
                if (paymentOrderFilter != null) {
                    paymentOrderFilter.hideKeyboard();
                }
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = layoutInflater.inflate(R.layout.view_order_tablayout, tabLayout, false);
                String tab2Text = "全部";
                if (position == 1) {
                    tab2Text = "待结算";
                } else if (position != 0) {
                    tab2Text = "已结算";
                }

                TextView textView = view.findViewById(R.id.textView);
                textView.setText(tab2Text);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(view);
            }
        });
        tabLayoutMediator.attach();
        // Looked up after attach; getFilterParams and the drawer listener both depend on this
        // field and handle null.
        paymentOrderFilter = (FragmentPaymentOrderFilter) getSupportFragmentManager().findFragmentById(R.id.filterFragment);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and only leaves the screen when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawerLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the count on every resume so the badge reflects changes made while the screen
        // was hidden; refreshBadgeNumber sends the same request on demand.
        OrderLogic.getInstance().getPaymentBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
    }

    public void refreshBadgeNumber() {
        OrderLogic.getInstance().getPaymentBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
    }

    public HttpParams getFilterParams() {
        // Returns null when the filter fragment was not found in the layout.
        return paymentOrderFilter != null ? paymentOrderFilter.getParams() : null;
    }

    public void closeDrawerLayout() {
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabLayoutMediator.detach();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {
        switch (state) {
            case 0:
                if (action == Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER) {
                    // The payload must be a non-null Integer, because the cast unboxes it. The
                    // count goes to tab 1's tvMsg and is hidden when it is zero or less.
                    int number = (Integer) data;
                    TextView textView = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvMsg);
                    textView.setText(String.valueOf(number));
                    textView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
            case 4:
                // States 3 and 4 toast the data as text for any action, including the badge
                // request.
                toast(String.valueOf(data));
                break;
        }
    }
}
