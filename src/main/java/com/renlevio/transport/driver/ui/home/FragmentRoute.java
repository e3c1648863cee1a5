package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeView;
import com.hjq.widget.view.SubmitButton;
import com.hjq.widget.view.SwitchButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.ui.home.adapter.RouteAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentRoute extends BaseFragment {

    private RouteAdapter mAdapter;
    private View layoutList, layoutEdit;
    private ShapeView bgView;
    private TextView btnEdit;
    private RecyclerView listView;
    private View btnDelete;
    private AppCompatCheckBox btnSelectAll;
    private SubmitButton btnAdd;
    private View layoutEmpty;
    private SwitchButton switchButton;


    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Cargo.ACTION_ADD_OFTEN_ROUTE, Actions.Common.ACTION_REFRESH_ROUTE};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_route;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * 用于查询更新数据
     */
    private Disposable timerTask;

    void stopTimer() {
        if (timerTask != null && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
    }

    private void startTimer() {
        stopTimer();
        // Any running timer is cleared first, so at most one interval exists. Nothing starts
        // without a parent fragment, or when this fragment or its parent is hidden or not
        // user-visible.
        if (isHidden() || !getUserVisibleHint() || getParentFragment() == null || getParentFragment().isHidden() || !getParentFragment().getUserVisibleHint())
            return;


        // Fires immediately, then every 20 s. A tick is skipped while a load is in flight, so
        // refreshes never overlap.
        timerTask = Observable.interval(0, 20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (!mAdapter.isLoading())
                    mAdapter.refresh();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back while editing leaves edit mode through the edit button's handler instead of leaving
        // the screen.
        if (mAdapter.isEditMode() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            btnEdit.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An empty list forces edit mode off. Every empty-state tap target forwards to btnAdd, so its
     * login check and double-click guard still apply. resetView runs last so the buttons match the
     * final mode.
     */
    void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutList.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.GONE);
            if (mAdapter.isEditMode())
                mAdapter.toggleMode();
            layoutEmpty.findViewById(R.id.layout1).setOnClickListener(v -> btnAdd.performClick());
            layoutEmpty.findViewById(R.id.layout2).setOnClickListener(v -> btnAdd.performClick());
            layoutEmpty.findViewById(R.id.layout3).setOnClickListener(v -> btnAdd.performClick());
            layoutEmpty.findViewById(R.id.button).setOnClickListener(v -> btnAdd.performClick());
            bgView.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
        } else {
            layoutEmpty.setVisibility(View.GONE);
            layoutList.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
            bgView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F5F6F7")).intoBackground();
        }
        resetView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bgView = findViewById(R.id.bgView);
        switchButton = findViewById(R.id.switchButton);
        layoutEmpty = findViewById(R.id.layoutEmpty);
        layoutList = findViewById(R.id.layoutList);
        layoutEdit = findViewById(R.id.layoutEdit);
        btnEdit = findViewById(R.id.btnEdit);
        findViewById(R.id.btnCancel).setOnClickListener(v -> btnEdit.performClick());
        listView = findViewById(R.id.listView);
        btnAdd = findViewById(R.id.btnAdd);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnDelete = findViewById(R.id.btnDelete);
        btnEdit.setOnClickListener(v -> {
            mAdapter.toggleMode();
            resetView();
        });
        btnDelete.setOnClickListener(v -> {
            delete();
        });
        mAdapter = new RouteAdapter();
        // Each page loads 3 routes.
        mAdapter.setPageSize(3);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btnEdit) {
                startActivityForResult(ATAddRoute.edit(getContext(), mAdapter.getItem(position)), onActivityCallback);
            } else if (view.getId() == R.id.ivVoice) {
                // getItemOrNull returns null for a stale position, and toggleVoiceStatus ignores
                // null.
                toggleVoiceStatus(mAdapter.getItemOrNull(position));
            }
        });
        mAdapter.setOnItemClickListener((bindingAdapter, view1, position) -> {
            OftenRoute bean = mAdapter.getItem(position);
            if (mAdapter.isEditMode()) {
                mAdapter.toggleCheckState(bean);
                setSelectAllState();
            } else {
                ATRouteCargoList.start(getContext(), bean);
            }
        });
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(mAdapter);
        mAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                getDataList(page, pageSize);
            }
        });
        btnSelectAll.setOnClickListener(v -> {
            mAdapter.toggleSelectAll();
            setSelectAllState();
        });
        btnAdd.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            UserInfoBean userInfo = SpUtils.getUserInfo();
            if (userInfo == null || userInfo.isEmptyUser()) {
                AppRoute.startLogin();
                return;
            }
            startActivityForResult(ATAddRoute.class, onActivityCallback);
            BaseLogic.clickListener("MENU_000209");
        });
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                toggleVoiceStatus(isChecked);
            }
        });
    }

    BaseActivity.OnActivityCallback onActivityCallback = new BaseActivity.OnActivityCallback() {
        @Override
        public void onActivityResult(int resultCode, Intent data) {
            // Reload only when the add or edit screen reports RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                mAdapter.refresh();
            }
        }
    };

    /**
     * The route is flipped locally before the request. If the request fails, onReceiverNotify
     * flips it back, so the UI shows the new state meanwhile.
     */
    void toggleVoiceStatus(OftenRoute bean) {
        if (bean == null) return;
        bean.toggle();
        CargoLogic.getInstance().addOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), bean);
        if (bean.isOpen()) {
            request();
        }
    }

    /**
     * Master switch for all routes. On failure, onReceiverNotify flips the switch back.
     */
    void toggleVoiceStatus(boolean isCheck) {
        CargoLogic.getInstance().toggleRouteVoiceStatus(multiAction(Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE), isCheck);
        if (isCheck) {
            request();
        }
    }

    void request() {
        XXPermissions.isGranted(getContext(), Permission.SYSTEM_ALERT_WINDOW);
    }

    private void delete() {
        List<OftenRoute> selectedItems = mAdapter.getSelectedList();
        if (!StringUtil.isListValidate(selectedItems)) return;
        showDialog();
        CargoLogic.getInstance().deleteOftenRoute(multiAction(Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE), selectedItems);
    }

    void setSelectAllState() {
        btnSelectAll.setChecked(mAdapter.isSelectedAll());
    }

    void resetView() {
        if (mAdapter.isEditMode()) {
            layoutEdit.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            btnEdit.setText("完成");
        } else {
            layoutEdit.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            btnEdit.setText("编辑");
        }
    }

    /**
     * Logged out: show the empty state and hand the adapter a null result, so the pending load
     * ends without a request.
     */
    void getDataList(int page, int pageSize) {
        if (!BaseApplication.isLogin()) {
            showEmptyView(true);
            mAdapter.onReceiverNotify(null, 0);
            return;
        }
        CargoLogic.getInstance().getOftenRouteList(multiAction(Actions.Cargo.ACTION_OFTEN_ROUTE_LIST), page, pageSize);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Broadcasting is on if any loaded route is open. This only covers routes the adapter
     * currently holds. The flag is persisted and the notification service is started or stopped to
     * match.
     */
    void resetTTSNotification() {
        boolean isOpen = false;
        List<OftenRoute> data = mAdapter.getData();
        if (StringUtil.isListValidate(data)) {
            for (int k = 0; k < data.size(); k++) {
                if (data.get(k).isOpen()) {
                    isOpen = true;
                    break;
                }
            }
        }

        SpUtils.putBoolean("tts_notification_enable", isOpen);
        if (isOpen) {
            // From Android O on, the service is started with startForegroundService, since a plain
            // startService from the background can be refused there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getAttachActivity().startForegroundService(new Intent(getContext(), MyNotificationService.class));
            } else {
                getAttachActivity().startService(new Intent(getContext(), MyNotificationService.class));
            }
        } else {
            getAttachActivity().stopService(new Intent(getContext(), MyNotificationService.class));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object body, int code) {
        if (code == 0) {
            // A refresh request only reloads; it returns before hideDialog and the other handlers.
            if (action == Actions.Common.ACTION_REFRESH_ROUTE) {
                mAdapter.refresh();
                return;
            }
            hideDialog();
            if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_LIST) {
                mAdapter.setUseEmpty(true);
                DataPagerListResponse<OftenRoute> response = (DataPagerListResponse<OftenRoute>) body;
                mAdapter.onReceiverNotify2(response, code);
                if (response != null) {
                    // The switch is checked only if every route in this response is open. A null
                    // or empty list leaves isAllOpen true.
                    boolean isAllOpen = true;
                    List<OftenRoute> list = response.getDataList();
                    for (int k = 0; list != null && k < list.size(); k++) {
                        if (!list.get(k).isOpen()) {
                            isAllOpen = false;
                            break;
                        }
                    }
                    switchButton.setChecked(isAllOpen, false);
                }
                showEmptyView(!StringUtil.isListValidate(mAdapter.getData()));

                resetTTSNotification();
            } else if (action == Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE) {
                hideDialog();
                mAdapter.refresh();
                // The body is the list of deleted routes. They are removed locally and the
                // selection is cleared, alongside the refresh above.
                List<OftenRoute> list = (List<OftenRoute>) body;
                if (list != null) {
                    for (int k = 0; k < list.size(); k++) {
                        OftenRoute entity = list.get(k);
                        mAdapter.remove(entity);
                    }
                    mAdapter.clearSelected();
                }
                showEmptyView(!StringUtil.isListValidate(mAdapter.getData()));

                resetTTSNotification();
            } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                hideDialog();
                OftenRoute bean = (OftenRoute) body;
                // The toast reflects the state already toggled in toggleVoiceStatus.
                mAdapter.notifyItemChanged(mAdapter.getItemPosition(bean));
                if (bean.isOpen()) {
                    toastSystem("您已开启该路线货源播报");
                } else {
                    toastSystem("您已关闭该路线货源播报");
                }

                resetTTSNotification();
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE) {
                if (switchButton.isChecked()) {
                    toastSystem("已开启订阅新货源播报");
                } else {
                    toastSystem("已关闭订阅新货源播报");
                }
                mAdapter.refresh();
            }

        } else if (code == 3 || code == 4) {
            // A failed list load only tells the adapter to end its load state, with no toast.
            if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_LIST) {
                mAdapter.onReceiverNotify2(null, code);
                return;
            }
            if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                OftenRoute bean = (OftenRoute) body;
                // Undo the local flip made before the request, so the row matches the server
                // again.
                bean.toggle();
                mAdapter.notifyItemChanged(mAdapter.getItemPosition(bean));
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE) {
                switchButton.setChecked(!switchButton.isChecked(), false);
            }
            hideDialog();
            toast(body);
        }
    }
}
