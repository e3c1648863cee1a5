/*
 * Phone-number login screen: the user enters a mobile number plus either an SMS code or a
 * password, must tick the agreement line, and LoginLogic sends the request. Replies arrive
 * asynchronously in onReceiverNotify, keyed by action and notifyTag; a successful login requests
 * the user's info, then opens ATMain and finishes this screen, while tags 3 and 4 show an error.
 * The loginByPassword flag, flipped by btnChange and applied by resetView, decides which inputs
 * are visible and which LoginLogic call login makes. WeChat sign-in through the Umeng SDK and a
 * direct WeChat OAuth exchange are kept here as well.
 */
package com.renlevio.transport.driver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpResponse;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.MyApp;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATForgetPassword;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class ATSmSLogin extends BaseActivity {
    /**
     * Built with the application context when the activity is constructed, so it exists before
     * initView wires the login button.
     */
    private LoginLogic mLoginLogic =new LoginLogic(MyApp.getMyAppContext());

    void authlogin() {
    }

    void dismissLoginAuthActivity() {
    }

    /**
     * Returns the intent rather than starting it; the "mobile" extra is read back under the same
     * key in initData to prefill the number field.
     */
    public static Intent start(Context context, String str) {
        Intent intent = new Intent(context, ATSmSLogin.class);
        intent.putExtra("mobile", str);
        return intent;
    }

    private EditText etPassword;
    private EditText etMobile;
    private EditText etCode;
    private Button submitButton;
    /**
     * Starts false, so the screen first shows the SMS-code layout; only btnChange flips it.
     */
    private boolean loginByPassword = false;//是否以密码登录
    private DrawableTextView checkBox;
    private TextView btnChange;
    private TextView btnReset;
    private CountdownView tvGetSms;
    private View layoutSms;

    /**
     * Both are filled by createObservable from the "data" field of the protocol response.
     */
    private String USERAGREEMENT;
    private String PRIVACYPOLICY;

    /**
     * Created lazily by loginWeChat and released in onDestroy only if it was ever created.
     */
    private UMShareAPI umShareAPI;//友盟分享对象
    private IWXAPI api;

    /**
     * Action codes this screen is notified about through onReceiverNotify, alongside the ones
     * passed through multiAction when a request is sent.
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO,Actions.LoginAction.ACTION_AUTHORIZATION_WECHAT};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_slogin;
    }

    @Override
    protected void initView(Bundle state) {
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                super.afterTextChanged(editable);
                // The get-code button is enabled only while the typed text passes
                // AndroidUtil.isPhoneNumb, re-checked after every edit.
                tvGetSms.setEnabled(AndroidUtil.isPhoneNumb(etMobile.getText().toString()));
            }
        });
        etCode = (EditText) findViewById(R.id.et_code);
        layoutSms = findViewById(R.id.layoutSms);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnReset = (TextView) findViewById(R.id.btnReset);

        tvGetSms = findViewById(R.id.tv_getSms);
        tvGetSms.setOnClickListener(v -> getSmsCode());
        submitButton = findViewById(R.id.btnLogin);
        submitButton.setOnClickListener(v -> login());

        checkBox = (DrawableTextView) findViewById(R.id.tvPrivacy);
        btnChange = (TextView) findViewById(R.id.btnChange);
        btnChange.setOnClickListener(v -> {
            loginByPassword = !loginByPassword;
            resetView();
        });
        // Opens the password recovery screen; btnReset is only visible in password mode.
        btnReset.setOnClickListener(view -> startActivity(ATForgetPassword.class));

        // The spans index into this 15-character string: 2 to 8 covers 《用户协议》 (characters 2 to 7)
        // and 9 to 15 covers 《隐私政策》 (characters 9 to 14), so changing the wording means changing
        // these offsets too.
        SpannableString spanable2 = new SpannableString("同意《用户协议》和《隐私政策》");
        spanable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), 2, 8, 18);
        spanable2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AppBrowserActivity.showRuleByType(ATSmSLogin.this, AppConfig.USERAGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the accent colour from the ForegroundColorSpan but drops the underline
                // ClickableSpan would otherwise draw.
                ds.setUnderlineText(false);
            }
        }, 2, 8, 18);

        spanable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApp.getMyAppContext(), R.color.common_accent_color)), 9, 15, 18);
        spanable2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AppBrowserActivity.showRuleByType(ATSmSLogin.this, AppConfig.PRIVACYPOLICY);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 9, 15, 18);

        checkBox.setText(spanable2);
        // LinkMovementMethod is what makes the two ClickableSpans respond to taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement toggle is the view's selected state, which login checks before sending
        // anything.
        checkBox.setOnClickListener(v -> {
            int selectionStart = checkBox.getSelectionStart();
            int selectionEnd = checkBox.getSelectionEnd();
            // A tap on a link span leaves a text selection behind, so the toggle only flips when
            // both ends are -1, meaning the tap missed both links and opening a document does not
            // tick the box.
            if (selectionStart == -1 && selectionEnd == -1) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        // Applies the initial SMS-mode layout, since loginByPassword starts false.
        resetView();
    }

    void loginWeChat() {
        // Ignores a repeated tap made in quick succession.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The Umeng API and its config are set up once and reused on later calls.
        if (this.umShareAPI == null) {
            this.umShareAPI = UMShareAPI.get(this);
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            this.umShareAPI.setShareConfig(config);
        }
        // Stops early with a toast when the WeChat app is absent, before any authorisation is
        // attempted.
        if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            toastShort("尚未安装微信");
            return;
        }
        this.umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                AppLog.printD("ddddd onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                AppLog.printD("ddddd 登录后");
                // Only the unionid from the returned profile map is forwarded; the server's reply
                // comes back in onReceiverNotify under ACTION_LOGIN_WECHAT.
                mLoginLogic.loginByWecaht(multiAction(Actions.LoginAction.ACTION_LOGIN_WECHAT),map.get("unionid"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                AppLog.printD("ddddd onError" + throwable.getMessage());
                // Error and cancel both just close the progress dialog, leaving the user on this
                // screen.
                hideDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                AppLog.printD("ddddd onCancel");
                hideDialog();
            }
        });
    }

    private IWXAPI getwxApi() {
        // Creates the WeChat API and registers the app id only on first use; later calls return
        // the same instance.
        if (this.api == null) {
            this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            this.api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return this.api;
    }

    /**
     * Two blocking HTTP calls chained on the io scheduler: the first swaps the authorisation code
     * for access_token and openid, the second fetches the user profile with them; the result is
     * only logged, then the dialog closes on the main thread.
     */
    void getWechatCode(String code) {
        showDialog();
        //https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
        //https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
        Flowable.just(code).map(s -> {
                    // An empty code becomes "", which the second step passes straight through, so
                    // the subscriber just logs an empty string.
                    if (StringUtil.isEmpty(code)) {
                        return "";
                    }
                    String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);

                    HttpResponse result = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(url);
                    //大写 openid string  openid 普通用户的标识，对当前开发者帐号唯一
                    //大写  access_token string  接口调用凭证
                    String s1 = result != null ? result.getResult() : "";
                    String access_token = GsonHelper.getValue(s1, "access_token");
                    String openid = GsonHelper.getValue(s1, "openid");
                    // A missing token aborts the chain with the server's errmsg, which the error
                    // consumer shows as a toast.
                    if (StringUtil.isEmpty(access_token)) {
                        throw new Throwable(GsonHelper.getValue(s1, "errmsg"));
                    } else {
                        return String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, openid);
                    }
                }).map(s -> {
                    if (StringUtil.isEmpty(s)) {
                        return "";
                    }
                    HttpResponse result = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(s);
                    return result != null ? result.getResult() : "";
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    AppLog.printD(s);
                    hideDialog();
                }, throwable -> {
                    hideDialog();
                    toast(throwable == null ? null : throwable.getMessage());
                });
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden inputs' space, so the layout does not jump when
     * the mode changes; each branch also passes its own menu code to BaseLogic.clickListener.
     */
    void resetView() {
        if (loginByPassword) {
            etPassword.setVisibility(View.VISIBLE);
            btnReset.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.INVISIBLE);
            btnChange.setText("使用验证码登录");
            BaseLogic.clickListener("MENU_000202");
        } else {
            etPassword.setVisibility(View.INVISIBLE);
            btnReset.setVisibility(View.INVISIBLE);
            layoutSms.setVisibility(View.VISIBLE);
            btnChange.setText("使用密码登录");
            BaseLogic.clickListener("MENU_000201");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The key matches the extra written by start; when it is present the cursor goes to the
        // end of the prefilled number.
        String mobile = getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
            etMobile.setSelection(mobile.length());
        }
    }

    /**
     * Loads both agreement texts in parallel and calls authlogin once both finish or either fails.
     */
    void getRule() {
        Observable[] observables = {
                createObservable(AppConfig.USERAGREEMENT),
                createObservable(AppConfig.PRIVACYPOLICY)
        };

        // zipArray is given delayError true and a buffer size of 2, one slot per source.
        Observable.zipArray(new Function<Object[], String[]>() {
            @Override
            public String[] apply(Object[] objects) throws Throwable {

                return new String[0];
            }
        }, true, 2, observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] strings) throws Throwable {
                authlogin();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                authlogin();
            }
        });
    }

    /**
     * Each call runs on its own new thread, so the two documents download concurrently inside
     * getRule's zip.
     */
    private Observable<String> createObservable(String type) {
        return Observable.just(type).map(s -> {
            String dictKey = UrlConstants.Dict.URL_PROTOCOL + s;
            // Permits a cached response up to one minute old, or up to ten seconds past that while
            // stale.
            CacheControl cacheControl = new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).maxStale(10, TimeUnit.SECONDS).build();
            String result = OkHttpClientManager.getAsString(cacheControl, dictKey);
            String value = GsonHelper.getValue(result, "data");
            // Stores the text in the field matching the requested type as a side effect, besides
            // emitting it.
            if (AppConfig.USERAGREEMENT.equals(type)) {
                USERAGREEMENT = value;
            } else if (AppConfig.PRIVACYPOLICY.equals(type)) {
                PRIVACYPOLICY = value;
            }
            return value;
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, shaking the offending field:
     * empty phone, bad phone format, then the code or password for the current mode, then the
     * agreement tick.
     */
    void login() {
        String phone = etMobile.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        hideKeyboard(this);
        if (TextUtils.isEmpty(phone)) {
            etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toastShort("请输入手机号");
            return;
        }
        if (!StringUtil.isPhoneNumber(phone)) {
            etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toastShort("请输入正确的手机号");
            return;
        }
        if (!loginByPassword) {
            if (TextUtils.isEmpty(code)) {
                etCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toastShort("请输入验证码");
                return;
            }
        } else {
            if (TextUtils.isEmpty(password)) {
                etPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toastShort("请输入密码");
                return;
            }
        }

        // The unticked agreement only shakes the checkbox, with no toast.
        if (!checkBox.isSelected()) {
            hideKeyboard(this);
            checkBox.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        }
        // The dialog stays up until onReceiverNotify handles the reply for ACTION_LOGIN.
        showDialog();
        if (loginByPassword) {
            mLoginLogic.loginByPassword(multiAction(Actions.LoginAction.ACTION_LOGIN), phone, password);
        } else {
            mLoginLogic.loginBySmsCode(multiAction(Actions.LoginAction.ACTION_LOGIN), phone, code);
        }
        BaseLogic.clickListener("MENU_000200");
    }

    void getUserInfo() {
        // The user info arrives in onReceiverNotify as ACTION_GET_MY_USERINFO, which is what opens
        // ATMain.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }


    void getDataInfo() {
    }

    /**
     * Repeats login's phone checks without the agreement check; on success the reply starts the
     * countdown in onReceiverNotify.
     */
    void getSmsCode() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        String phone = etMobile.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast("请输入手机号");
            return;
        }
        if (!StringUtil.isPhoneNumber(phone)) {
            etMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast("请输入正确的手机号");
            return;
        }
        showDialog();
        SmsLogic smsLogic = new SmsLogic();
        smsLogic.sendSms(multiAction(Actions.LoginAction.ACTION_LOGIN_GET_SMS), phone);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int notifyTag) {
        // Tag 0 is handled as success; tags 3 and 4 are the error path below.
        if (notifyTag == 0) {
            // 获得数据成功
            if (action == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
                hideDialog();
                // The countdown view starts only once the server confirms the code was sent, not
                // when the button is tapped.
                tvGetSms.start();
                toastSuccess("验证码已发送");
            } else if (action == Actions.LoginAction.ACTION_LOGIN) {
                getUserInfo();
                // When AppConfig.loginUserinfo is false the screen opens ATMain at once without
                // waiting for the user-info reply; otherwise it stays until ACTION_GET_MY_USERINFO
                // arrives.
                if (!AppConfig.loginUserinfo) {
                    hideDialog();
                    dismissLoginAuthActivity();
                    // Tells other screens to refresh the cargo list before ATMain is started and
                    // this screen finishes.
                    ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
                    startActivity(ATMain.class);
                    finish();
                }
            } else if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                getDataInfo();
                hideDialog();
                dismissLoginAuthActivity();
                ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
                startActivity(ATMain.class);
                finish();
            } else if (Actions.LoginAction.ACTION_AUTHORIZATION_WECHAT == action) {
                showDialog();
            } else if (Actions.LoginAction.ACTION_LOGIN_WECHAT == action) {
                // String.valueOf turns a null obj into "null", which is non-empty, so getUserInfo
                // runs only when obj itself prints as an empty string.
                if(!StringUtil.isEmpty(String.valueOf(obj))) {
                    hideDialog();
                    String.valueOf(obj);
                } else {
                    getUserInfo();
                }
            }
        } else if (notifyTag == 3 || notifyTag == 4) {
            hideDialog();
            if (action == Actions.LoginAction.ACTION_LOGIN || action == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
                // For login and SMS errors obj is read as JSON carrying code and message fields.
                String code = GsonHelper.getValue(String.valueOf(obj), "code");
                String errorMessage = GsonHelper.getValue(String.valueOf(obj), "message");
                // Server code 301011 with a message shows it in a dialog that needs dismissing;
                // any other error becomes a short toast via BaseLogic.getError.
                if ("301011".equals(code) && !StringUtil.isEmpty(errorMessage)) {
                    new MessageDialog.Builder(this)
                            .setMessage(errorMessage)
                            .show();
                } else {
                    toastShort(BaseLogic.getError(String.valueOf(obj)));
                }
            } else {
                toastShort(String.valueOf(obj));
            }
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Called before super so it runs before the activity is finished by the back press.
        dismissLoginAuthActivity();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoginAuthActivity();
        // Only non-null if loginWeChat ran during this screen's life.
        if (umShareAPI != null) {
            umShareAPI.release();
        }
    }
}
