/*
 * Shows a paged list of orders that can still be disputed and lets the driver pick one. initView
 * wires a PagerRecyclerView to a SelectOrderAdapter and a load listener, and initData then calls
 * refresh on that list. Each page request goes through getOrderList to OrderLogic, tagged with
 * ACTION_COMPLAINT_ORDER_LSIT, and the result returns through onReceiverNotify to the list.
 * Tapping a row opens the order detail. Tapping the row's button opens a countdown dialog, and
 * confirming it opens the dispute screen for that order.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.ui.dialog.CountDownMessageDialog;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.dispute.adapter.SelectOrderAdapter;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

public class ATSelectDisputeOrder extends BaseActivity {

   private PagerRecyclerView listView;
   private SelectOrderAdapter mAdapter;

   @Override
   protected int[] getObserverActions() {
      return new int[]{uiAction()};
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_select_dispute_order;
   }

   @Override
   protected void initData(Bundle savedInstanceState) {
      // Needs listView and its load listener from initView, because refresh is what leads to the
      // first getOrderList call.
      listView.refresh();
   }

   @Override
   public void onRightClick(View v) {
      startActivity(ATDisputeHistory.class);
   }

   @Override
   protected void initView(Bundle savedInstanceState) {

      listView = findViewById(R.id.listView);
      listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

      // Item spacing: the list has dp4 padding top and bottom, and each item also gets a dp4
      // offset above and below. So two neighbouring rows are dp4 + dp4 = 8dp apart, and the first
      // row starts dp4 + dp4 below the top edge.
      int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp_4);
      int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
      listView.getListView().setPadding(0, dp4, 0, dp4);
      // With clipping off, rows scroll through the padding instead of being cut at its edge.
      listView.getListView().setClipChildren(false);
      listView.getListView().setClipToPadding(false);
      listView.addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(dp8, dp4, dp8, dp4);
         }
      });

      mAdapter = new SelectOrderAdapter();
      listView.setAdapter(mAdapter);
      // Opens the detail of the order wrapped inside the tapped ComplaintOrder.
      mAdapter.setOnItemClickListener((adapter, view, position) -> {
         startActivity(ATOrderDetail.start(this, mAdapter.getItem(position).getOrder()));
      });

      // Fires only for views registered with addChildClickViewIds in the adapter, which is the
      // row's button. The dialog counts down from 10 seconds, and confirming it opens the dispute
      // screen for the order at the captured position.
      mAdapter.setOnItemChildClickListener((adapter, view, position) -> new CountDownMessageDialog.Builder(getContext())
                      .setTotalSeconds(10)
                      .setTitle("温馨提示")
                      .setListener(new CountDownMessageDialog.OnListener() {
                         @Override
                         public void onConfirm(BaseDialog dialog) {
                            ATDispute.start(ATSelectDisputeOrder.this, mAdapter.getItem(position));
                         }
                      })
                      .show()

      );

      // The list calls this with the page number and size it wants, and getOrderList turns them
      // into a request.
      listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
         @Override
         public void onLoadData(int pageNo, int pageSize) {
            getOrderList(pageNo, pageSize);
         }
      });

   }

   void getOrderList(int pageIndex, int pageSize) {

      HttpParams params = new HttpParams()
              .addParam("pageNumber", String.valueOf(pageIndex))
              .addParam("pageSize", String.valueOf(pageSize));

      // Tagging the request with multiAction lets the reply come back to onReceiverNotify under
      // this action.
      OrderLogic.getInstance().getPendingComplaintList(multiAction(Actions.Order.ACTION_COMPLAINT_ORDER_LSIT), pageIndex, pageSize);

   }

   @Override
   public void onReceiverNotify(int action, Object arg0, int arg1) {
      // Other actions are ignored, and the list decides how to use the payload and result code.
      if (action == Actions.Order.ACTION_COMPLAINT_ORDER_LSIT) {
         listView.onReceiverNotify(arg0, arg1);
      }
   }


}
