/*
 * Lists complaints the driver has either sent or received, chosen by the type argument: 0 means
 * sent, and any other value means received. newInstance stores type in the arguments, and initData
 * reads it before refreshing. getData, called by the list's load listener, then picks the matching
 * OrderLogic request. Both requests share one action, which onReceiverNotify forwards to the list.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.dispute.adapter.ComplaintOrderAdapter;

public class FragmentDispute extends BaseFragment {

   private PagerRecyclerView listView;
   private int type;
   private ComplaintOrderAdapter mAdapter;

   /**
    * The type is kept in the arguments bundle, where getInt reads it back in initData.
    */
   public static FragmentDispute newInstance(int type) {

      Bundle args = new Bundle();
      args.putInt("type", type);

      FragmentDispute fragmentDispute = new FragmentDispute();
      fragmentDispute.setArguments(args);
      return fragmentDispute;
   }

   @Override
   protected int[] getObserverActions() {
      return new int[]{uiAction()};
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_dispute;
   }

   @Override
   protected void initView(Bundle savedInstanceState) {

      listView = findViewById(R.id.listView);
      listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
      // Each row gets dp8 on both sides and dp7 above and below, so neighbouring rows are 7 + 7 =
      // 14dp apart.
      final int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
      final int dp7 = getResources().getDimensionPixelOffset(R.dimen.dp_7);
      listView.addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(dp8, dp7, dp8, dp7);
         }
      });
      mAdapter = new ComplaintOrderAdapter();
      listView.setAdapter(mAdapter);

      listView.setLoadListener((pageNo, pageSize) -> {
         getData(pageNo, pageSize);
      });

   }

   void getData(int pageIndex, int pageSize) {

      // The type field defaults to 0, so if it had not been read yet this would fetch sent
      // complaints.
      if (type == 0) {
         OrderLogic.getInstance().getSendComplaintList(multiAction(Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT), pageIndex, pageSize);
      } else {
         OrderLogic.getInstance().getReceiveComplaintList(multiAction(Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT), pageIndex, pageSize);
      }

   }

   @Override
   protected void initData() {

      // Must come before refresh, because refresh ends in getData, which branches on type.
      type = getInt("type");
      listView.refresh();

   }

   @Override
   public void onReceiverNotify(int action, Object obj, int code) {
      if (action == Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT) {
         listView.onReceiverNotify(obj, code);
      }
   }

}
