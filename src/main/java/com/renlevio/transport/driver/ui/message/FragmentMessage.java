package com.renlevio.transport.driver.ui.message;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.driver.R;

public class FragmentMessage extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusLayout statusLayout = findViewById(R.id.statusLayout);
        statusLayout.showEmpty();
        statusLayout.setHint("暂无消息");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {

    }
}
