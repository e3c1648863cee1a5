/*
 * Holds its own list of negotiating cargo rows and draws them with the find-cargo layout through
 * FindCargoAdapter.bindView. A full bind shows the whole row with the VIP icon forced off. A bind
 * with payloads only refreshes rows in status 3 and schedules removal once their negotiation
 * window has run out. Row and confirm-button clicks both go to the single item-click listener,
 * positioned at click time.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 找货源列表适配器
 */

public class FindNegotiatingCargoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    ActivityCallBack<String> callBack;
    OnItemClickListener onItemClickListener;

    OnItemChildClickListener onItemChildClickListener;

    public FindNegotiatingCargoAdapter() {

    }

    /**
     * Null until the first setDataList; getItemCount treats that as empty.
     */
    List<CargoListBean> dataList;

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not reach it; null just empties it.
     */
    public void setDataList(List<CargoListBean> objList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        if (objList != null) {
            dataList.addAll(objList);
        }

        notifyDataSetChanged();
    }

    /**
     * Positions outside the list, including the -1 a detached holder reports, give null.
     */
    public CargoListBean getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return dataList.get(position);
        }
        return null;
    }

    boolean showCountDown = false;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnRefreshListener(ActivityCallBack<String> callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as FindCargoAdapter so bindView finds every id it sets.
        BaseViewHolder holder = new BaseViewHolder(AdapterUtilsKt.getItemView(parent, R.layout.item_find_cargo));

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The adapter argument is null, so listeners must work from the position alone;
                // the position is read at click time because holders are reused.
                onItemClickListener.onItemClick(null, v, holder.getBindingAdapterPosition());
            }
        });
        holder.findView(R.id.btnConfirm).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload takes the partial path; rows not in status 3 are left untouched.
        if (StringUtil.isListValidate(payloads)) {
            CargoListBean cargoListBean = dataList.get(position);

            if (cargoListBean.getStatus() == 3) {
                holder.setText(R.id.btnConfirm, "洽谈中");
                if (cargoListBean.getStatusDriver() == 3) {
                    // When the driver status is also 3 the window is five minutes: updated at
                    // 10:00:00 and seen at 10:03:00 leaves 300000 - 180000 = 120000 ms; from
                    // 10:05:00 on it clamps to 0.
                    long time = TimeUtil.parseTime(cargoListBean.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    long countdownTime = 300000L - (calendar.getTimeInMillis() - time);
                    countdownTime = Math.max(countdownTime, 0);
                    // An expired row is dropped from the list and its removal is notified after
                    // the current layout pass.
                    if (countdownTime == 0) {
                        removeExpiredLater(holder, cargoListBean);
                    }
                } else {
                    long time = TimeUtil.parseTime(cargoListBean.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    // Otherwise the window is ten minutes, so the same 10:00:00 row survives until
                    // 10:10:00.
                    long countdownTime = 600000L - (calendar.getTimeInMillis() - time);
                    countdownTime = Math.max(countdownTime, 0);
                    if (countdownTime == 0) {
                        removeExpiredLater(holder, cargoListBean);
                    }
                }


            }
            // Returning here skips the full bind, so a payload refresh never redraws prices or
            // addresses.
            return;
        }
        // Empty payloads fall through to the two-argument onBindViewHolder for a complete bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    private void removeExpiredLater(BaseViewHolder holder, CargoListBean cargoListBean) {
        holder.itemView.post(() -> {
            // The index is found again when the task runs because positions may have moved; the
            // check stops a row queued twice from removing a different row.
            int index = dataList.indexOf(cargoListBean);
            if (index >= 0) {
                dataList.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binds with release dates off, then always hides the VIP icon whatever isRealCargo says.
        FindCargoAdapter.bindView(holder, dataList.get(position));
        holder.setGone(R.id.iconVip, true);
        holder.setText(R.id.tvLoadNum, dataList.get(position).getListLoadNum());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one constant view type.
        return 100;
    }


}
