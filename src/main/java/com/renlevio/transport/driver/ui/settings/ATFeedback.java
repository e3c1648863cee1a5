/*
 * Feedback screen with two swipeable pages, a form to submit feedback and a list of past feedback,
 * tied to a tab bar. A FragmentStateAdapter supplies the pages. A TabLayoutMediator builds one tab
 * per page with an inflated custom view. A tab listener bolds the selected tab's label. The
 * mediator is attached at the end of initView and detached in onDestroy.
 */
package com.renlevio.transport.driver.ui.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;

//意见反馈
public class ATFeedback extends BaseActivity
{

	@Override
	protected int[] getObserverActions() {
		return new int[]{uiAction()};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	private TabLayout         tabLayout;
	private ViewPager2        viewPager;
	private TabLayoutMediator tabLayoutMediator;

	@Override
	protected void initView(Bundle savedInstanceState) {

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager2) findViewById(R.id.viewPager);

		viewPager.setAdapter(new FragmentStateAdapter(this) {
			@Override
			public Fragment createFragment(int position)
			{
				// Any position other than 0 gives the history page; with getItemCount fixed at 2,
				// that means only position 1.
				if (position == 0)
				{
					return new FragmenFeedBack();
				}
				else
				{
					return new FragmentFeedbackHistory();
				}
			}

			@Override
			public int getItemCount() {
				return 2;
			}
		});

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
			@Override
			public void onConfigureTab(@NonNull TabLayout.Tab tab, int position)
			{
				// The view is inflated with attachToRoot false because the mediator adds the tab.
				// It becomes the tab's custom view, which is where the selection listener finds
				// R.id.textView.
				View layout = layoutInflater.inflate(R.layout.view_feedback_tablayout, tabLayout, false);
				TextView tvName = layout.findViewById(R.id.textView);
				tvName.setText(position == 0 ? "提交反馈" : "历史反馈");
				tab.setCustomView(layout);
			}
		});
		// getCustomView() is non-null in these callbacks because onConfigureTab sets it while the
		// mediator creates each tab, before any tab can be selected.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				TextView tvName = tab.getCustomView().findViewById(R.id.textView);
				tvName.setTypeface(null, Typeface.BOLD);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				TextView tvName = tab.getCustomView().findViewById(R.id.textView);
				tvName.setTypeface(null, Typeface.NORMAL);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// Attaching last means the adapter, tab factory and listener are all in place when the
		// mediator first fills the tabs from the pager.
		tabLayoutMediator.attach();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaching removes the callbacks the mediator registered on the pager and the tab bar.
		tabLayoutMediator.detach();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onReceiverNotify(int action, Object sender, int state) {
		
	}

}
