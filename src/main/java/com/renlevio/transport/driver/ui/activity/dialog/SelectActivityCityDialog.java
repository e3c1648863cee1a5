/*
 * Builds a centered dialog that outside touches cannot cancel, in which the user either picks a
 * city activity from a paged list or confirms a preset one, then submits it through ActivityLogic.
 * The constructor finds views and wires buttons in initView. initData builds the paged adapter,
 * and its load listener calls getActivityList to append server pages. selectedActivity is the
 * shared state: setDefaultCity, row clicks and the confirm button all read or write it. After a
 * successful submit the dialog closes and, when a callback is set, the choice is saved in SpUtils
 * and passed to that callback.
 */
package com.renlevio.transport.driver.ui.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.entity.CityActivity;

public class SelectActivityCityDialog {


    public static final class Builder extends BaseBuilder<SelectActivityCityDialog.Builder> {

        private TextView tvTitle;
        private TextView tvTip;
        private View listLayout;
        private TextView tvMore;
        private View layoutSelected;
        private TextView tvSelectedCity;
        private View btnClose;
        private ShapeRecyclerView listView;
        private TextView btnConfirm;
        /**
         * Created in initData rather than the constructor, so the btnChange listener wired in
         * initView needs initData to have run before it is clicked.
         */
        private BaseLoadMoreAdapter<CityActivity, BaseViewHolder> cityAdapter;

        private ActivitySimpleCallBack<CityActivity> callBack;
        /**
         * The current pick. Null means nothing is chosen, so confirm only shows a toast. convert
         * compares rows against it with equals to place the check icon.
         */
        private CityActivity selectedActivity;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);

            initView();
        }

        public Builder setCallBack(ActivitySimpleCallBack<CityActivity> callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * A non-null city switches to confirm mode: the selected-city block shows, the list and
         * tvMore hide, and the tip is centered. Null shows the list with a left-aligned tip. This
         * must be called after construction because it uses the views found in initView.
         */
        public Builder setDefaultCity(CityActivity selectedActivity) {
            this.selectedActivity = selectedActivity;
            if (selectedActivity != null) {
                layoutSelected.setVisibility(View.VISIBLE);
                tvSelectedCity.setText(this.selectedActivity.getAreaAppName());
                listLayout.setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
                tvTitle.setText("\u786e\u8ba4\u6d3b\u52a8\u57ce\u5e02");
                tvTip.setText("\u5b8c\u6210\u57ce\u5e02\u6d3b\u52a8\u4efb\u52a1\uff0c\u5373\u53ef\u627f\u63a5VIP\u8d27\u6e90\uff0c\u8bf7\u786e\u8ba4\u60a8\u5e38\u914d\u8d27\u7684\u57ce\u5e02");
                tvTip.setGravity(Gravity.CENTER);
            } else {
                layoutSelected.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("\u9009\u62e9\u6d3b\u52a8\u57ce\u5e02");
                tvTip.setText("\u60a8\u6240\u5728\u7684\u57ce\u5e02\u6682\u672a\u5f00\u901aVIP\u8d27\u6e90\u6d3b\u52a8\uff0c\u57ce\u5e02\u6d3b\u52a8\u9646\u7eed\u5f00\u901a\u4e2d\uff0c\u53ef\u6301\u7eed\u5173\u6ce8,\u4e5f\u53ef\u5728\u4ee5\u4e0b\u57ce\u5e02\u6d3b\u52a8\u4e2d\u9009\u62e9\u60a8\u7ecf\u5e38\u914d\u8d27\u7684\u57ce\u5e02\u53c2\u4e0e");
                tvTip.setGravity(Gravity.LEFT);
            }
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_select_city_for_activity;
        }

        protected void initView() {

            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTip = (TextView) findViewById(R.id.tvTip);
            listLayout = findViewById(R.id.listLayout);
            layoutSelected = findViewById(R.id.layoutSelected);
            tvSelectedCity = (TextView) findViewById(R.id.tvSelectCity);
            btnClose = findViewById(R.id.btnClose);
            listView = (ShapeRecyclerView) findViewById(R.id.listView);
            tvMore = (TextView) findViewById(R.id.tvMore);
            btnConfirm = (TextView) findViewById(R.id.btnConfirm);

            btnClose.setOnClickListener(v -> {
                dismiss();
            });
            // Submits only when something is selected. Both the success and failure handlers hide
            // the progress dialog before doing anything else.
            btnConfirm.setOnClickListener(v -> {
                if (selectedActivity == null) {
                    ToastAction.toastShort("\u8bf7\u9009\u62e9\u57ce\u5e02");
                    return;
                }
                showDialog();
                ActivityLogic.getInstance().selectCityActivity(selectedActivity, new SimpleHttpCallback<CityActivity>() {
                    @Override
                    public void onSuccess(CityActivity cityActivity) {
                        super.onSuccess(cityActivity);
                        hideDialog();
                        dismiss();
                        // The pick is persisted under selected_city_activity only inside this
                        // check, so nothing is saved when no callback is set.
                        if (callBack != null) {
                            SpUtils.putObject("selected_city_activity", selectedActivity);
                            callBack.onCallBack(selectedActivity);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        hideDialog();
                        ToastAction.toast(message);
                    }
                });
            });
            btnClose = findViewById(R.id.btnClose);
            btnConfirm = (TextView) findViewById(R.id.btnConfirm);
            listView = (ShapeRecyclerView) findViewById(R.id.listView);
            listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // Applies the same two-mode layout as setDefaultCity, based on whatever
            // selectedActivity holds when initView runs.
            if (selectedActivity != null) {
                layoutSelected.setVisibility(View.VISIBLE);
                tvSelectedCity.setText(this.selectedActivity.getAreaAppName());
                listLayout.setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
                tvTitle.setText("\u786e\u8ba4\u6d3b\u52a8\u57ce\u5e02");
                tvTip.setText("\u5b8c\u6210\u57ce\u5e02\u6d3b\u52a8\u4efb\u52a1\uff0c\u5373\u53ef\u627f\u63a5VIP\u8d27\u6e90\uff0c\u8bf7\u786e\u8ba4\u60a8\u5e38\u914d\u8d27\u7684\u57ce\u5e02");
                tvTip.setGravity(Gravity.CENTER);
            } else {
                layoutSelected.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("\u9009\u62e9\u6d3b\u52a8\u57ce\u5e02");
                tvTip.setText("\u60a8\u6240\u5728\u7684\u57ce\u5e02\u6682\u672a\u5f00\u901aVIP\u8d27\u6e90\u6d3b\u52a8\uff0c\u57ce\u5e02\u6d3b\u52a8\u9646\u7eed\u5f00\u901a\u4e2d\uff0c\u53ef\u6301\u7eed\u5173\u6ce8,\u4e5f\u53ef\u5728\u4ee5\u4e0b\u57ce\u5e02\u6d3b\u52a8\u4e2d\u9009\u62e9\u60a8\u7ecf\u5e38\u914d\u8d27\u7684\u57ce\u5e02\u53c2\u4e0e");
                tvTip.setGravity(Gravity.LEFT);
            }
            // Lets a confirm-mode dialog reopen the list. When the adapter reports zero items,
            // refresh fetches the first page, and its success handler then shows tvMore; otherwise
            // tvMore is shown at once.
            findViewById(R.id.btnChange).setOnClickListener(v->{
                listLayout.setVisibility(View.VISIBLE);
                if(cityAdapter.getItemCount()==0){
                    cityAdapter.refresh();
                }else{
                    tvMore.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected int[] getObserverActions() {
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object param, int tag) {
        }

        @Override
        public void initData() {

            cityAdapter = new BaseLoadMoreAdapter<CityActivity, BaseViewHolder>(R.layout.item_select_city_for_acitivity) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, CityActivity cityActivity) {
                    baseViewHolder.setText(R.id.textView, cityActivity.getAreaAppName());
                    // Only the row whose item equals selectedActivity shows the check icon.
                    // Because CityActivity.equals decides the match, rows and the pick may be
                    // separate instances.
                    baseViewHolder.setVisible(R.id.icon, cityActivity.equals(selectedActivity));
                    // Hides the divider on the last data row only. With 10 rows, position 9 has no
                    // line while positions 0 to 8 keep theirs.
                    baseViewHolder.setVisible(R.id.line, getData().size() - 1 != baseViewHolder.getBindingAdapterPosition());

                }

                @Override
                public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?,?> baseQuickAdapter) {
                    BaseLoadMoreModule baseLoadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
                    EmptyLoadMoreView emptyLoadMoreView = new EmptyLoadMoreView();
                    // Suppresses the default load-end view and shows a small secondary-colored
                    // no-more-data tip in its place.
                    emptyLoadMoreView.setShowLoadEndView(false);
                    emptyLoadMoreView.setNoMoreDataTip("\u66f4\u591a\u57ce\u5e02\u6d3b\u52a8\u9646\u7eed\u5f00\u653e\u4e2d\u2026");
                    emptyLoadMoreView.setNoMoreDataTextColor(BaseApplication.getMyAppContext().getColor(R.color.textcolorSecondary));
                    emptyLoadMoreView.setNoMoreDataTextSize(12);
                    baseLoadMoreModule.setLoadMoreView(emptyLoadMoreView);
                    return baseLoadMoreModule;
                }
            };
            // The load listener receives this page size of 10 together with the page number the
            // adapter tracks.
            cityAdapter.setPageSize(10);
            // Any row click becomes the pick. notifyDataSetChanged rebinds every row, so the old
            // check icon clears and the new one appears.
            cityAdapter.setOnItemClickListener((baseQuickAdapter, view, postion) -> {
                selectedActivity = cityAdapter.getItem(postion);
                tvSelectedCity.setText(selectedActivity.getAreaAppName());
                cityAdapter.notifyDataSetChanged();
            });
            // Every page request, including the one triggered by refresh, goes through
            // getActivityList.
            cityAdapter.setLoadListener((pageNum, pageSize) -> {
                getActivityList(pageNum, pageSize);
            });
            listView.setAdapter(cityAdapter);
            // Starts loading the first page as soon as initData runs, so the list is filled before
            // the user opens it.
            cityAdapter.refresh();
        }

        private void getActivityList(int pageNum, int pageSize) {
            // This call takes pageSize before pageNum, the reverse of the listener's order.
            ActivityLogic.getInstance().getSelectCityActivityList(
                    pageSize, pageNum,
                    new SimpleHttpCallback<DataPagerListResponse<CityActivity>>() {
                        @Override
                        public void onSuccess(DataPagerListResponse<CityActivity> listResponse) {
                            // tvMore appears only while the list is visible, so a dialog in
                            // confirm mode keeps it hidden until btnChange reveals the list.
                            if (listLayout.getVisibility() == View.VISIBLE) {
                                tvMore.setVisibility(View.VISIBLE);
                            }
                            // Captured before the new page is appended so the former last row can
                            // be found afterwards.
                            int oldSize = cityAdapter.getData().size();
                            cityAdapter.onReceiverNotify2(listResponse, 0, true);
                            // The previous last row must be rebound to show its divider again.
                            if (oldSize > 0 && cityAdapter.getData().size() > oldSize) {
                                // For example, with oldSize 10 and a page adding 10 more, row 9 is
                                // rebound and its divider returns, while row 19 becomes the new
                                // last row without one.
                                cityAdapter.notifyItemChanged(oldSize - 1);
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            // A failure shows no toast; the adapter is given a null response with
                            // status 3, whereas success passes the response with 0 and true.
                            cityAdapter.onReceiverNotify2(null, 3);
                        }
                    }
            );
        }
    }
}
