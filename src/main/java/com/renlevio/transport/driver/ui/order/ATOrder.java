/*
 * Hosts the driver's order list as six swipeable tab pages with a drop-down filter panel above
 * them. Each tab gets a custom view with a title and a badge. Badge counts for tabs 1 to 3 arrive
 * through the observer callback after getBadgeNumber asks OrderLogic for them. The filter panel
 * closes whenever a tab is selected, the tab strip is touched or the root view is clicked. Pages
 * read the current filter through getFilterParams.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.order.view.OrderFilterView;

/**
 * 订单
 */
public class ATOrder extends BaseActivity {

    private View btnFilter;
    private OrderFilterView orderFilterView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Page requested by switchTo before the pager existed; initView applies it once the mediator
     * is attached.
     */
    private int switchToPosition;
    TabLayoutMediator tabLayoutMediator;

    public static void start(Context context, int pager) {
        Intent intent = new Intent(context, ATOrder.class);
        intent.putExtra("pager", pager);
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int[] getObserverActions() {
        // These actions are routed to onReceiverNotify, which handles the two badge actions and
        // reports errors.
        return new int[]{
                uiAction(),
                Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER,
                Actions.Order.ACTION_ORDER_BAGED_NUMBER
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnFilter = findViewById(R.id.btnFilter);
        // The listener only runs on click, so orderFilterView, which is assigned below, is set by
        // then. The panel gets the selected tab and the pager height.
        btnFilter.setOnClickListener(v -> {
            orderFilterView.toggle(tabLayout.getSelectedTabPosition(), viewPager.getHeight());
        });

        orderFilterView = findViewById(R.id.orderFilterView);
        orderFilterView.setCallBack(new ActivitySimpleCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean opened) {
                // Highlights the filter button and flips its arrow to match whether the panel is
                // open.
                if (opened) {
                    BaseLogic.clickListener("MENU_000251");
                    ((TextView) btnFilter).setTextColor(ContextCompat.getColor(ATOrder.this, R.color.common_accent_color));
                    ((TextView) btnFilter).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(ATOrder.this, R.drawable.ic_order_filter_up), null);
                } else {
                    ((TextView) btnFilter).setTextColor(ContextCompat.getColor(ATOrder.this, R.color.textcolorSecondary));
                    ((TextView) btnFilter).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(ATOrder.this, R.drawable.ic_order_filter_down), null);
                }
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return FragmentOrder.newInstance(position);
            }

            @Override
            public int getItemCount() {
                // Must stay at 6 to match getTabText and the per-position branches in
                // onTabSelected.
                return 6;
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab uses a custom view with textView for the title and tvMsg for the badge,
                // which showBagedNumber and the selection listener look up.
                View view = layoutInflater.inflate(R.layout.view_order_tablayout, tabLayout, false);
                TextView textView = view.findViewById(R.id.textView);
                textView.setText(getTabText(position));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tab.setCustomView(view);
            }
        });

        // Registered before attach, so it is already in place when the mediator creates and
        // selects the tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change closes the filter panel first.
                orderFilterView.close();
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                textView.setTypeface(null, Typeface.BOLD);
                int position = tab.getPosition();
                // Positions 0 to 5 each report their own click code; any other position reports
                // nothing.
                if (position == 0) {
                    BaseLogic.clickListener("MENU_000245");
                } else if (position == 1) {
                    BaseLogic.clickListener("MENU_000246");
                } else if (position == 2) {
                    BaseLogic.clickListener("MENU_000247");
                } else if (position == 3) {
                    BaseLogic.clickListener("MENU_000248");
                } else if (position == 4) {
                    BaseLogic.clickListener("MENU_000249");
                } else if (position == 5) {
                    BaseLogic.clickListener("MENU_000250");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.textView);
                textView.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayoutMediator.attach();

        // Only a positive pending page is applied, because page 0 is already the pager's default.
        if (switchToPosition > 0) {
            viewPager.setCurrentItem(switchToPosition, false);
        }

        tabLayout.setOnTouchListener((v, event) -> {
            orderFilterView.close();
            // Returning false leaves the touch unconsumed, so the tabs still switch after the
            // panel closes.
            return false;
        });

        findViewById(R.id.rootView).setOnClickListener(v -> {
            orderFilterView.close();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getBadgeNumber();
        // Jumps to the page passed to start, without a scroll animation.
        int pager = getInt("pager");
        viewPager.setCurrentItem(pager, false);
    }

    /**
     * 获取过滤条件
     */
    public HttpParams getFilterParams() {
        return orderFilterView.getParams();
    }

    /**
     * 外部调用跳转
     */
    public void switchTo(int position) {
        // Before initView the pager is null, so the position is stored in switchToPosition and
        // applied later.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        } else {
            this.switchToPosition = position;
        }

        // After the switch, ACTION_REFRESH_ORDER_LIST is broadcast 200 ms later with state 0.
        // Nothing is sent if the pager does not exist yet.
        if (viewPager != null) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the mediator from the tab layout and pager, and lets the filter view release
        // its own resources.
        tabLayoutMediator.detach();
        orderFilterView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderFilterView.onResume();
    }

    /**
     * Writes the count into the tab's tvMsg badge and shows it only when the count is above zero.
     * For example, 0 hides the badge and 3 shows "3". The position must be a configured tab.
     */
    void showBagedNumber(int position, int electronicNumber) {
        TextView textView = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tvMsg);
        textView.setText(String.valueOf(electronicNumber));
        textView.setVisibility(electronicNumber > 0 ? View.VISIBLE : View.GONE);
    }

    void getBadgeNumber() {
        // Without a login no request is sent, so the badges keep their previous state.
        if (!BaseApplication.isLogin()) {
            return;
        }

        // The counts come back later as ACTION_ORDER_BAGED_NUMBER in onReceiverNotify.
        OrderLogic.getInstance().getBadgeNumber(Actions.Order.ACTION_ORDER_BAGED_NUMBER);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {
        switch (state) {
            case 0:
                // The three counts go to tabs 1, 2 and 3; tabs 0, 4 and 5 never get a badge. A
                // null payload is ignored.
                if (action == Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                    OrderBadgeNumber orderBadgeNumber = (OrderBadgeNumber) data;
                    if (orderBadgeNumber != null) {
                        showBagedNumber(1, orderBadgeNumber.statusOneNumber);
                        showBagedNumber(2, orderBadgeNumber.statusTwoNumber);
                        showBagedNumber(3, orderBadgeNumber.statusThreeNumber);
                    }
                } else if (action == Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER) {
                    getBadgeNumber();
                }
                break;
            case 3:
            case 4:
                // In states 3 and 4, failures of the badge request stay silent, while other
                // actions toast their data as text.
                if (action != Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                    toast(String.valueOf(data));
                }
                break;
            default:
                break;
        }
    }

    String getTabText(int position) {
        // The default title is returned only for positions outside 0 to 5, which the six-page
        // adapter never asks for.
        String name = "风险业务";
        switch (position) {
            case 0:
                name = "全部";
                break;
            case 1:
                name = "待装车";
                break;
            case 2:
                name = "待卸车";
                break;
            case 3:
                name = "待验收";
                break;
            case 4:
                name = "已完成";
                break;
            case 5:
                name = "已撤销";
                break;
        }
        return name;
    }
}
