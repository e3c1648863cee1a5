/*
 * Screen for creating or editing a frequent route: up to three loading cities, up to three
 * unloading cities and a truck length/type filter. initData fills the form from the route passed
 * through edit(), or from the user's profile for a new route. The city picker and truck dialog
 * then update the chip views and fields. commit validates, copies the selection into the A/B/C
 * slots of an OftenRoute and sends it through CargoLogic. Results come back as observer
 * notifications to onReceiverNotify, which closes the screen with RESULT_OK on success.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.dialog.SelectCityRoute;
import com.renlevio.transport.driver.ui.dialog.SelectTruckInfoDialog;
import com.renlevio.transport.driver.widgets.SelectedCityView;

import java.util.ArrayList;
import java.util.List;

public class ATAddRoute extends BaseActivity {
    /**
     * Route being edited. It stays null until initData either reads the intent extra or builds a
     * new one, and an empty id marks a new route.
     */
    OftenRoute mData;
    private SelectedCityView layoutStart;
    private SelectedCityView layoutEnd;
    private ShapeTextView btnStart;
    private ShapeTextView btnEnd;
    private TextView tvTruckInfo;
    private View btnDelete;
    /**
     * Comma-separated truck selections. Null or empty means no restriction, and is replaced by the
     * 不限 marker only when sending.
     */
    private String truckType;
    private String truckSize;

    /**
     * Builds the launch intent for editing. The route travels under the data key that initData
     * reads, and its presence is what makes the delete button visible.
     */
    public static Intent edit(Context context, OftenRoute route) {
        Intent intent = new Intent(context, ATAddRoute.class);
        intent.putExtra("data", route);
        return intent;
    }

    @Override
    protected int[] getObserverActions() {
        //注册观察者事件
        return new int[]{uiAction(), Actions.Truck.ACTION_TRUCK_SIZE,
                Actions.Truck.ACTION_TRUCK_TYPE};
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        btnDelete=findViewById(R.id.btnDelete);
        layoutStart = findViewById(R.id.layoutStart);
        layoutEnd = findViewById(R.id.layoutEnd);
        // Each chip view holds at most three cities. Its callback re-checks the matching add
        // button, disabling it at three chips and enabling it again below that.
        layoutStart.setMax(3);
        layoutEnd.setMax(3);
        layoutStart.setCallBack(new ActivitySimpleCallBack<CityBean>() {
            @Override
            public void onCallBack(CityBean cityBean) {
                btnStart.setEnabled(layoutStart.getChildCount() < 3);
            }
        });
        layoutEnd.setCallBack(new ActivitySimpleCallBack<CityBean>() {
            @Override
            public void onCallBack(CityBean cityBean) {
                btnEnd.setEnabled(layoutEnd.getChildCount() < 3);
            }
        });
        findViewById(R.id.btnAdd).setOnClickListener(v -> commit());
        tvTruckInfo = findViewById(R.id.tvTruckInfo);

        btnDelete.setOnClickListener(v->delete());
        findViewById(R.id.laoutSelectTruck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builder is created on the first tap and reused, so its preselected
                // size and type are the values current at that first tap. Later picks are kept in
                // the fields through the callback.
                if (selectTruckInfoDialog == null)
                    selectTruckInfoDialog = new SelectTruckInfoDialog.Builder(ATAddRoute.this)
                    .setSelectedData(truckType, truckSize)
                            .setOnSelectCallback(new SelectTruckInfoDialog.OnSelectCallback() {
                                @Override
                                public void onSelected(String truckSize, String truckType) {
                                    // Comma lists become slashes for display: a size of 4.2,6.8
                                    // shows as 4.2/6.8米. An empty pick shows the no-limit label
                                    // for that part.
                                    String str = StringUtil.formatStr(" | ",
                                            new String[]{
                                                    !StringUtil.isEmpty(truckSize) ? truckSize.replace(",", "/") + "米" : "不限车长",
                                                    !StringUtil.isEmpty(truckType) ? truckType.replace(",", "/") : "不限车型"});
                                    tvTruckInfo.setText(str);
                                    ATAddRoute.this.truckType = truckType;
                                    ATAddRoute.this.truckSize = truckSize;
                                }
                            });
                selectTruckInfoDialog.show();
            }
        });

        btnStart = (ShapeTextView) findViewById(R.id.btnStart);
        btnEnd = (ShapeTextView) findViewById(R.id.btnEnd);
        btnStart.setOnClickListener(v -> selectCity(true));
        btnEnd.setOnClickListener(v -> selectCity(false));
    }

    void selectCity(boolean isStart) {
        List<CityBean> list = new ArrayList<>();
        // A rapid second tap is ignored so the picker does not open twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (isStart) {
            BaseLogic.clickListener("MENU_000211");//点击装货地
        } else {
            BaseLogic.clickListener("MENU_000212");//点击卸货地
        }
        // Opens the picker preloaded with that side's current chips. Its result replaces all chips
        // on that side rather than appending to them.
        new SelectCityRoute.Builder(ATAddRoute.this)
                .setMax(3)
                .setSelectedCityList(isStart ? layoutStart.getParam() : layoutEnd.getParam())
                .setCallback(new ActivitySimpleCallBack<List<CityBean>>() {
                    @Override
                    public void onCallBack(List<CityBean> cityBeans) {
                        if (isStart) {
                            list.addAll(cityBeans);
                            layoutStart.removeAllViews();
                            layoutStart.addCity(cityBeans);
                            btnStart.setEnabled(layoutStart.getChildCount() < 3);
                            Log.e("CY_", "装货地");
                            // After the loading cities are chosen, the unloading picker opens
                            // automatically if that side still has room.
                            if (btnEnd.isEnabled()) {
                                btnEnd.performClick();
                            }
                        } else {
                            Log.e("CY_", "卸货地");
                            layoutEnd.removeAllViews();
                            layoutEnd.addCity(cityBeans);
                            btnEnd.setEnabled(layoutEnd.getChildCount() < 3);
                        }
                    }
                }).isSelectStartAddress(isStart).show();
    }

    void delete() {
        // Deletes only the current route, sent as a one-element list. initData makes the delete
        // button visible only when a route was passed in.
        showDialog();
        List<OftenRoute> list = new ArrayList<>();
        list.add(mData);
        CargoLogic.getInstance().deleteOftenRoute(multiAction(Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE), list);
    }

    void commit() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Both sides need at least one city before anything is sent.
        List<CityBean> start = layoutStart.getParam();
        if (!StringUtil.isListValidate(start)) {
            toast("请选择装货城市");
            return;
        }
        List<CityBean> end = layoutEnd.getParam();
        if (!StringUtil.isListValidate(end)) {
            toast("请选择卸货城市");
            return;
        }
        showDialog();
        // A new route is sent with isOpen 0. An existing route is rebuilt from a fresh object that
        // carries only its id, so slots the new selection does not fill are not sent with their
        // old cities.
        if (StringUtil.isEmpty(mData.getId())) {
            mData.setIsOpen(0);

        } else {
            String tempID = mData.getId();
            mData = new OftenRoute();
            mData.setId(tempID);
        }
        // Cities map to slots A, B and C in chip order, and each code is parentId and regionId
        // passed to formatStr with a comma. With two loading cities, only A and B are set.
        if (start.size() > 0) {
            CityBean s = start.get(0);
            mData.setSendCodeA(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setSendNameA(s.getName());
        }
        if (start.size() > 1) {
            CityBean s = start.get(1);
            mData.setSendCodeB(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setSendNameB(s.getName());
        }
        if (start.size() > 2) {
            CityBean s = start.get(2);
            mData.setSendCodeC(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setSendNameC(s.getName());
        }
        if (end.size() > 0) {
            CityBean s = end.get(0);
            mData.setGatherCodeA(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setGatherNameA(s.getName());
        }
        if (end.size() > 1) {
            CityBean s = end.get(1);
            mData.setGatherCodeB(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setGatherNameB(s.getName());
        }
        if (end.size() > 2) {
            CityBean s = end.get(2);
            mData.setGatherCodeC(StringUtil.formatStr(",", new String[]{s.getParentId(), s.getRegionId()}));
            mData.setGatherNameC(s.getName());
        }

        // An empty truck choice is sent as the 不限 marker, which is the value initData turns back
        // into null.
        if (StringUtil.isEmpty(truckSize))
            truckSize = "不限";
        if (StringUtil.isEmpty(truckType))
            truckType = "不限";
        mData.setTruckSize(truckSize);
        mData.setTruckType(truckType);
        CargoLogic.getInstance().addOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), mData);
        // History is saved right after the request is sent, before its result arrives.
        addHistory("route_start_address_history", start);
        addHistory("route_end_address_history", end);
        BaseLogic.clickListener("MENU_000210");//直接点击添加按钮

    }

    /**
     * Keeps the three most recent distinct cities per key in shared preferences. New cities not
     * already present (by equals) are appended, then the oldest are dropped from the front: stored
     * [A,B,C] plus [C,D] gives [A,B,C,D], trimmed to [B,C,D]. Children are cleared before saving
     * so nested regions are not written into the JSON.
     */
    void addHistory(String key, List<CityBean> list) {
        List<CityBean> history = null;
        String json = SpUtils.getString(key, "");
        if (!StringUtil.isEmpty(json)) {
            history = GsonHelper.fromJsonToList(json, CityBean.class);
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!history.contains(list.get(i))) {
                    history.add(list.get(i));
                }
            }
        }
        while (history.size() > 3) {
            history.remove(0);
        }
        for (CityBean cityBean : history) {
            cityBean.setChildren(null);
        }
        SpUtils.putString(key, GsonHelper.toJson(history));
    }

    /**
     * Strips a trailing 市 only when the name is longer than two characters, then appends the cargo
     * text after a space. Returns an empty string when both inputs are empty.
     */
    public String formatAddress(String addressAssign, String cargo) {
        String address = "";
        if (StringUtil.isEmpty(addressAssign) && StringUtil.isEmpty(cargo)) {
            return address;
        }
        if (!StringUtil.isEmpty(addressAssign) && addressAssign.length() > 2 && "市".equals(addressAssign.substring(addressAssign.length() - 1))) {
            address = addressAssign.substring(0, addressAssign.length() - 1);
        } else {
            address = addressAssign;
        }
        if (!StringUtil.isEmpty(cargo)) {
            address += " " + cargo;
        }
        return address;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mData != null) {
            outState.putParcelable("data", mData);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra means a new route, which starts with the user's saved truck size and
        // type.
        mData = getIntent().getParcelableExtra("data");
        if (mData == null) {
            mData = new OftenRoute();
            mData.setTruckSize(SpUtils.getUserInfo().getTruckSize());
            mData.setTruckType(SpUtils.getUserInfo().getTruckType());
        }else{
            btnDelete.setVisibility(View.VISIBLE);
        }
        truckSize = mData.getTruckSize();
        truckType = mData.getTruckType();

        // The stored 不限 marker becomes null so the label and the dialog treat it as no selection.
        if ("不限".equals(truckSize))
            truckSize = null;

        if ("不限".equals(truckType))
            truckType = null;


        String str = StringUtil.formatStr(" | ",
                new String[]{
                        !StringUtil.isEmpty(truckSize) ? truckSize.replace(",", "/") + "米" : "不限车长",
                        !StringUtil.isEmpty(truckType) ? truckType.replace(",", "/") : "不限车型"});
        tvTruckInfo.setText(str);

        // Rebuilds the chips from the six code/name slots in A, B, C order. A slot is skipped when
        // getCity yields null.
        CityBean s = mData.getCity(mData.getSendCodeA(), mData.getSendNameA());
        if (s != null) {
            layoutStart.addCity(s);
        }
        CityBean s1 = mData.getCity(mData.getSendCodeB(), mData.getSendNameB());
        if (s1 != null) {
            layoutStart.addCity(s1);
        }
        CityBean s2 = mData.getCity(mData.getSendCodeC(), mData.getSendNameC());
        if (s2 != null) {
            layoutStart.addCity(s2);
        }

        CityBean e = mData.getCity(mData.getGatherCodeA(), mData.getGatherNameA());
        if (e != null) {
            layoutEnd.addCity(e);
        }
        CityBean e1 = mData.getCity(mData.getGatherCodeB(), mData.getGatherNameB());
        if (e1 != null) {
            layoutEnd.addCity(e1);
        }
        CityBean e2 = mData.getCity(mData.getGatherCodeC(), mData.getGatherNameC());
        if (e2 != null) {
            layoutEnd.addCity(e2);
        }

        // A side that already holds three cities starts with its add button disabled.
        btnStart.setEnabled(layoutStart.getChildCount() < 3);
        btnEnd.setEnabled(layoutEnd.getChildCount() < 3);

    }

    private SelectTruckInfoDialog.Builder selectTruckInfoDialog;
    //接受观察者通知
    @Override
    public void onReceiverNotify(int action, Object object, int state) {
        // State 0 ends the screen with RESULT_OK. For an add or edit, an empty id picks the add
        // message and a non-empty id picks the edit message. States 3 and 4 show the object's text
        // as the message and leave the screen open; any other state is ignored.
        switch (state) {
            case 0:
                hideDialog();
                if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                    toastSuccess(TextUtils.isEmpty(mData.getId())? "添加成功" :"修改成功" );
                    setResult(RESULT_OK);
                    finish();
                } else if (action == Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE) {
                    toastSuccess("删除成功");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(object));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_route;
    }


}
