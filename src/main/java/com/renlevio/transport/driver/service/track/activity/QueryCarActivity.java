/*
 * Lets the driver enter a seven-character truck plate, asks the server whether that truck is
 * networked, and then collects driving license images, query dates and consent before submitting a
 * track query. Two text watchers on the plate field drive the custom KingKeyboard and start the
 * network check once the plate reaches exactly seven characters. Both server answers come back
 * asynchronously through onReceiverNotify. The network check's isNet value decides which panels
 * appear. The submit answer opens either the track map or the cashier screen. License images come
 * from OCR capture or from URLs returned by the network check, and both sources fill the same two
 * AttachFileBean fields that goToBuy sends.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.OcrRecognizeUtil;
import com.baidu.ocr.ui.OcrRoute;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.adapter.SelectDateAdapter;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.SubmitInfoBean;
import com.king.keyboard.KingKeyboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryCarActivity extends BaseActivity {

    /**
     * Sends both requests of this screen. Their results come back to onReceiverNotify under the
     * action ids passed in through multiAction.
     */
    private final TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
    private EditText etPlateNumber;
    private ImageView ivDrivingLicenseHomepage;
    private ImageView ivDrivingLicenseBack;
    private RelativeLayout rlSelectDate;
    private RelativeLayout rlBottom;
    private RecyclerView recSelectDate;
    private FrameLayout keyBoardView;
    private KingKeyboard keyboard;
    private SelectDateAdapter selectDateAdapter;
    private CheckBox cbSelect;
    private TextView tvAgreement;
    private TextView tvSubmit;
    private LinearLayout llNotNetwork;
    private LinearLayout llNetwork;
    /**
     * Plate length recorded in beforeTextChanged. It lets onTextChanged tell a first character
     * typed into an empty field (0) apart from a single character left over after deleting.
     */
    private int beforeCount = 0;
    private boolean isDrivingLicenseHomepage = false;
    private boolean isDrivingLicenseBack = false;
    /**
     * Built on the first tap of the date row and reused afterwards, so it keeps the plate number
     * that was read at that first tap.
     */
    private CalendarDialog.Builder calendarDialog;
    /**
     * Front and back license files. They are set either from an OCR capture (a local path) or from
     * server URLs in showIsNetwork, and goToBuy passes them to submitInfo. They stay null if
     * neither source supplies an image.
     */
    private AttachFileBean drivingLicenseMainFile;
    private AttachFileBean drivingLicenseBackFile;
    /**
     * Dates chosen in the calendar dialog. The field is null until the dialog callback fires. The
     * date grid, submitInfo and the submit-result branch of onReceiverNotify all read it.
     */
    private List<SelectItemBean> selectItemList;

    @Override
    protected int[] getObserverActions() {
        // Registers the one action this activity observes. onReceiverNotify handles whatever is
        // delivered for it.
        return new int[]{uiAction()};
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_query_car;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etPlateNumber = findViewById(R.id.et_plate_number);
        llNotNetwork = findViewById(R.id.ll_not_network);
        llNetwork = findViewById(R.id.ll_network);
        ivDrivingLicenseHomepage = findViewById(R.id.iv_driving_license_homepage);
        ivDrivingLicenseBack = findViewById(R.id.iv_driving_license_back);
        rlSelectDate = findViewById(R.id.rl_select_date);
        rlBottom = findViewById(R.id.rl_bottom);
        cbSelect = findViewById(R.id.cb_select);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvSubmit = findViewById(R.id.tv_submit);
        // 自定义键盘相关
        keyBoardView = findViewById(R.id.key_board_view);
        // 初始化选择的日期
        recSelectDate = findViewById(R.id.rec_select_date);
        // The date grid and keyboard are built before setListener, whose watchers and handlers
        // call into selectDateAdapter and keyboard.
        initSelectDate();
        // 自定义键盘相关
        initKeyBoard();
        // 设置监听
        setListener();
    }

    private void initSelectDate() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        RecyclerView.ItemDecoration header = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts dp_8 on every side of each cell, so neighbouring chips end up twice that
                // distance apart.
                outRect.set(padding, padding, padding, padding);
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recSelectDate.setLayoutManager(layoutManager);
        selectDateAdapter = new SelectDateAdapter();
        recSelectDate.setAdapter(selectDateAdapter);
        recSelectDate.addItemDecoration(header);
        // Tapping a chip removes that date from selectItemList by its position and redraws the
        // whole grid.
        selectDateAdapter.setOnItemClickListener((view1, position) -> {
            selectItemList.remove(position);
            selectDateAdapter.notifyDataSetChanged();
        });
    }

    private void initKeyBoard() {
        keyboard = new KingKeyboard(this, keyBoardView);
        // Binds the plate field to keyboard type 1028. The focus and text-change checks below
        // compare against this same value.
        keyboard.register(etPlateNumber, 1028);
        etPlateNumber.setOnFocusChangeListener((view, hasFocus) -> {
            // 输入框获取到焦点且光标不在最前面时切换键盘
            if (hasFocus && etPlateNumber.getSelectionStart() > 0
                    && keyboard.getKeyboardType() == 1028) {
                // 触发切换
                keyboard.sendKey(-2);
            }
        });
        // A touch on the root or the scroll view hides the custom keyboard. Returning false lets
        // the touch carry on to normal handling, so taps and scrolling still work.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    private void setListener() {
        // Switches the keyboard while the plate is typed. When the field becomes empty, -102 is
        // sent unless the keyboard is already on type 1028. When the first character goes into an
        // empty field while on 1028, -2 is sent. Example: empty field (beforeCount 0), one
        // character typed, length 1, so -2 is sent. Deleting from two characters down to one sends
        // nothing, because beforeCount was 2.
        etPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (TextUtils.isEmpty(s)) {
                    beforeCount = 0;
                } else {
                    beforeCount = s.length();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() == 1 && beforeCount == 0
                        && keyboard.getKeyboardType() == 1028) {
                    keyboard.sendKey(-2);
                }
            }
        });
        // Starts the network check only at exactly 7 characters. Any other length, 6 or 8 alike,
        // hides the not-networked panel, the networked panel and the bottom bar so an earlier
        // result is not left showing.
        etPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s) && s.length() == 7) {
                    showDialog();
                    // The progress dialog shown here is hidden in onReceiverNotify, when either
                    // the result or an error arrives.
                    trackQueryLogic.queryIsNetwork(multiAction(Actions.TrackQuery.ACTION_QUERY_IS_NETWORK), s.toString());
                } else {
                    llNotNetwork.setVisibility(View.GONE);
                    llNetwork.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                }
            }
        });
        // Each tap handler returns early on a fast double click, so the capture, dialog or request
        // is not started twice.
        ivDrivingLicenseHomepage.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            // 0 means the front page and 1 the back, matching the type parameter of
            // selectDrivingLicense.
            selectDrivingLicense(0);
        });
        ivDrivingLicenseBack.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            selectDrivingLicense(1);
        });
        findViewById(R.id.layoutAgreeon).setOnClickListener(v -> cbSelect.toggle());
        rlSelectDate.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            if (calendarDialog == null) {
                calendarDialog = new CalendarDialog.Builder(getContext(), etPlateNumber.getText().toString());
                calendarDialog.setCallback(new ActivitySimpleCallBack<List<SelectItemBean>>() {
                    @Override
                    public void onCallBack(List<SelectItemBean> object) {
                        // Replaces the selection with the dialog's result and hands that same list
                        // reference to the adapter.
                        selectItemList = object;
                        selectDateAdapter.setData(selectItemList);
                    }
                });

            }
            calendarDialog.show();
        });

        tvAgreement.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            showDialog();
            // Fetches the dictionary of type agreeon and opens the value of its first entry in
            // BrowserActivity under the authorization-notes title.
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=" + "agreeon", new BaseLogic<String>() {
                @Override
                protected void success(int code, int action, String data, Object returnObject) {
                    // The success path does its view work inside a Runnable posted through
                    // ObserverManager. If parsing gives null or an empty list, the only effect is
                    // hiding the progress dialog.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            QueryCarActivity.this.hideDialog();
                            DataListResponse<DictBean> response = (DataListResponse<DictBean>) GsonHelper.fromJson(data, new TypeToken<DataListResponse<DictBean>>() {
                            }.getType());
                            if (response != null && StringUtil.isListValidate(response.getData())) {
                                BrowserActivity.start(QueryCarActivity.this, "使用说明及授权说明", response.getData().get(0).getValue());
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int bizCode, int action, String data, Object returnObject) {
                    // On failure the progress dialog is hidden and nothing is opened.
                    QueryCarActivity.this.hideDialog();
                }
            }, null);
        });
        tvSubmit.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            submitInfo();
        });
    }

    private void submitInfo() {
        // Dates are checked first, then consent. Each failed check toasts and returns before any
        // request is sent.
        if (!StringUtil.isListValidate(selectItemList)) {
            toastShort("请选择查询日期");
            return;
        }
        if (!cbSelect.isChecked()) {
            toastShort("请同意授权说明");
            return;
        }
        //判断是否有日期未购买
        List<SelectItemBean> selectList = new ArrayList<>();
        // Collects only the dates marked as bought. Its size is compared with the full selection
        // below.
        for (int i = 0; i < selectItemList.size(); i++) {
            SelectItemBean bean = new SelectItemBean();
            if (selectItemList.get(i).isHasBuy()) {
                bean.setDate(selectItemList.get(i).getDate());
                selectList.add(bean);
            }
        }
        // The confirmation appears only when bought and unbought dates are mixed. Example: 5
        // selected with 3 bought gives a message about 2 unbought days. If all 5 or none are
        // bought, goToBuy runs directly.
        if (selectList.size() != selectItemList.size() && selectList.size() != 0) {
            new BuyHintDialog.Builder(this).setMessage("您查询的数据包含" + (selectItemList.size() - selectList.size()) + "天未购买的日期，\n是否去购买")
                    .setOnResultListener(new BuyHintDialog.OnResultListener() {
                        @Override
                        public void callBack() {
                            goToBuy();
                        }
                    })
                    .show();
        } else {
            goToBuy();
        }
    }

    /**
     * Sends the trimmed plate, fixed userIdentity and plate-colour codes, and both license files.
     * The answer returns under ACTION_SUBMIT_INFO.
     */
    private void goToBuy() {
        showDialog();
        SubmitInfoBean bean = new SubmitInfoBean();
        bean.userIdentity = "2";
        bean.truckPlateNumber = etPlateNumber.getText().toString().trim();
        bean.truckPlateColour = "2";
        trackQueryLogic.submitInfo(multiAction(Actions.TrackQuery.ACTION_SUBMIT_INFO), bean, drivingLicenseMainFile, drivingLicenseBackFile);
    }

    /**
     * 拉起行驶证识别
     *
     * @param type 0 主页 1反面
     */
    private void selectDrivingLicense(int type) {
        // One path serves as both the capture target and the recognition input, so the stored
        // AttachFileBean points at the image that was recognized.
        String filePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(OcrRoute.drivingLicense(this, filePath), (code, data) -> {
            if (Activity.RESULT_OK == code) {
                showDialog();
                // type == 0 asks for recognition of the front side. A non-null result stores the
                // file for that side and shows it in the matching ImageView. A null result or an
                // error only hides the dialog and toasts, so any earlier image and file for that
                // side are kept.
                OcrRecognizeUtil.recognizeVehicleLicense(this, filePath, type == 0, new OnResultListener<OcrResponseResult>() {
                    @Override
                    public void onResult(OcrResponseResult result) {
                        hideDialog();
                        if (result != null) {
                            if (type == 0) {
                                drivingLicenseMainFile = new AttachFileBean(filePath);
                                isDrivingLicenseHomepage = true;
                            } else {
                                drivingLicenseBackFile = new AttachFileBean(filePath);
                                isDrivingLicenseBack = true;
                            }
                            LoadImageUitl.loadRoundCornerImage(filePath, type == 0 ? ivDrivingLicenseHomepage : ivDrivingLicenseBack, R.color.transparent);
                        } else {
                            toast("未能识别到行驶证，请重新上传！");
                        }
                    }

                    @Override
                    public void onError(OCRError error) {
                        hideDialog();
                        toast("未能识别到行驶证，请重新上传！");
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up OCR for the license capture flow started by the two image taps.
        OcrRoute.init(this);
        // Hiding is deferred with post so the custom keyboard stays closed when the screen first
        // opens.
        etPlateNumber.post(new Runnable() {
            @Override
            public void run() {
                keyboard.hide();
            }
        });
        // A plate passed in the intent is written into the field. This fires both watchers, so a
        // 7-character plate starts the network check at once.
        String truckPlateNumber = getIntent().getStringExtra("truckPlateNumber");
        if (!TextUtils.isEmpty(truckPlateNumber)) {
            etPlateNumber.setText(truckPlateNumber);
        }
    }

    private void changeSubmitState() {
        if (cbSelect.isChecked() && StringUtil.isListValidate(selectItemList)) {
            tvSubmit.setClickable(true);
            tvSubmit.setEnabled(true);
            tvSubmit.setBackgroundResource(R.drawable.btn_accent_selector);
        } else {
            tvSubmit.setClickable(false);
            tvSubmit.setEnabled(false);
            tvSubmit.setBackgroundResource(R.drawable.ser_shape_button_disabled_bg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and destroy to the keyboard so it follows the activity lifecycle.
        keyboard.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboard.onDestroy();
    }

    @Override
    public void onReceiverNotify(int actionId, Object object, int category) {
        // Category 0 carries the success payload for actionId. Categories 3 and 4 hide the dialog
        // and toast the payload: 4 passes it unchanged and 3 passes it as a string.
        switch (category) {
            case 0:
                if (actionId == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
                    hideDialog();
                    QueryIsNetworkBean response = (QueryIsNetworkBean) object;
                    showIsNetwork(response);

                } else if (actionId == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
                    hideDialog();
                    // Scans the selection for dates not marked as bought. If there are none, the
                    // track map opens for the plate at the first selected date.
                    boolean isBuy = true;
                    List<SelectItemBean> notBuyList = new ArrayList<>();
                    for (int i = 0; i < selectItemList.size(); i++) {
                        if (!selectItemList.get(i).isHasBuy()) {
                            isBuy = false;
                            notBuyList.add(selectItemList.get(i));
                        }
                    }
                    if (isBuy) {
                        ATTrackMap.start(getContext(), etPlateNumber.getText().toString(),selectItemList.get(0).getDate());
                    } else {
                        // Otherwise only the unbought dates go to the cashier screen. If that
                        // screen returns RESULT_OK, this screen closes.
                        startActivityForResult(new Intent(this, CashierActivity.class)
                                        .putExtra("truckPlateNumber", etPlateNumber.getText().toString())
                                        .putExtra("selectedDate", (Serializable) notBuyList),
                                new OnActivityCallback() {
                                    @Override
                                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                                        if (resultCode == RESULT_OK) {
                                            finish();
                                        }
                                    }
                                });

                    }

                }
                break;
            case 4:
                hideDialog();
                toast(object);
                break;
            case 3:
                hideDialog();
                toast(String.valueOf(object));
                break;
            default:
                break;
        }
    }

    /**
     * A null bean changes nothing. isNet 0 shows only the not-networked panel. Any other value
     * shows the networked panel and the bottom bar, and fills the license images and files from
     * the returned URLs. An empty URL leaves that side's current image and file untouched.
     */
    private void showIsNetwork(QueryIsNetworkBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isNet == 0) {
            llNotNetwork.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
        } else {
            llNotNetwork.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.drivingPermitFront)) {
                LoadImageUitl.loadRoundCornerImage(bean.drivingPermitFront, ivDrivingLicenseHomepage, R.color.transparent);
                drivingLicenseMainFile = new AttachFileBean();
                drivingLicenseMainFile.setPath(bean.drivingPermitFront);
                isDrivingLicenseHomepage = true;
            }
            if (!TextUtils.isEmpty(bean.drivingPermitVerso)) {
                LoadImageUitl.loadRoundCornerImage(bean.drivingPermitVerso, ivDrivingLicenseBack, R.color.transparent);
                drivingLicenseBackFile = new AttachFileBean();
                drivingLicenseBackFile.setPath(bean.drivingPermitVerso);
                isDrivingLicenseBack = true;
            }
        }
    }
}
