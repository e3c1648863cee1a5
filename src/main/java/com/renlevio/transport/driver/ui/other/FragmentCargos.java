/*
 * Shows the cargo list of one cargo owner as a paged list built on FragmentHomeFind's inherited
 * listView and mAdapter. newInstance stores the owner and a VIP flag in the arguments. initView
 * may restore them from saved state before setting up the list, and initData reads the arguments
 * again and starts the first load only when an owner is present. Each page load calls CargoLogic
 * with the owner's id, and the answer arrives in onReceiverNotify, which hands it to listView.
 */
package com.renlevio.transport.driver.ui.other;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;
import com.renlevio.transport.driver.ui.home.adapter.CargOwnerCargoAdapter;

public class FragmentCargos extends FragmentHomeFind {

    public static FragmentCargos newInstance(CargoOwnerUser user,boolean isVip) {

        FragmentCargos fragment = new FragmentCargos();
        Bundle b = new Bundle();
        b.putParcelable("data", user);
        b.putBoolean("type", isVip);
        fragment.setArguments(b);
        return fragment;
    }

    CargoOwnerUser user;
    private boolean isVip = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the VIP flag is written here; initView restores saved state only when the saved
        // bundle also holds "data".
        outState.putBoolean("type", isVip);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restored values are only provisional, because initData reads the arguments afterwards
        // and any key present there overrides them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("data")) {
                user = savedInstanceState.getParcelable("data");
                isVip = savedInstanceState.getBoolean("type", isVip);
            }
        }
        listView = findViewById(R.id.listView);
        listView.setEmptyViewNestedScrollingEnabled(false);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The list gets this padding at top and bottom, and each item gets the same offset above
        // and below. So the first card sits twice dp_6 from the top edge, and neighbouring cards
        // are also twice dp_6 apart.
        final int vpadding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        listView.getListView().setPadding(0, vpadding, 0, vpadding);
        // Turning off clip-to-padding lets items scroll through the padded area instead of being
        // cut off at it.
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, vpadding, 0, vpadding);
            }
        });
        mAdapter = new CargOwnerCargoAdapter(false);
        mAdapter.setLifecycleOwner(this);
        listView.setAdapter(mAdapter);
        // listView calls back with the page and page size to load. A tap on an item opens cargo
        // detail, and child-view clicks go to the parent's itemChildClick with the tapped cargo.
        listView.setLoadListener((page, pageSize) -> getCargoList(page, pageSize));
        mAdapter.setOnItemClickListener((adapter1, view, position) -> startActivity(ATCargoDetail.start(getAttachActivity(), mAdapter.getItem(position))));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> itemChildClick(mAdapter.getItem(position)));
    }


    @Override
    protected void getCargoList(int page, int pageSize) {

        // user must be non-null here, since its id is read; initData only refreshes the list when
        // user is set.
        CargoLogic.getInstance().getCargoListByUserId(multiAction(Actions.Cargo.ACTION_CARGO_LIST_BY_USER), user.getId(), page, pageSize, isVip);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            if (getArguments().containsKey("data")) {
                user = getArguments().getParcelable("data");
            }
            if (getArguments().containsKey("type")) {
                isVip = getArguments().getBoolean("type");
            }
        }
        // Without an owner no load is started, and the list stays as set up by initView.
        if (user != null) {
            listView.refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cargos;
    }


    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        super.onReceiverNotify(action, data, code);
        // Only cargo-list results are passed to listView; other actions get just the parent's
        // handling above.
        if (action == Actions.Cargo.ACTION_CARGO_LIST_BY_USER) {
            listView.onReceiverNotify(data, code);
        }
    }

    @Override
    protected void startTimer() {
    }

    @Override
    protected void stopTimer() {
    }
}
