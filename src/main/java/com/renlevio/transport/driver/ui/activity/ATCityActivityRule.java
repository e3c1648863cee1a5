/*
 * Displays the rules of a city activity received under the "data" extra. If its
 * question-and-answer field is non-empty, that field is rendered as HTML in the browser view.
 * Otherwise the rule content is loaded as an image. The screen observes no actions, and its notify
 * callback does nothing.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.entity.CityActivity;

public class ATCityActivityRule extends BaseActivity {
    private BrowserView textView;
    private ImageView imageView;
    private CityActivity cityActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_activity_rule;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (BrowserView) findViewById(R.id.textView);
        // Registers this activity as the lifecycle owner of the browser view.
        textView.setLifecycleOwner(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cityActivity = (CityActivity) getParcelable("data");
        // If no activity is passed, neither view is made visible here.
        if (cityActivity != null) {
            if (!StringUtil.isEmpty(cityActivity.getQuestionAnswerImg())) {
                // The field is loaded as an HTML string in UTF-8 with no base URL.
                textView.loadDataWithBaseURL(null, cityActivity.getQuestionAnswerImg(), "text/html", "utf-8", null);
                textView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // Rule content is passed to the image loader as its source.
                LoadImageUitl.loadImage(cityActivity.getRuleContent(), imageView);
            }
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object netData, int type) {
    }
}
