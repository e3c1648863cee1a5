/*
 * Shows the user's cargo browsing history as a paged list and sends taps on entries either to the
 * cargo detail screen or to a phone call. The list's load listener asks CargoLogic for a page, and
 * the result comes back through onReceiverNotify under the browse-record action, which hands it
 * back to the list view. Every detail screen opened here refreshes the list when it returns
 * RESULT_OK. Row taps and button taps both require a login first, and most paths send a click log
 * code after acting.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

public class ATBrowserHistory extends BaseActivity {

	private PagerRecyclerView listView;
	private BrowserAdapter browserAdapter;


	/*
	 ****************************************************************************
	 * Data Actions
	 ****************************************************************************
	 */

	@Override
	protected int[] getObserverActions() {
		return new int[]{uiAction()};
	}

	/*
	 ****************************************************************************
	 * UI Processing
	 ****************************************************************************
	 */

	@Override
	protected void initView(Bundle savedInstanceState) {
		/*浏览历史*/
		listView = findViewById(R.id.listView);
		// Wrap manager with vertical orientation and no reverse layout, so the newest loaded page
		// appends below the existing rows.
		listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		//解决阴影被裁切
		int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
		int recycler_padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
		listView.getListView().setClipToPadding(false);
		listView.getListView().setClipChildren(false);
		listView.showEmptyAdViewEnable(true);
		// Together with the decoration below, the first row sits dp_5 of padding plus dp_5 of
		// offset from the top, and rows are dp_10 from the sides.
		listView.getListView().setPadding(padding, recycler_padding, padding, recycler_padding);
		listView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every row gets dp_5 above and below, so two neighbouring rows end up 2 × dp_5
				// apart.
				outRect.set(0, recycler_padding, 0, recycler_padding);
			}
		});
		listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
			@Override
			public void onLoadData(int page, int limit) {
				// Page and limit are supplied by the list view; the reply arrives asynchronously
				// tagged ACTION_BROWSER_RECORD and is routed back to the list in onReceiverNotify.
				CargoLogic.getInstance().getBrowserHistory(multiAction(Actions.Cargo.ACTION_BROWSER_RECORD), page, limit);
			}
		});
		browserAdapter = new BrowserAdapter();
		browserAdapter.setLifecycleOwner(this);
		// The next page is requested once the user scrolls to within 5 items of the end, before
		// the last row is reached.
		browserAdapter.getLoadMoreModule().setPreLoadNumber(5);
		listView.setAdapter(browserAdapter);
		browserAdapter.setOnItemClickListener((adapter, view, position) -> {
			// Rapid repeated taps are dropped so a single tap opens one detail screen.
			if (AndroidUtil.isFastDoubleClick()) return;
			if (!BaseApplication.isLogin()) {
				AppRoute.startLogin();
				return;
			}
			CargoListBean cargoListBean = browserAdapter.getItem(position);
			startActivityForResult(ATCargoDetail.start(this, cargoListBean), (resultCode, data) -> {
				if (resultCode == Activity.RESULT_OK) {
					listView.refresh();
				}
			});
			// Test entries and ordinary entries log different click codes; the log is sent after
			// the detail screen is launched.
			if (!cargoListBean.isTest()) {
				BaseLogic.clickListener("MENU_000205");
			} else {
				BaseLogic.clickListener("MENU_000229");
			}

		});

		// Taps on btnConfirm and btnCall, registered in the adapter constructor, both land here
		// with the tapped row's entry.
		browserAdapter.setOnItemChildClickListener((adapter, view, position) -> itemChildClick(browserAdapter.getItem(position)));
	}

	/**
	 * 交易底部点击事件
	 */
	protected void itemChildClick(CargoListBean item) {
		if (AndroidUtil.isFastDoubleClick()) return;
		if (!BaseApplication.isLogin()) {
			AppRoute.startLogin();
			return;
		}
		// Collapses the stored profile into one value: -1 when not authed, 0 when authed but
		// incomplete, 2 when authed and complete. Only 2 unlocks the call path, so an authed user
		// with an incomplete profile gets 0 and is sent to the detail screen.
		int status = SpUtils.getUserInfo().isAuthed() ? SpUtils.getUserInfo().isCompleteInfo() ? 2 : 0 : -1;
		if (status == 2 && !item.isTest()) {
			//电话 机构
			if (2 == item.getPriceQuotation()) {
				// A phone-quoted entry with status 3 (shown as 接单中 in the list) ends the tap with
				// no call, no screen and no log.
				if (3 == item.getStatus()) {
					return;
				}
				//拨打电话任务
				String taskId = SpUtils.getString("call_carrierphone_taskId", "");
				// An empty stored task id only skips task completion; the contact record and the
				// dialer still go ahead.
				if (!StringUtil.isEmpty(taskId)) {
					ActivityLogic.getInstance().taskCallCarrierPhone(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, item.getCellphone(), item.getId() + "");
				}
				//添加联系记录
				CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), item.getId() + "");

				AndroidUtil.showDial(getContext(), item.getCellphone());//电话
				//记录日志
				BaseLogic.clickListener("MENU_000203");
			} else {
				// Entries not quoted by phone open the detail screen instead of dialing.
				startActivityForResult(ATCargoDetail.start(this, item), (resultCode, data) -> {
					if (resultCode == Activity.RESULT_OK) {
						listView.refresh();
					}
				});
				//用户点击日志
				BaseLogic.clickListener("MENU_000204");
			}
		} else {
			startActivityForResult(ATCargoDetail.start(this, item), (resultCode, data) -> {
				if (resultCode == Activity.RESULT_OK) {
					listView.refresh();
				}
			});
			// Only test entries log in this branch; an ordinary entry reaches here when the user
			// is unauthed or incomplete and opens details without a click log.
			if (item.isTest()) {
				if (2 == item.getPriceQuotation()) {
					//记录日志
					BaseLogic.clickListener("MENU_000228");
				} else {
					//记录日志
					BaseLogic.clickListener("MENU_000230");
				}
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_browser_history;
	}

	/*
	 ****************************************************************************
	 * Data Processing
	 ****************************************************************************
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Triggers the first page through the load listener as soon as the screen opens.
		listView.refresh();
	}

	@Override
	public void onReceiverNotify(int action, Object obj, int status) {
		// Only browse-record results are passed to the list, which updates its pages from obj and
		// status.
		if (action==Actions.Cargo.ACTION_BROWSER_RECORD){
			listView.onReceiverNotify(obj,status);
		}
		// For any action, status 3 or 4 closes the progress dialog and shows obj as a toast.
		if (status==3||status==4){
			hideDialog();
			toast(String.valueOf(obj));
		}
	}

	/*浏览历史适配器
	 ****************************************************************************
	 * Adapter
	 ****************************************************************************
	 */
	static class BrowserAdapter extends BaseLoadMoreAdapter<CargoListBean, BaseViewHolder> {

		/**
		 * Resolved once from the application context when the class is loaded and shared by all
		 * adapter instances.
		 */
		static int releaseTextColor1 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.orange);
		static int releaseTextColor2 = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimary);

		public BrowserAdapter() {
			super(R.layout.layout_browser_item);
			// Registering these ids is what lets taps on the two buttons reach the activity's
			// child click listener.
			addChildClickViewIds(R.id.btnConfirm, R.id.btnCall);
		}


		@Override
		protected void convert(BaseViewHolder helper, CargoListBean item) {
			//带广告布局
			showAd(6, helper, R.id.adNativeViewList);
			FindCargoAdapter.bindView(helper, item);
			// The creation time is shown as given, followed by " 浏览".
			helper.setText(R.id.tvBrowserDate, item.getCreateTime() + " 浏览");
			TextView tvStatus = helper.getView(R.id.tvStatus);
			// Statuses 2, 3 and 4 each get their own label and colour; any other value, including
			// codes not listed here, shows as 货源已下架.
			if (item.getStatus()==2){
				tvStatus.setText("待接单");
                tvStatus.setTextColor(Color.parseColor("#3AB53B"));
			}else if (item.getStatus()==3){
				tvStatus.setText("接单中");
                tvStatus.setTextColor(Color.parseColor("#E97F3A"));
			}else if (item.getStatus()==4){
				tvStatus.setText("已接单");
                tvStatus.setTextColor(Color.parseColor("#E97F3A"));
			}else {
				tvStatus.setText("货源已下架");
                tvStatus.setTextColor(Color.parseColor("#ACB0BE"));
            }
		}
	}
}
