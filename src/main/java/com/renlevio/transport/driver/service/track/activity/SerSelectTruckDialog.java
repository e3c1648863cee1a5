/*
 * Shows a three-column grid of truck plates from the track query history and hands the chosen
 * plate to a callback. Constructing the Builder wires up the list and the confirm button. initData
 * then shows a loading dialog and requests the history, and onReceiverNotify fills the grid when
 * that action reports code 0. A blank entry is added to each loaded list; it is labelled 其他车辆, and
 * confirming it hands null to the callback instead of a plate. Tapping a cell only marks it, and
 * nothing is reported until confirm is pressed.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SerSelectTruckDialog {

    public final static class Builder extends BaseBuilder<Builder> {
        private RecyclerView listView;
        private ShapeTextView btnConfirm;
        /**
         * Bound to the three-column grid; its rows are whatever list onReceiverNotify last passed
         * to setList.
         */
        private BaseQuickAdapter<TrackQueryHistoryBean, BaseViewHolder> mAdapter;
        ///////////////////////////////////////////////////////////////////////////
        // 数据
        ///////////////////////////////////////////////////////////////////////////
        private TrackQueryHistoryBean selectedItem;
        ///////////////////////////////////////////////////////////////////////////
        // 其他
        ///////////////////////////////////////////////////////////////////////////
        private ActivitySimpleCallBack<String> callBack;

        /**
         * initView runs straight after the base constructor, so the grid and button are wired
         * before any data arrives. The callback can be attached afterwards because it is read only
         * when confirm is tapped.
         */
        public Builder(Context context) {
            super(context);
            initView();
        }

        /**
         * Returns this for chaining. If no callback is set, confirm just closes the dialog.
         */
        public Builder setCallback(ActivitySimpleCallBack<String> callback) {
            this.callBack = callback;
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.ser_layout_select_truck;
        }
        protected void initView() {
            listView = findViewById(R.id.listView);
            btnConfirm = findViewById(R.id.btnConfirm);

            listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
            mAdapter = new BaseQuickAdapter<TrackQueryHistoryBean, BaseViewHolder>(R.layout.ser_item_select_truck) {
                @Override
                protected void convert(BaseViewHolder holder, TrackQueryHistoryBean item) {
                    TextView textView = holder.getView(R.id.textView);

                    // The blank bean appended in onReceiverNotify has no plate, so it falls into
                    // this branch.
                    if (StringUtil.isEmpty(item.truckPlateNumber)) {
                        textView.setText("其他车辆");
                    } else {
                        textView.setText(item.truckPlateNumber);
                    }
                    // Selection is decided through equals against selectedItem. While selectedItem
                    // is null, no cell is drawn as selected.
                    textView.setSelected(item.equals(selectedItem));
                }
            };
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Every row is redrawn so that the previously marked cell loses its selected
                    // state as well as the new one gaining it.
                    selectedItem = mAdapter.getItemOrNull(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
            listView.setAdapter(mAdapter);
            btnConfirm.setOnClickListener(v -> {
                // The dialog closes on every tap. With nothing selected, confirm only dismisses
                // it.
                dismiss();
                if (selectedItem != null) {
                    if (callBack != null) {
                        // An empty plate becomes null, so the caller receives null when the 其他车辆
                        // entry was chosen.
                        callBack.onCallBack(StringUtil.isEmpty(selectedItem.truckPlateNumber) ? null : selectedItem.truckPlateNumber);
                    }
                }
            });
        }

        @Override
        public void initData() {
            trackQueryHistory();
        }

        private void trackQueryHistory() {
            showDialog();
            // Uses the same action constant that getObserverActions registers, so the reply is
            // delivered to onReceiverNotify.
            new TrackQueryLogic().trackQueryHistory(Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY);
        }

        @Override
        public void onReceiverNotify(final int action, final Object obj, final int code) {
            switch (code) {
                case 0:
                    if (action == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
                        hideDialog();
                        // A null result is replaced by an empty list so the placeholder is still
                        // added. A null reply shows one cell (其他车辆), and two plates show three
                        // cells.
                        List<TrackQueryHistoryBean> datas = (List<TrackQueryHistoryBean>) obj;
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        datas.add(new TrackQueryHistoryBean());

                        mAdapter.setList(datas);
                    }
                    break;
                // Codes 3 and 4 only close the loading dialog, whatever the action, and the grid
                // keeps its current contents.
                case 3:
                case 4:
                    hideDialog();
                    break;
            }
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY};
        }
    }
}
