/*
 * About page showing the launcher icon, the app name joined to the version name, and two links
 * that open the user agreement and the privacy policy through AppBrowserActivity.showRuleByType.
 * Everything is set up in initView; no data is loaded and no actions are observed.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.hjq.widget.view.ScaleImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

//关于
public class ATAbout extends BaseActivity
{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected int[] getObserverActions() {
		return new int[0];
	}

	private ScaleImageView imageview;
    private TextView      tvVersion;

    @Override
	protected void initView(Bundle savedInstanceState) {
		imageview = (ScaleImageView) findViewById(R.id.imageview);
        tvVersion = (TextView) findViewById(R.id.tvVersion);

		imageview.setImageResource(R.mipmap.app_launcher);
		// The name and version are joined with no separator, so an app name "Driver" with version
		// name "2.1.0" reads "Driver2.1.0".
		tvVersion.setText(getString(R.string.app_name) + AndroidUtil.getVerName(this));

		// Each link passes a different AppConfig rule type to the same browser entry point.
		findViewById(R.id.tvUserAgreement).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.USERAGREEMENT));
        findViewById(R.id.tvPrivacy).setOnClickListener(view -> AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY));
    }

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onReceiverNotify(int action, Object sender, int state) {
		
	}
}
