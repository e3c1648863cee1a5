/*
 * Shows a bottom dialog that lists the user's trucks in a three-column grid, lets one be picked,
 * and hands the pick to a callback on confirm. initData builds the adapter, whose load listener
 * asks UserLogic for a page of trucks. The result returns through onReceiverNotify, which feeds
 * the adapter and toggles the empty and warning views. selectedTruck is the shared state: item
 * clicks and the single-truck case set it, convert draws the radio from it, and the confirm button
 * reports it. Adding a truck from the add screen reloads the list.
 */
package com.renlevio.transport.driver.ui.home.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

/**
 * 选择车辆
 */

public class SelectTruckDialog {
	
	public static final class Builder extends BaseBuilder<Builder> {
		
		private ImageButton btnClose;
		private TextView tvEmpty;
		private RecyclerView listView;
		private View tvWarning;
		private ShapeTextView btnAdd;
		private ShapeTextView btnConfirm;
		/**
		 * Receives the chosen truck on confirm; if it is never set, confirming only dismisses the
		 * dialog.
		 */
		private ActivitySimpleCallBack<TruckBean> callBack;
		
		public Builder(Context context) {
			super(context);
			
			setGravity(Gravity.BOTTOM);
			
			initView();
		}
		
		public Builder setCallBack(ActivitySimpleCallBack<TruckBean> callBack) {
			this.callBack = callBack;
			return this;
		}
		
		@Override
		protected int[] getObserverActions() {
			return new int[]{
					Actions.User.ACTION_LIST_MY_TRUCKS,
					Actions.User.ACTION_ADD_TRUCK,
			};
		}
		
		protected void initView() {
			btnClose = findViewById(R.id.btnClose);
			tvEmpty = findViewById(R.id.tvEmpty);
			listView = findViewById(R.id.listView);
			tvWarning = findViewById(R.id.tvWarning);
			btnAdd = findViewById(R.id.btnAdd);
			btnConfirm = findViewById(R.id.btnConfirm);
			
			btnClose.setOnClickListener(v -> dismiss());
			btnAdd.setOnClickListener(v -> {
				startActivity(ATAddTruck.class);
			});
			btnConfirm.setOnClickListener(v -> {
				// Dismisses before reporting; selectedTruck can still be null if the user never
				// tapped a row and the list did not hold exactly one truck.
				dismiss();
				if (callBack != null) {
					callBack.onCallBack(selectedTruck);
				}
			});
		}
		
		private BaseLoadMoreAdapter<TruckBean, BaseViewHolder> truckAdapter;
		/**
		 * The truck currently marked; convert compares each row to it with equals, so a reloaded
		 * list keeps the mark on an equal object.
		 */
		private TruckBean selectedTruck;
		
		@Override
		public void initData() {
			truckAdapter = new BaseLoadMoreAdapter<TruckBean, BaseViewHolder>(R.layout.item_select_truck) {
				@Override
				protected void convert(BaseViewHolder holder, TruckBean item) {
					if (item.equals(selectedTruck)) {
						holder.setImageResource(R.id.ivChecked, R.drawable.ic_radio2_checked);
					} else {
						holder.setImageResource(R.id.ivChecked, R.drawable.ic_radio4_normal);
					}
					
					TextView tvPlateNumber = holder.getView(R.id.tvPlateNumber);
					tvPlateNumber.setText(item.getPlateNumber());
					PlateColor color = PlateColor.getPlateColorByCode(item.getPlateColorId());
					tvPlateNumber.setTextColor(ContextCompat.getColor(tvPlateNumber.getContext(), PlateColor.getTextColor(color)));
					tvPlateNumber.setBackgroundResource(PlateColor.getBgRes(color));
				}
			};
			
			// Page size 100 is also the threshold onReceiverNotify uses to decide that the whole
			// list arrived in one page.
			truckAdapter.setPageSize(100);
			
			truckAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
					// Redraws every row so the previous radio is cleared and the new one is set.
					selectedTruck = truckAdapter.getItem(position);
					truckAdapter.notifyDataSetChanged();
				}
			});
			
			truckAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
				@Override
				public void onLoadData(int pageIndex, int pageSize) {
					getMyTruck(pageIndex, pageSize);
				}
			});
			
			listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
			final int padding = getResources().getDimensionPixelSize(R.dimen.dp_5);
			final int paddingV = getResources().getDimensionPixelSize(R.dimen.dp_10);
			listView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					// The column is the layout position modulo three; position 4 gives column 1,
					// which gets padding on both sides, while columns 0 and 2 stay flush with the
					// list edges.
					int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
					int column = itemPosition % 3;
					outRect.set(column == 0 ? 0 : padding,
							paddingV,
							(column == 2 ? 0 : padding),
							0);
				}
			});
			listView.setAdapter(truckAdapter);
			
			truckAdapter.refresh();
		}
		
		private void getMyTruck(int pageIndex, int pageSize) {
			UserLogic.getInstance().getMyTrucks(Actions.User.ACTION_LIST_MY_TRUCKS, pageIndex, pageSize);
		}
		
		@Override
		public void onReceiverNotify(int action, Object obj, int code) {
			// The adapter consumes the page result first, so the counts read below already include
			// it.
			if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
				truckAdapter.onReceiverNotify2(obj, code);
				
				if (code == 0) {
					// Auto-selection and the empty state are evaluated only when everything fit
					// within one page, for example 3 trucks against a page size of 100.
					if (truckAdapter.getItemCount() <= truckAdapter.getPageSize()) {
						//如果总共就一个，直接选择
						if (truckAdapter.getItemCount() == 1) {
							selectedTruck = truckAdapter.getItemOrNull(0);
						}
						
						//这里是为了重新绑定数据，否则为默认选择
						if (selectedTruck != null) {
							truckAdapter.notifyDataSetChanged();
						}
						
						if (truckAdapter.getItemCount() == 0) {
							tvEmpty.setVisibility(View.VISIBLE);
							tvWarning.setVisibility(View.GONE);
						} else {
							tvEmpty.setVisibility(View.GONE);
							tvWarning.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			// After a truck is added elsewhere, the list reloads from the start; the null check
			// covers a notify that arrives before initData has created the adapter.
			if (code == 0) { //成功
				if (action == Actions.User.ACTION_ADD_TRUCK) {
					if (truckAdapter != null) {
						truckAdapter.refresh();
					}
				}
			} else if (code == 3 || code == 4) {
				// On code 3 or 4 for the list request, the list is requested again from the start.
				if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
					truckAdapter.refresh();
				}
			}
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.dialog_select_truck;
		}
		
	}
	
}
