/*
 * Shows a menu of five legal-help entries and opens the matching activity when one is tapped.
 * initView builds the list and its adapter, while initData reports a menu code through BaseLogic.
 * The screen observes no actions, so its notify handler does nothing.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.driver.service.R;

public class LawActivistHomeActivity extends BaseActivity {

	private RecyclerView listView;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		listView = findViewById(R.id.list_view);
		initListView();
	}
	private void  initListView(){
		listView.setLayoutManager(new LinearLayoutManager(this));
		// Each IntentItem supplies the icon and title bound into a row.
		BaseQuickAdapter adapter = new BaseQuickAdapter<IntentItem, BaseViewHolder>(R.layout.ser_item_law_activist_home) {

			@Override
			protected void convert(BaseViewHolder baseViewHolder, IntentItem o) {
				baseViewHolder.setImageResource(R.id.iv_icon,o.getIcon())
						.setText(R.id.tv_title,o.getTitle());
			}
		};
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
				// The tapped position's item names the activity class to start.
				IntentItem item= (IntentItem) adapter.getItem(i);
				startActivity(item.getItemClass());
			}
		});
		listView.setAdapter(adapter);

		// List order follows these addData calls, which run after the adapter is attached.
		adapter.addData(new IntentItem(R.drawable.ser_icon_2,"停息挂账",ATSuspensionOfInterest.class));
		adapter.addData(new IntentItem(R.drawable.ser_icon_3,"高息减免",ATHighInterestRate.class));
		adapter.addData(new IntentItem(R.drawable.ser_icon_5,"房产维权",ATHouse.class));
		adapter.addData(new IntentItem(R.drawable.ser_icon_6,"车贷维权",ATCarLoan.class));
		adapter.addData(new IntentItem(R.drawable.ser_icon_13,"运输企业法律顾问",ATBusinessDoctor.class));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Passes this screen's menu code to BaseLogic.clickListener each time initData runs.
		BaseLogic.clickListener("MENU_000311");
	}


	@Override
	protected int[] getObserverActions() {
		// An empty array means nothing is observed, which is why onReceiverNotify is empty.
		return new int[0];
	}

	@Override
	public void onReceiverNotify(int requestAction, Object object, int flag) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ser_activity_law_activist_home;
	}
}
