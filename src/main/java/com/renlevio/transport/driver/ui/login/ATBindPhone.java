/*
 * Binds a mobile number to an account identified by a union id passed in at start, then enters the
 * main screen. The user first requests an SMS code, which starts the countdown on success, then
 * submits the number and the code. Bind success triggers a user-info fetch, and only that result
 * closes the progress dialog, broadcasts a cargo-list refresh and opens ATMain. Without a union id
 * from the intent or from saved state, the screen closes at once.
 */
package com.renlevio.transport.driver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.ATMain;

/**
 * 绑定手机号
 */

public class ATBindPhone extends BaseActivity {
	
	private ClearEditText etMobile;
	private RegexEditText etCode;
	private CountdownView tvGetSms;
	private SubmitButton btnLogin;
	
	/**
	 * Kept across recreation through onSaveInstanceState under the same "data" key that start
	 * uses.
	 */
	private String unionId;
	
	public static void start(Context context, String unionId) {
		Intent intent = new Intent(context, ATBindPhone.class);
		intent.putExtra("data", unionId);
		context.startActivity(intent);
	}
	
	@Override
	protected int[] getObserverActions() {
		return new int[]{
				uiAction(),
				Actions.User.ACTION_GET_MY_USERINFO,
		};
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_phone;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("data", unionId);
	}
	
	@Override
	protected void initView(@Nullable Bundle savedInstanceState) {
		etMobile = findViewById(R.id.et_mobile);
		etCode = findViewById(R.id.et_code);
		tvGetSms = findViewById(R.id.tv_getSms);
		btnLogin = findViewById(R.id.btnLogin);
		
		tvGetSms.setOnClickListener(v -> getSmsCode());
		
		btnLogin.setOnClickListener(v -> {
			bind();
		});
	}
	
	void bind() {
		// Ignores rapid repeat taps so that a single press does not send two bind requests.
		if (AndroidUtil.isFastDoubleClick()) {
			return;
		}
		
		hideKeyboard(this);
		final String mobile = etMobile.getText().toString();
		// Checks run in order: empty number, bad format, empty code; only the first failure shakes
		// its field and shows an error on the button for 2000 ms.
		if (TextUtils.isEmpty(mobile)) {
			etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
			btnLogin.showError(2000);
			toast("请输入手机号");
		} else if (!StringUtil.isPhoneNumber(mobile)) {
			etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
			btnLogin.showError(2000);
			toast("请输入正确的手机号");
		} else if (StringUtil.isEmpty(etCode.getText().toString())) {
			AnimatorUtils.shakeView(etCode);
			btnLogin.showError(2000);
			toast("请收入验证码");
		} else {
			// The progress dialog stays open until onReceiverNotify handles the user-info result
			// or a code 3 or 4 reply.
			showDialog();
			new LoginLogic(ATBindPhone.this).bindPhone(multiAction(Actions.LoginAction.ACTION_BIND_PHONE), mobile, unionId, etCode.getText().toString());
		}
	}
	
	void getSmsCode() {
		if (AndroidUtil.isFastDoubleClick()) {
			return;
		}
		
		// Runs the same number checks as bind but has no code check, since the code is what this
		// call requests.
		final String mobile = etMobile.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
			btnLogin.showError(3000);
			toast("请输入手机号");
		} else if (!StringUtil.isPhoneNumber(mobile)) {
			etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
			btnLogin.showError(3000);
			toast("请输入正确的手机号");
		} else {
			showDialog();
			new SmsLogic().sendSms(multiAction(Actions.Common.ACTION_GET_SMS), mobile);
		}
	}
	
	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		
		this.unionId = getString("data");
		if (StringUtil.isEmpty(unionId) && savedInstanceState != null) {
			this.unionId = savedInstanceState.getString("data");
		}
		// Closes the screen when neither the intent nor saved state gave a union id, because
		// binding needs it.
		if (StringUtil.isEmpty(unionId)) {
			finish();
		}
	}
	
	void getUserInfo() {
		UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
	}
	
	@Override
	public void onReceiverNotify(int action, Object obj, int code) {
		if (code == 0) { //成功
			if (action == Actions.Common.ACTION_GET_SMS) {
				hideDialog();
				tvGetSms.start();
				toastSuccess("验证码已发送");
			} else if (action == Actions.LoginAction.ACTION_BIND_PHONE) {
				// Bind success alone does not finish the screen; user info is loaded first, and
				// the dialog stays up until it returns.
				getUserInfo();
			} else if (action == Actions.User.ACTION_GET_MY_USERINFO) {
				hideDialog();
				btnLogin.showSucceed();
				// Tells other observers to reload the cargo list before switching to the main
				// screen.
				ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
				startActivity(ATMain.class);
				finish();
			}
		} else if (code == 3 || code == 4) {
			hideDialog();
			// Only a failed bind resets the button; every code 3 or 4 reply shows the text of obj
			// as a toast.
			if (action == Actions.LoginAction.ACTION_BIND_PHONE) {
				btnLogin.reset();
			}
			
			toastShort(String.valueOf(obj));
		}
	}
}
