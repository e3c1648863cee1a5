/*
 * Runs the truck track query screen, which has a plate field with a custom keyboard, a grid of
 * previously queried plates and a purchase flow for dated track data. onResume reloads the
 * history. Tapping a past plate requests its newest track and then opens either QueryCarActivity
 * or ATTrackMap. Typing a seven-character plate asks whether that truck is networked, and
 * showIsNetwork stores the answer in isBuy. isBuy decides what the query button does: validate the
 * plate, or require chosen dates and the agreement tick before submitting. Every request shows a
 * loading dialog, and all replies come back through onReceiverNotify, sorted by action and code.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.adapter.SelectDateAdapter;
import com.renlevio.transport.driver.service.track.adapter.TrackQueryHistoryAdapter;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;
import com.king.keyboard.KingKeyboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackQueryHomeActivity extends BaseActivity {

    private RecyclerView recTrackQuery, recSelectDate;
    private RelativeLayout rlTrackQuery, rlQueryHistory, rlSelectDate;
    private EditText etPlateNumber;
    private LinearLayout llNotNetwork, llNetwork, llAgreementShow;
    private FrameLayout keyBoardView;
    private TextView tvAgreement;
    private CheckBox cbSelect;

    private final TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
    private TrackQueryHistoryAdapter trackQueryHistoryAdapter;
    private SelectDateAdapter selectDateAdapter;
    /**
     * Last history list received. Grid clicks index into it, so it has to match what the adapter
     * shows.
     */
    private List<TrackQueryHistoryBean> trackQueryHistoryBeanList;
    /**
     * Dates returned by the calendar dialog. It is cleared whenever the plate is no longer seven
     * characters long.
     */
    private List<SelectItemBean> selectItemList;
    private KingKeyboard keyboard;
    /**
     * Length of the plate text just before each edit. It lets onTextChanged tell the first
     * character typed into an empty field from other edits that leave one character.
     */
    private int beforeCount = 0;
    /**
     * Cached so that reopening it keeps its state. afterTextChanged sets it back to null on every
     * plate edit, so the next tap builds a dialog for the new plate.
     */
    private CalendarDialog.Builder calendarDialog;
    /**
     * Set only by showIsNetwork from the networked check and reset when the plate length changes
     * away from seven. trackQuery reads it to decide between checking the plate and buying dates.
     */
    private boolean isBuy = false;
    /**
     * Plate of the tapped history item. The newest-track reply reads it when opening the next
     * screen.
     */
    private String truckPlateNumber;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_track_query_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recTrackQuery = findViewById(R.id.rec_track_query);
        rlTrackQuery = findViewById(R.id.rl_track_query);
        rlQueryHistory = findViewById(R.id.rl_query_history);
        etPlateNumber = findViewById(R.id.et_plate_number);
        llNotNetwork = findViewById(R.id.ll_not_network);
        keyBoardView = findViewById(R.id.key_board_view);
        llNetwork = findViewById(R.id.ll_network);
        llAgreementShow = findViewById(R.id.ll_agreement_show);
        cbSelect = findViewById(R.id.cb_select);
        tvAgreement = findViewById(R.id.tv_agreement);
        rlSelectDate = findViewById(R.id.rl_select_date);
        recSelectDate = findViewById(R.id.rec_select_date);

        initTrackQuery();
        initSelectDate();
        initKeyBoard();

        setListener();
    }

    private void initTrackQuery() {
        int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 4dp on every side, so two neighbouring cells end up 8dp apart.
                outRect.set(dp4, dp4, dp4, dp4);
            }
        };
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recTrackQuery.setLayoutManager(manager);
        trackQueryHistoryAdapter = new TrackQueryHistoryAdapter();
        recTrackQuery.setAdapter(trackQueryHistoryAdapter);
        recTrackQuery.addItemDecoration(itemDecoration);
        trackQueryHistoryAdapter.setOnItemClickListener((view, position) -> {
            // Reads the plate from trackQueryHistoryBeanList, not from the adapter, which relies
            // on both holding the same list.
            truckPlateNumber = trackQueryHistoryBeanList.get(position).truckPlateNumber;
            queryNewestTrack();
        });
    }

    private void initSelectDate() {
        int marginPixels = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8dp on every side gives a 16dp gap between neighbouring date cells.
                outRect.set(marginPixels, marginPixels, marginPixels, marginPixels);
            }
        };
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recSelectDate.setLayoutManager(manager);
        selectDateAdapter = new SelectDateAdapter();
        recSelectDate.setAdapter(selectDateAdapter);
        recSelectDate.addItemDecoration(itemDecoration);
        selectDateAdapter.setOnItemClickListener((view, position) -> {
            // Tapping a chosen date removes it from the selection, so it no longer counts in
            // trackQuery.
            selectItemList.remove(position);
            selectDateAdapter.notifyDataSetChanged();
        });
    }

    private void queryNewestTrack() {
        showDialog();
        // The reply is handled in onReceiverNotify under ACTION_QUERY_NEWEST_TRACK and uses
        // truckPlateNumber as set before this call.
        new TrackQueryLogic().queryNewestTrack(multiAction(Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK), truckPlateNumber);
    }

    private void setListener() {
        etPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Records the pre-edit length. onTextChanged compares against it to detect the
                // step from empty to one character.
                if (TextUtils.isEmpty(s)) {
                    beforeCount = 0;
                } else {
                    beforeCount = s.length();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // switch the keyboard layout depending on whether the plate number is empty
                if (TextUtils.isEmpty(s) || (s.length() == 0)) {
                    // 1028 is the keyboard type registered for this field in initKeyBoard. An
                    // emptied field switches back to it whenever another type is showing.
                    if (keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() == 1 && beforeCount == 0) {
                    if (keyboard.getKeyboardType() == 1028) {
                        // Typing the first character into an empty field moves away from the
                        // registered type. A field that drops back to one character by deletion
                        // does not, because beforeCount is then above zero.
                        keyboard.sendKey(-2);
                    }
                }
            }
        });
        etPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any edit discards the cached calendar dialog, because it was built for the old
                // plate text.
                calendarDialog = null;
                if (!TextUtils.isEmpty(s) && s.length() == 7) {
                    // A full seven-character plate triggers the networked check automatically,
                    // without pressing the query button.
                    queryIsNetwork(s.toString());
                } else {
                    llNotNetwork.setVisibility(View.GONE);
                    llNetwork.setVisibility(View.GONE);
                    llAgreementShow.setVisibility(View.GONE);
                    isBuy = false;
                    // Any length other than seven hides all three status panels, turns off buy
                    // mode and drops the chosen dates, so stale dates are never submitted for a
                    // different plate.
                    if (StringUtil.isListValidate(selectItemList)){
                        selectItemList.clear();
                    }
                    selectDateAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.ll_agreement).setOnClickListener(v -> cbSelect.toggle());
        tvAgreement.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            showDialog();
            // Loads the dictionary entries of type agreeon. The value of the first entry is opened
            // in BrowserActivity under the title 使用说明及授权说明.
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=agreeon", new BaseLogic<String>() {
                @Override
                protected void success(int code, int action, String result, Object object) {
                    // The parsing and the screen change are posted through ObserverManager, not
                    // run directly in the HTTP callback. If the response is empty or has no data,
                    // only the loading dialog closes.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            TrackQueryHomeActivity.this.hideDialog();
                            DataListResponse<DictBean> response = (DataListResponse<DictBean>) GsonHelper.fromJson(result, new TypeToken<DataListResponse<DictBean>>() {
                            }.getType());
                            if (null != response && StringUtil.isListValidate(response.getData())) {
                                BrowserActivity.start(TrackQueryHomeActivity.this, "使用说明及授权说明", response.getData().get(0).getValue());
                            }
                        }
                    });

                }

                @Override
                public void onFailure(int bizCode, int action, String errorInfo, Object object) {
                    TrackQueryHomeActivity.this.hideDialog();
                }
            }, null);
        });
        rlSelectDate.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Built with the plate text at the first tap after the plate last changed. Any plate
            // edit discards the existing dialog.
            if (calendarDialog == null) {
                calendarDialog = new CalendarDialog.Builder(getContext(), etPlateNumber.getText().toString());
                calendarDialog.setCallback(new ActivitySimpleCallBack<List<SelectItemBean>>() {
                    @Override
                    public void onCallBack(List<SelectItemBean> data) {
                        selectItemList = data;
                        selectDateAdapter.setData(selectItemList);
                    }
                });
            }
            calendarDialog.show();
        });
        rlTrackQuery.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            trackQuery();
        });
    }

    private void trackQuery() {
        String plateNumber = etPlateNumber.getText().toString();
        if (!isBuy) {
            // Not yet in buy mode, so the plate is validated first. An empty or short plate only
            // raises a toast, and a plate of seven or more characters is sent to the networked
            // check.
            if (TextUtils.isEmpty(plateNumber)) {
                toastShort("请输入车牌号");
            } else if (plateNumber.length() < 7) {
                toastShort("请输入正确的车牌号");
            } else {
                queryIsNetwork(plateNumber);
            }
        } else {
            // In buy mode, at least one date has to be chosen and the agreement box ticked before
            // anything is submitted.
            if (!StringUtil.isListValidate(selectItemList)) {
                toastShort("请选择查询日期");
                return;
            }
            if (!cbSelect.isChecked()) {
                toastShort("请同意授权说明");
                return;
            }
            List<SelectItemBean> list = new ArrayList<>();
            // Counts the chosen dates that are already bought by collecting them into list.
            for (int i = 0; i < selectItemList.size(); i++) {
                SelectItemBean selectItemBean = new SelectItemBean();
                if (selectItemList.get(i).isHasBuy()) {
                    selectItemBean.setDate(selectItemList.get(i).getDate());
                    list.add(selectItemBean);
                }
            }
            // The hint is shown only for a mix of bought and unbought dates. For example, five
            // chosen with two bought gives 3天未购买. When all dates or none are bought, goToBuy is
            // called directly.
            if ((list.size() != selectItemList.size()) && (list.size() != 0)) {
                new BuyHintDialog.Builder(this).setMessage("您查询的数据包含" + (selectItemList.size() - list.size()) + "天未购买的日期，\n是否去购买").setOnResultListener(new BuyHintDialog.OnResultListener() {
                    @Override
                    public void callBack() {
                        goToBuy();
                    }
                }).show();
            } else {
                goToBuy();
            }
        }
    }

    private void goToBuy() {
        showDialog();
        // Submits the current plate text. The reply lands in onReceiverNotify as
        // ACTION_SUBMIT_INFO, which then splits the chosen dates into bought and unbought.
        trackQueryLogic.submitInfo(multiAction(Actions.TrackQuery.ACTION_SUBMIT_INFO), etPlateNumber.getText().toString());
    }

    private void queryIsNetwork(String s) {
        showDialog();
        // The reply goes to showIsNetwork, which toggles the panels and isBuy.
        trackQueryLogic.queryIsNetwork(multiAction(Actions.TrackQuery.ACTION_QUERY_IS_NETWORK), s);
    }

    private void initKeyBoard() {
        keyboard = new KingKeyboard(this, keyBoardView);
        // Attaches the custom keyboard to the plate field with type 1028, the type the text
        // watchers compare against.
        keyboard.register(etPlateNumber, 1028);

        etPlateNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Refocusing a field whose cursor is past the start gets the same switch as typing
                // the first character.
                if (etPlateNumber.getSelectionStart() > 0){
                    if (keyboard.getKeyboardType() == 1028) {
                        keyboard.sendKey(-2);
                    }
                }
            }
        });
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the background hides the keyboard. Returning false lets the touch
                // carry on to normal handling, such as scrolling.
                keyboard.hide();
                return false;
            }
        });
        findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.hide();
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboard.onResume();
        // History is reloaded on every resume, so plates queried on a later screen show up on
        // return.
        trackQueryHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboard.onDestroy();
    }

    private void trackQueryHistory() {
        showDialog();
        new TrackQueryLogic().trackQueryHistory(multiAction(Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY));
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        switch (code) {
            case 0:
                if (action == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
                    hideDialog();
                    // An empty or null history hides the whole history section instead of showing
                    // an empty grid.
                    trackQueryHistoryBeanList = (List<TrackQueryHistoryBean>) data;
                    if (null != trackQueryHistoryBeanList && trackQueryHistoryBeanList.size() != 0) {
                        rlQueryHistory.setVisibility(View.VISIBLE);
                        trackQueryHistoryAdapter.setData(trackQueryHistoryBeanList);
                    } else {
                        rlQueryHistory.setVisibility(View.GONE);
                    }
                } else if (action == Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK) {
                    hideDialog();
                    TrackBean trackBean = (TrackBean) data;
                    // A missing finish time, or one that is not exactly 19 characters long, leads
                    // to QueryCarActivity. Otherwise the first 10 of the 19 characters are passed
                    // to ATTrackMap.
                    if (trackBean == null || StringUtil.isEmpty(trackBean.getFinishTime()) || trackBean.getFinishTime().length() != 19) {
                        startActivity(new Intent(this, QueryCarActivity.class).putExtra("truckPlateNumber", truckPlateNumber));
                    } else {
                        String finishTime = StringUtil.cutString(trackBean.getFinishTime(), 10);
                        ATTrackMap.start(getContext(), truckPlateNumber, finishTime);
                    }

                } else if (action == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
                    hideDialog();
                    showIsNetwork((QueryIsNetworkBean) data);
                } else if (action == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
                    hideDialog();
                    List<SelectItemBean> list = new ArrayList<>();
                    boolean isAllBuy = true;
                    // Unbought dates are collected for the cashier. If none are unbought, the map
                    // opens on the first chosen date.
                    for (int i = 0; i < selectItemList.size(); i++) {
                        if (!selectItemList.get(i).isHasBuy()) {
                            list.add(selectItemList.get(i));
                            isAllBuy = false;
                        }
                    }
                    if (isAllBuy) {
                        ATTrackMap.start(getContext(), etPlateNumber.getText().toString(), selectItemList.get(0).getDate());
                    } else {
                        startActivityForResult(new Intent(this, CashierActivity.class).putExtra("truckPlateNumber", etPlateNumber.getText().toString()).putExtra("selectedDate", (Serializable) list), new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                // The query screen closes only when the cashier reports RESULT_OK.
                                // Any other result leaves it open with its current selection.
                                if (RESULT_OK == resultCode) {
                                    finish();
                                }
                            }
                        });
                    }
                }
                break;
            // Codes 3 and 4 close the loading dialog for any action and show the returned data as
            // a toast.
            case 3:
            case 4:
                hideDialog();
                toast(data);
                break;
        }
    }

    private void showIsNetwork(QueryIsNetworkBean bean) {
        // A null reply changes nothing, so the panels and isBuy keep their previous values.
        if (bean == null) {
            return;
        }
        // isNet 0 shows the not-networked panel and keeps buy mode off. Any other value shows the
        // networked panel and the agreement row and turns buy mode on.
        if (bean.isNet == 0) {
            isBuy = false;
            llNotNetwork.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
            llAgreementShow.setVisibility(View.GONE);
        } else {
            isBuy = true;
            llNotNetwork.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            llAgreementShow.setVisibility(View.VISIBLE);
        }
    }
}
