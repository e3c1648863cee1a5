/*
 * Hosts a layout fragment that lists all cargo for one saved route. start puts the OftenRoute into
 * the intent under "data", and initView reads it back from there and hands it to the fragment,
 * both as arguments and through setOftenRoute. No actions are observed and notifications are
 * ignored.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;

/**
 * 找货 搜索路线 下的全部货源
 */
public class ATRouteCargoList extends BaseActivity {

    FragmentRouteCargo cargoFragment;

    public  static void start(Context context, OftenRoute oftenRoute){
        Intent intent=  new Intent(context, ATRouteCargoList.class);
        intent.putExtra("data",oftenRoute);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        // The empty array observes nothing, which leaves onReceiverNotify with nothing to handle.
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_cargo_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cargoFragment=(FragmentRouteCargo)getSupportFragmentManager().findFragmentById(R.id.cargoFragment);
        OftenRoute makerRoute = (OftenRoute) getParcelable("data");
        // Without a route in the intent, the fragment gets neither arguments nor a route.
        if (makerRoute!=null){
            Bundle arguments = new Bundle();
            arguments.putParcelable("data",makerRoute);
            // The route is passed both ways, so the fragment can read it either from its arguments
            // or from the setter.
            cargoFragment.setArguments(arguments);
            cargoFragment.setOftenRoute(makerRoute);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {

    }


}
