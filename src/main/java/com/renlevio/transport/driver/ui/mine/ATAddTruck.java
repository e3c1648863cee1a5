/*
 * Collects a truck's registration data for adding or editing it, mostly by photographing license
 * pages that OCR reads into the form, and submits it through UserLogic. initView and initListener
 * wire the form, the plate keyboard and the image pickers; initData then loads a truck being
 * edited through showTruckInfo. Each capture goes through selectDrivingLicense, which stores the
 * image in an AttachFileBean field. For license pages it also keeps the OCR JSON and fills the
 * form through showDrivingLicenseMain or showDrivingLicenseBack. Confirm runs checkerMain,
 * checkerBack and the plate-color check before addTruck, which may also send a trailer as a second
 * truck; onReceiverNotify counts the answers in taskCount and closes the screen once every request
 * of a submit has succeeded.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.OcrRecognizeUtil;
import com.baidu.ocr.ui.OcrRoute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.adapter.PlateColorAdaper;
import com.renlevio.transport.driver.utils.PlateNumberChecker;
import com.king.keyboard.KingKeyboard;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Form state lives in the view fields plus the AttachFileBean and OCR JSON fields below; a null
 * AttachFileBean means that image has not been supplied, and the checkers and the back-press guard
 * test exactly that.
 */
public class ATAddTruck extends BaseActivity {


    private ViewGroup keyboardViewParent;
    /**
     * Plate-entry keyboard shown inside keyboardViewParent; it is registered on etPlateNo in
     * initListener and is told of this activity's onResume and onDestroy.
     */
    private KingKeyboard keyboard;

    private TextView errorPlateNo;
    private RegexEditText etPlateNo;
    private EditText etUsedTo;
    private TextView errorUseTo;
    private EditText etTruckType;
    private TextView errorTruckType;
    private EditText etTruckOwner;
    private TextView errorTruckOwner;
    private EditText etTruckCode;
    private TextView errorTruckCode;
    private RegexEditText etTruckTotalWeight;
    private View totalWeightLine;
    private TextView errorTruckTotalWeight;
    private RegexEditText etTruckWeight;
    private View weightLine;
    private TextView errorTruckWeight;
    private Button btnConfirm;
    private ImageView drivingLicenseMain;
    private ImageView drivingLicenseBack;
    private Group groupMain;
    private Group groupBack;

    private NestedScrollView scrollView;

    /**
     * Null when adding; set from the launching intent when editing. addTruck creates it when
     * needed and overwrites its fields from the form, so an edited truck keeps its id in the
     * request.
     */
    private TruckBean truckBean;
    /**
     * Set only after OCR of that page passes the plate-number check, or from a stored path in edit
     * mode; checkerMain and checkerBack refuse to go on while these are null.
     */
    private AttachFileBean drivingLicenseMainFile;
    private AttachFileBean drivingLicenseBackFile;
    /**
     * Transport-license images are stored without OCR and are not required by the checkers.
     */
    private AttachFileBean transportMainFile;
    private AttachFileBean transportBackFile;
    /**
     * Whole OCR responses of the license front and back, passed along with the main add request;
     * in edit mode they stay null until a page is scanned again.
     */
    private String travelFrontJson;
    private String travelReverseJson;

    private ImageView transportLicenseMain;
    private ImageView transportLicenseBack;

    private TruckLogic truckLogic = new TruckLogic();
    /**
     * Plate text length recorded in beforeTextChanged, so onTextChanged can tell when the first
     * character was typed into an empty field.
     */
    private int beforeCount = 0;

    /**
     * Assigned only by the radio group listener, so it is null until a radio is checked; addTruck
     * and getTruckInfo dereference it.
     */
    private PlateColor plateColor;
    private View plateColorLayout;
    private View layoutGua;
    private RadioGroup radioGroup;
    private RadioButton radio1, radio2;

    private RecyclerView listView;
    /**
     * Its selection is restored in showTruckInfo, but tapping an item does not change plateColor.
     */
    PlateColorAdaper plateColorAdaper;

    private ImageView truckHeaderPhoto, truckOwnerPhoto;

    /**
     * Optional photos picked from the gallery; they are sent with the main truck only.
     */
    private AttachFileBean truckHeaderFile;

    private AttachFileBean truckOwnerFile;

    private ImageView drivingLicenseMainGua;
    private ImageView drivingLicenseBackGua;
    /**
     * Trailer license images and OCR JSON. addTruck sends a trailer when either JSON is set, and
     * showDrivingLicenseMain clears all four when the scanned vehicle type does not contain 牵引.
     */
    private AttachFileBean drivingLicenseMainFileGua;
    private AttachFileBean drivingLicenseBackFileGua;
    private String travelFrontJsonGua;
    private String travelReverseJsonGua;


    /**
     * Starts the screen in edit mode; the truck travels under the "data" extra that initData reads
     * back.
     */
    public static void edit(Context activity, TruckBean truckBean) {
        Intent intent = new Intent(activity, ATAddTruck.class);
        intent.putExtra("data", truckBean);
        activity.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        // Only uiAction(), ACTION_ADD_TRUCK and ACTION_ADD_TRAILER are registered here.
        return new int[]{uiAction(), Actions.User.ACTION_ADD_TRUCK, Actions.User.ACTION_ADD_TRAILER};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_truck;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }


    /**
     * Binds the views and wires their listeners. initListener is called only after every view
     * field it touches has been found, because it attaches handlers to them at once.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        keyboardViewParent = (ViewGroup) findViewById(R.id.keyboardView);
        plateColorLayout = findViewById(R.id.plateColorLayout);
        layoutGua = findViewById(R.id.layoutGua);
        radioGroup = findViewById(R.id.radioGroup);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        listView = (RecyclerView) findViewById(R.id.listView);
        // Three plate-color cells per row.
        listView.setLayoutManager(new WrapGridLayoutManager(this, 3));
        plateColorAdaper = new PlateColorAdaper();
        // Item taps update the adapter's selection and close the plate keyboard.
        plateColorAdaper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                plateColorAdaper.onItemClick(position);
                ATAddTruck.this.keyboard.hide();
            }
        });
        listView.setAdapter(plateColorAdaper);
        // Double taps are dropped, then each check ends the chain on its first failure, so errors
        // on the back page appear only once the front page passes.
        btnConfirm.setOnClickListener(v -> {//新增&编辑保存
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // true lets the checker scroll to the first empty field.
            boolean isMainValidate = checkerMain(true);
            if (!isMainValidate) {
                return;
            }
            boolean isBackValidate = checkerBack(true);
            if (!isBackValidate) {
                return;
            }

            // plateColor comes only from the radio buttons, so a submit with neither one checked
            // stops here.
            if (plateColor == null) {
                toastShort("请选择车长");
                ATAddTruck.this.scrollToTargetView(etTruckWeight);
                return;
            }
            BaseLogic.clickListener("MENU_000288");
            addTruck();
        });

        drivingLicenseMain = findViewById(R.id.drivingLicenseMain);
        drivingLicenseBack = findViewById(R.id.drivingLicenseBack);

        drivingLicenseMainGua = findViewById(R.id.drivingLicenseMain2);
        drivingLicenseBackGua = findViewById(R.id.drivingLicenseBack2);

        etPlateNo = findViewById(R.id.etPlateNo);
        errorPlateNo = findViewById(R.id.errorPlateNo);

        etUsedTo = findViewById(R.id.etUsedTo);
        errorUseTo = findViewById(R.id.errorUseTo);
        etTruckType = findViewById(R.id.etTruckType);
        errorTruckType = findViewById(R.id.errorTruckType);
        etTruckOwner = findViewById(R.id.etTruckOwner);
        errorTruckOwner = findViewById(R.id.errorTruckOwner);
        etTruckCode = findViewById(R.id.etTruckCode);
        errorTruckCode = findViewById(R.id.errorTruckCode);
        etTruckTotalWeight = findViewById(R.id.etTruckTotalWeight);
        totalWeightLine = findViewById(R.id.totalWeightLine);
        errorTruckTotalWeight = findViewById(R.id.errorTruckTotalWeight);
        etTruckWeight = findViewById(R.id.etTruckWeight);
        weightLine = findViewById(R.id.weightLine);
        errorTruckWeight = findViewById(R.id.errorTruckWeight);

        groupBack = findViewById(R.id.groupBack);
        groupMain = findViewById(R.id.groupMain);

        transportLicenseMain = findViewById(R.id.transportLicenseMain);
        transportLicenseBack = findViewById(R.id.transportLicenseBack);

        truckHeaderPhoto = findViewById(R.id.truckHeaderPhoto);
        truckOwnerPhoto = findViewById(R.id.truckOwnerPhoto);

        // Must come after all the lookups above, since it dereferences those views immediately.
        initListener();

        // Normalizes the plate as it is typed, using PlateNumberChecker. setText runs this watcher
        // again, and that run ends once the checked text equals what the field holds; the cursor
        // is put back at the end so typing continues after the last character.
        etPlateNo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String content = etPlateNo.getText().toString();
                String newsContent = PlateNumberChecker.checkCarNumRegex(content);
                if (!content.equals(newsContent)) {
                    etPlateNo.setText(newsContent);
                    int length = newsContent.length();
                    etPlateNo.setSelection(length);
                }
            }
        });

        // radio1 gives YELLOW and radio2 gives BLUE; a change that leaves neither checked keeps
        // the last value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio1.isChecked()) {
                    plateColor = PlateColor.YELLOW;
                }
                if (radio2.isChecked()) {
                    plateColor = PlateColor.BLUE;
                }
            }
        });
    }


    /**
     * Looks up an existing truck record for the typed plate and needs plateColor to be set. The
     * answer arrives in onReceiverNotify as ACTION_TRUCK_INFO, which either opens ATTruckInfo or
     * goes on to addTruck.
     */
    void getTruckInfo() {
        String plate = etPlateNo.getText().toString();
        truckLogic.truckInfo(multiAction(Actions.Truck.ACTION_TRUCK_INFO), plate, plateColor.getName());
    }

    /**
     * Picks a single image; isTruckHeader decides whether it becomes truckHeaderFile or
     * truckOwnerFile. An empty or cancelled result keeps the earlier choice.
     */
    void selectPhoto(boolean isTruckHeader) {
        new SelectPhotoDialog.Builder(ATAddTruck.this.getContext())
                .open(1, false, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (StringUtil.isListValidate(result)) {
                            String path = AndroidUtil.getPathFromMedia(result.get(0));
                            if (isTruckHeader) {
                                truckHeaderFile = new AttachFileBean(path);
                                LoadImageUitl.loadRoundCornerImage(path, truckHeaderPhoto, R.color.transparent);
                            } else {
                                truckOwnerFile = new AttachFileBean(path);
                                LoadImageUitl.loadRoundCornerImage(path, truckOwnerPhoto, R.color.transparent);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Tapping a weight unit label moves the cursor to the end of its field. Each license image
     * passes a type code to selectDrivingLicense: 0 and 1 for the license front and back, 2 and 3
     * for the transport license, 4 and 5 for the trailer license front and back.
     */
    void initListener() {
        findViewById(R.id.tvWeightUnit).setOnClickListener(v -> {
            etTruckWeight.setSelection(etTruckWeight.getText().length());
        });
        findViewById(R.id.tvTotalWeightUnit).setOnClickListener(v -> {
            etTruckTotalWeight.setSelection(etTruckTotalWeight.getText().length());
        });

        drivingLicenseMain.setOnClickListener(v -> {
            selectDrivingLicense(drivingLicenseMain, 0);
        });

        drivingLicenseBack.setOnClickListener(v -> {
            selectDrivingLicense(drivingLicenseBack, 1);
        });

        transportLicenseMain.setOnClickListener(v -> {
            selectDrivingLicense(transportLicenseMain, 2);
        });

        transportLicenseBack.setOnClickListener(v -> {
            selectDrivingLicense(transportLicenseBack, 3);
        });


        drivingLicenseMainGua.setOnClickListener(v -> {
            selectDrivingLicense(drivingLicenseMainGua, 4);
        });

        drivingLicenseBackGua.setOnClickListener(v -> {
            selectDrivingLicense(drivingLicenseBackGua, 5);
        });


        truckHeaderPhoto.setOnClickListener(v -> {
            selectPhoto(true);
        });
        truckOwnerPhoto.setOnClickListener(v -> {
            selectPhoto(false);
        });

        // 1028: license plate keyboard type of KingKeyboard
        keyboard = new KingKeyboard(this, keyboardViewParent);
        keyboard.register(etPlateNo, 1028);
        // On focus, with the cursor past the first character, key -2 is sent to a keyboard that is
        // still type 1028.
        etPlateNo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (etPlateNo.getSelectionStart() > 0 && keyboard.getKeyboardType() == 1028)
                    keyboard.sendKey(-2);
            }
        });
        // Drives the keyboard from the text length. An emptied field sends -102 unless the
        // keyboard is already type 1028, and the first character typed into an empty field sends
        // -2 while it is type 1028. Example: typing one character into an empty field gives
        // beforeCount 0 and length 1, so -2 is sent; deleting back to empty sends -102.
        etPlateNo.addTextChangedListener(new SimpleTextWatcher() {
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
                } else if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    if (beforeCount == 0) {
                        if (keyboard.getKeyboardType() == 1028)
                            keyboard.sendKey(-2);
                    }
                }
            }
        });
        // Hides the plate error as soon as text exists. Each field below follows the same pattern:
        // its error is hidden once it is non-empty and is shown again only by the checkers.
        etPlateNo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorPlateNo.setVisibility(View.GONE);
                    etPlateNo.setSelected(false);
                }
            }
        });
        etUsedTo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorUseTo.setVisibility(View.GONE);
                    etUsedTo.setSelected(false);
                }
            }
        });
        etTruckType.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckType.setVisibility(View.GONE);
                    etTruckType.setSelected(false);
                }
            }
        });
        etTruckOwner.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckOwner.setVisibility(View.GONE);
                    etTruckOwner.setSelected(false);
                }
            }
        });
        etTruckCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckCode.setVisibility(View.GONE);
                    etTruckCode.setSelected(false);
                }
            }
        });
        // The weight fields show errors through their underline color instead of the selected
        // state, so the hint color is put back here.
        etTruckTotalWeight.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckTotalWeight.setVisibility(View.GONE);
                    totalWeightLine.setBackgroundResource(R.color.textcolorHint);
                }
            }
        });
        etTruckWeight.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    weightLine.setBackgroundResource(R.color.textcolorHint);
                    errorTruckWeight.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Captures a license page through the OCR camera route into a cache file. Types 2 and 3 only
     * keep the image. The others go to OCR, with the front-side flag true for types 0 and 4, and
     * nothing is stored until the plate number has been read, so a failed scan keeps whatever was
     * there before.
     */
    void selectDrivingLicense(ImageView imageView, int type) {
        String path = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(OcrRoute.drivingLicense(this, path), (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                if (type == 2) {
                    transportMainFile = new AttachFileBean(path);
                } else if (type == 3) {
                    transportBackFile = new AttachFileBean(path);
                }
                if (type == 2 || type == 3) {
                    LoadImageUitl.loadRoundCornerImage(path, imageView, R.color.transparent);
                    return;
                }
                // The progress dialog is hidden on both OCR outcomes.
                showDialog();
                OcrRecognizeUtil.recognizeVehicleLicense(this, path, type == 0 || type == 4, new OnResultListener<OcrResponseResult>() {
                    @Override
                    public void onResult(OcrResponseResult result) {
                        hideDialog();
                        if (result == null || StringUtil.isEmpty(result.getJsonRes())) {
                            toast("未能识别到行驶证，请重新上传！");
                            return;
                        }
                        // A page with no plate number under words_result counts as unrecognized,
                        // back pages included.
                        String plateNumber = GsonHelper.getValue(result.getJsonRes(), "words_result", "号牌号码", "words");
                        if (StringUtil.isEmpty(plateNumber)) {
                            toast("未能识别到行驶证，请重新上传！");
                            return;
                        }
                        // jsonValue is the words_result object, from which the show methods read
                        // entries directly; the stored JSON keeps the whole response.
                        String jsonValue = GsonHelper.getValue(result.getJsonRes(), "words_result");
                        if (type == 0) {
                            travelFrontJson = result.getJsonRes();
                            // The file is assigned before showDrivingLicenseMain because that
                            // method ends in checkerMain, which would otherwise stop at the
                            // missing front image.
                            drivingLicenseMainFile = new AttachFileBean(path);
                            showDrivingLicenseMain(jsonValue);
                            LoadImageUitl.loadRoundCornerImage(path, imageView, R.color.transparent);
                        } else if (type == 1) {
                            travelReverseJson = result.getJsonRes();
                            drivingLicenseBackFile = new AttachFileBean(path);
                            showDrivingLicenseBack(jsonValue);
                            LoadImageUitl.loadRoundCornerImage(path, imageView, R.color.transparent);
                        } else if (type == 4) {
                            // A trailer page must show 挂 in its plate number; otherwise nothing is
                            // stored or shown.
                            if (!plateNumber.contains("挂")) {
                                toast("请上传挂车行驶证！");
                                return;
                            }
                            LoadImageUitl.loadRoundCornerImage(path, imageView, R.color.transparent);
                            travelFrontJsonGua = result.getJsonRes();
                            drivingLicenseMainFileGua = new AttachFileBean(path);
                        } else if (type == 5) {
                            if (!plateNumber.contains("挂")) {
                                toast("请上传挂车行驶证！");
                                return;
                            }
                            LoadImageUitl.loadRoundCornerImage(path, imageView, R.color.transparent);
                            drivingLicenseBackFileGua = new AttachFileBean(path);
                            travelReverseJsonGua = result.getJsonRes();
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

    /**
     * Fills the front-page fields from the words_result JSON, then decides whether trailer input
     * applies.
     */
    void showDrivingLicenseMain(String json) {
        groupMain.setVisibility(View.VISIBLE);
        String truckType = GsonHelper.getValue(json, "车辆类型", "words");//检查车型
        etPlateNo.setText(GsonHelper.getValue(json, "号牌号码", "words"));
        etUsedTo.setText(GsonHelper.getValue(json, "使用性质", "words"));
        etTruckType.setText(truckType);
        etTruckOwner.setText(GsonHelper.getValue(json, "所有人", "words"));
        etTruckCode.setText(GsonHelper.getValue(json, "车辆识别代号", "words"));
        // A vehicle type containing 牵引 opens the trailer section. Any other type hides it and
        // clears the trailer images and JSON, so addTruck sends no trailer.
        if (!StringUtil.isEmpty(truckType) && truckType.contains("牵引")) {
            layoutGua.setVisibility(View.VISIBLE);
        } else {
            layoutGua.setVisibility(View.GONE);
            drivingLicenseMainFileGua = null;
            drivingLicenseBackFileGua = null;
            travelFrontJsonGua = null;
            travelReverseJsonGua = null;
            drivingLicenseBackGua.setImageResource(R.color.transparent);
            drivingLicenseMainGua.setImageResource(R.color.transparent);
        }
        // false marks empty fields without scrolling.
        checkerMain(false);
    }

    /**
     * Fills the weights from the back page with kg removed, so "4500kg" becomes "4500"; a value
     * without kg is used as read. drivingLicenseBackFile is set before this runs so that
     * checkerBack gets past its image check.
     */
    void showDrivingLicenseBack(String json) {
        groupBack.setVisibility(View.VISIBLE);
        String weight = GsonHelper.getValue(json, "总质量", "words");
        if (!StringUtil.isEmpty(weight) && weight.contains("kg")) {
            weight = weight.replace("kg", "");
        }
        etTruckTotalWeight.setText(weight);
        weight = GsonHelper.getValue(json, "核定载质量", "words");
        if (!StringUtil.isEmpty(weight) && weight.contains("kg")) {
            weight = weight.replace("kg", "");
        }
        etTruckWeight.setText(weight);
        checkerBack(false);
    }

    ///检查车辆信息填写
    boolean checkerMain(boolean isValid) {
        // Returns false at once, with a toast and a scroll to the top, while the front image is
        // missing. Otherwise it checks every field so that all empty ones are marked; with isValid
        // it scrolls only to the first empty one, because each later scroll also requires
        // isCheckerOk to still be true.
        if (drivingLicenseMainFile == null) {
            toastShort("请上传行驶证正面");
            scrollView.scrollTo(0, 0);
            return false;
        }
        boolean isCheckerOk = true;
        String plateNo = etPlateNo.getText().toString();
        if (StringUtil.isEmpty(plateNo)) {
            isCheckerOk = false;
            etPlateNo.setSelected(true);
            errorPlateNo.setVisibility(View.VISIBLE);
            if (isValid) {
                scrollToTargetView(etPlateNo);
            }
        }
        String usedTo = etUsedTo.getText().toString();
        if (StringUtil.isEmpty(usedTo)) {
            etUsedTo.setSelected(true);
            errorUseTo.setVisibility(View.VISIBLE);
            if (isCheckerOk && isValid) {
                scrollToTargetView(etUsedTo);
            }
            isCheckerOk = false;
        }
        String truckType = etTruckType.getText().toString();
        if (StringUtil.isEmpty(truckType)) {
            etTruckType.setSelected(true);
            errorTruckType.setVisibility(View.VISIBLE);
            if (isCheckerOk && isValid) {
                scrollToTargetView(etTruckType);
            }
            isCheckerOk = false;
        }
        String truckOwner = etTruckOwner.getText().toString();
        if (StringUtil.isEmpty(truckOwner)) {
            etTruckOwner.setSelected(true);
            errorTruckOwner.setVisibility(View.VISIBLE);
            if (isCheckerOk && isValid) {
                scrollToTargetView(etTruckOwner);
            }
            isCheckerOk = false;
        }
        String truckCode = etTruckCode.getText().toString();
        if (StringUtil.isEmpty(truckCode)) {
            etTruckCode.setSelected(true);
            errorTruckCode.setVisibility(View.VISIBLE);
            if (isCheckerOk && isValid) {
                scrollToTargetView(etTruckCode);
            }
            isCheckerOk = false;
        }
        return isCheckerOk;
    }

    /**
     * Same scheme for the back page: the image first, then total mass and approved load, each with
     * a red underline when empty.
     */
    boolean checkerBack(boolean isValid) {
        if (drivingLicenseBackFile == null) {
            toastShort("请上传行驶证副面");
            scrollView.scrollTo(0, 0);
            return false;
        }
        boolean isCheckerOk = true;
        String truckTotalWeight = etTruckTotalWeight.getText().toString();
        if (StringUtil.isEmpty(truckTotalWeight)) {
            isCheckerOk = false;
            errorTruckTotalWeight.setVisibility(View.VISIBLE);
            totalWeightLine.setBackgroundResource(R.color.red);
            if (isValid) {
                scrollToTargetView(etTruckTotalWeight);
            }
        }
        String weight = etTruckWeight.getText().toString();
        if (StringUtil.isEmpty(weight)) {
            errorTruckWeight.setVisibility(View.VISIBLE);
            weightLine.setBackgroundResource(R.color.red);
            if (isCheckerOk && isValid) {
                scrollToTargetView(etTruckWeight);
            }
            isCheckerOk = false;
        }
        return isCheckerOk;
    }

    /**
     * Adds target's top offset to that of each ancestor up to scrollView. Example: a field 40 px
     * into a row that sits 300 px into the scroll content scrolls to 340. The target must lie
     * inside scrollView, since the loop ends only on reaching it.
     */
    void scrollToTargetView(View target) {
        int location = target.getTop();
        ViewGroup parentView = (ViewGroup) target.getParent();
        while (parentView != scrollView) {
            location += parentView.getTop();
            parentView = (ViewGroup) parentView.getParent();
        }
        scrollView.scrollTo(0, location);
    }

    /**
     * The keyboard is told of the resume first, then hidden, so the screen does not come back with
     * it showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keyboard.onResume();
        if (keyboard.isShow()) {
            keyboard.hide();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboard.onDestroy();
    }


    /**
     * OcrRoute is initialized before any capture can start. The truck comes from the "data" extra,
     * or from the saved state under the same key after the activity is recreated.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        OcrRoute.init(this);
        truckBean = (TruckBean) getParcelable("data");
        if (truckBean == null && savedInstanceState != null) {//如果旋转屏幕，并且之前是修改状态，恢复页面修改状态
            truckBean = savedInstanceState.getParcelable("data");
        }
        showTruckInfo();
        // Posted so that the hide runs after the current work on the main thread, not during
        // initData.
        etPlateNo.post(new Runnable() {
            @Override
            public void run() {
                keyboard.hide();
            }
        });
        BaseLogic.clickListener("MENU_000257");
    }

    /**
     * Edit mode only. Copies the truck into the form and rebuilds the attachment fields from
     * stored paths, marked uploaded, so they satisfy the checkers and count for the back-press
     * guard.
     */
    void showTruckInfo() {
        if (truckBean == null) {
            return;
        }
        plateColorLayout.setVisibility(View.VISIBLE);
        groupMain.setVisibility(View.VISIBLE);
        etPlateNo.setText(truckBean.getPlateNumber());
        etUsedTo.setText(truckBean.getFunctionN());
        etTruckType.setText(truckBean.getSizeType());
        etTruckOwner.setText(truckBean.getOwner());
        etTruckCode.setText(truckBean.getVehicleIdenNum());
        groupBack.setVisibility(View.VISIBLE);
        etTruckTotalWeight.setText(truckBean.getTotalMass());
        etTruckWeight.setText(truckBean.getLoadQuality());


        // Both sides of the plate color comparison are turned into strings, so the match does not
        // depend on the numeric type of the code.
        PlateColorAdaper.PlateBean plateBean = new PlateColorAdaper.PlateBean();
        plateBean.setPlateCode(truckBean.getPlateColorId());
        plateColorAdaper.setSelectedItem(plateBean);
        // The matching radio button is checked so its listener restores plateColor.
        if (String.valueOf(PlateColor.YELLOW.getCode()).equals(String.valueOf(truckBean.getPlateColorId()))) {
            radio1.setChecked(true);
        } else if (String.valueOf(PlateColor.BLUE.getCode()).equals(String.valueOf(truckBean.getPlateColorId()))) {
            radio2.setChecked(true);
        }

        int cornerSize = getResources().getDimensionPixelOffset(R.dimen.dp_8);

        if (!StringUtil.isEmpty(truckBean.getDrivingLicenseMain())) {
            LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseMain(), cornerSize, drivingLicenseMain, R.color.transparent);
            drivingLicenseMainFile = new AttachFileBean();
            drivingLicenseMainFile.setPath(truckBean.getDrivingLicenseMain());
            drivingLicenseMainFile.uploaded = true;
        }

        if (!StringUtil.isEmpty(truckBean.getDrivingLicenseSecond())) {
            LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseSecond(), cornerSize, drivingLicenseBack, R.color.transparent);
            drivingLicenseBackFile = new AttachFileBean();
            drivingLicenseBackFile.setPath(truckBean.getDrivingLicenseSecond());
            drivingLicenseBackFile.uploaded = true;
        }
        // The transport field holds up to two comma-separated paths: "a.jpg,b.jpg" gives front
        // a.jpg and back b.jpg, "a.jpg" gives only the front, and ",b.jpg" gives only the back.
        String transport = truckBean.getTransport();
        if (!StringUtil.isEmpty(transport)) {
            String[] transports = transport.split(",");
            if (!StringUtil.isEmpty(transports[0])) {
                transportMainFile = new AttachFileBean();
                transportMainFile.setPath(transports[0]);
                transportMainFile.uploaded = true;
                LoadImageUitl.loadRoundCornerImage(transports[0], cornerSize, transportLicenseMain, R.color.transparent);

            }
            if (transports.length > 1 && !StringUtil.isEmpty(transports[1])) {
                transportBackFile = new AttachFileBean();
                transportBackFile.setPath(transports[1]);
                transportBackFile.uploaded = true;
                LoadImageUitl.loadRoundCornerImage(transports[1], cornerSize, transportLicenseBack, R.color.transparent);
            }
        }
        // A non-empty getTransportReverse replaces any back image taken from the comma list.
        if (!StringUtil.isEmpty(truckBean.getTransportReverse())) {
            transportBackFile = new AttachFileBean();
            transportBackFile.setPath(truckBean.getTransportReverse());
            transportBackFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getTransportReverse(), cornerSize, transportLicenseBack, R.color.transparent);
        }

        // Only the first image of each list is shown and kept.
        if (StringUtil.isListValidate(truckBean.getTruckImgList())) {
            truckHeaderFile = new AttachFileBean();
            truckHeaderFile.setPath(truckBean.getTruckImgList().get(0));
            truckHeaderFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getTruckImgList().get(0), cornerSize, truckHeaderPhoto, R.color.transparent);
        }

        if (StringUtil.isListValidate(truckBean.getOtherImgList())) {
            truckOwnerFile = new AttachFileBean();
            truckOwnerFile.setPath(truckBean.getOtherImgList().get(0));
            truckOwnerFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getOtherImgList().get(0), cornerSize, truckOwnerPhoto, R.color.transparent);
        }
    }


    /**
     * Leaves at once when none of the six main attachment fields is set; otherwise asks for
     * confirmation, since nothing is saved on exit. In edit mode any stored image sets these
     * fields, so the dialog appears.
     */
    @Override
    public void onBackPressed() {
        if (drivingLicenseMainFile == null &&
                drivingLicenseBackFile == null &&
                transportMainFile == null &&
                transportBackFile == null &&
                truckHeaderFile == null &&
                truckOwnerFile == null) {
            super.onBackPressed();
            return;
        }
        new MessageDialog2.Builder(this)
                .setTitle("提示")
                .setMessage("退出后，车辆认证相关信息不会进行保存！您确认退出吗？")
                .setCancel("取消")
                .setConfirm("确认")
                .setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ATAddTruck.super.onBackPressed();
                    }
                }).show();
    }

    /**
     * Number of add requests in the current submit still waiting for success; addTruck resets and
     * raises it, and each success in onReceiverNotify lowers it.
     */
    private int taskCount = 0;
    // Set when the main truck has been stored, so a confirm after the trailer failed resends only
    // the trailer.
    private boolean truckAdded = false;

    //新增车辆
    void addTruck() {
        // Each submit counts from zero, so a count left by an earlier failed attempt does not
        // carry over.
        taskCount = 0;
        // A new bean is made when adding; in edit mode the existing bean keeps its id, and the
        // form values overwrite its fields.
        if (truckBean == null) {
            truckBean = new TruckBean();
        }

        truckBean.setEmployed(0);
        truckBean.setEmployedToName("");
        truckBean.setOwner(etTruckOwner.getText().toString());
        // plateColor must be non-null here; the confirm handler checks this.
        truckBean.setPlateColor(plateColor.getName());
        truckBean.setPlateColorId(plateColor.getCode());
        truckBean.setPlateNumber(etPlateNo.getText().toString());
        truckBean.setSizeType(etTruckType.getText().toString());
        truckBean.setFunctionN(etUsedTo.getText().toString());
        truckBean.setVehicleIdenNum(etTruckCode.getText().toString());
        truckBean.setTotalMass(etTruckTotalWeight.getText().toString());
        truckBean.setLoadQuality(etTruckWeight.getText().toString());


        // Once either trailer page has been scanned, both are required, and a missing one stops
        // the whole submit, main truck included.
        if (!StringUtil.isEmpty(travelFrontJsonGua) || !StringUtil.isEmpty(travelReverseJsonGua)) {
            if (StringUtil.isEmpty(travelFrontJsonGua)) {
                toastShort("请上传挂车行驶证正面");
                return;
            }
            if (StringUtil.isEmpty(travelReverseJsonGua)) {
                toastShort("请上传挂车行驶证副面");
                return;
            }

            showDialog();

            // The trailer plate color comes from the outline size on the back page. The text
            // before the first X, parsed with 0 as fallback, is divided by 1000 and compared with
            // 4.2. Example: "12000X2550X1500" gives 12.0, so YELLOW; "3900X2000X1500" gives 3.9,
            // so BLUE. With no size read, it stays YELLOW.
            String sizer = GsonHelper.getValue(travelReverseJsonGua, "words_result", "外廓尺寸", "words");
            PlateColor plateColorGua = PlateColor.YELLOW;

            if (!StringUtil.isEmpty(sizer)) {
                String[] strings = sizer.split("X");
                if (strings != null && strings.length > 0) {
                    int length = StringUtil.parseInt(strings[0], 0);
                    float len = length / 1000.0f;
                    if (len > 4.2) {
                        plateColorGua = PlateColor.YELLOW;
                    } else {
                        plateColorGua = PlateColor.BLUE;
                    }
                }
            }

            TruckBean truckBean2 = new TruckBean();
            truckBean2.setEmployed(0);
            truckBean2.setEmployedToName("");
            truckBean2.setOwner(etTruckOwner.getText().toString());
            truckBean2.setPlateColor(plateColorGua.getName());
            truckBean2.setPlateColorId(plateColorGua.getCode());
            truckBean2.setPlateNumber(GsonHelper.getValue(travelFrontJsonGua, "words_result", "号牌号码", "words"));
            truckBean2.setSizeType(GsonHelper.getValue(travelFrontJsonGua, "words_result", "车辆类型", "words"));
            truckBean2.setFunctionN(GsonHelper.getValue(travelFrontJsonGua, "words_result", "使用性质", "words"));
            truckBean2.setVehicleIdenNum(GsonHelper.getValue(travelFrontJsonGua, "words_result", "车辆识别代号", "words"));

            // Weights lose their kg suffix, as in showDrivingLicenseBack.
            String val = GsonHelper.getValue(travelReverseJsonGua, "words_result", "总质量", "words");
            if (!StringUtil.isEmpty(val) && val.contains("kg")) {
                val = val.replace("kg", "");
            }
            truckBean2.setTotalMass(val);
            val = GsonHelper.getValue(travelReverseJsonGua, "words_result", "核定载质量", "words");
            if (!StringUtil.isEmpty(val) && val.contains("kg")) {
                val = val.replace("kg", "");
            }
            truckBean2.setLoadQuality(val);

            // The trailer is sent as its own truck, before the main one. It gets only the trailer
            // license images and OCR JSON, with no transport or photo attachments, and the owner
            // typed for the main truck. Its answer comes back under ACTION_ADD_TRAILER.
            UserLogic.getInstance().addTruck(Actions.User.ACTION_ADD_TRAILER, truckBean2, drivingLicenseMainFileGua, drivingLicenseBackFileGua,
                    null, null, null, null,
                    travelFrontJsonGua, travelReverseJsonGua);
            // taskCount is raised only after the trailer request is issued. The main request below
            // raises it again, so a submit with a trailer waits for two successes, or for the
            // trailer's alone once the main truck is stored.
            taskCount++;
        }
        if (truckAdded) {
            return;
        }
        showDialog();
        taskCount++;
        UserLogic.getInstance().addTruck(Actions.User.ACTION_ADD_TRUCK, truckBean, drivingLicenseMainFile, drivingLicenseBackFile, transportMainFile, transportBackFile,
                truckHeaderFile, truckOwnerFile,
                travelFrontJson, travelReverseJson);
    }

    /**
     * Chooses the success message: a truck without a positive id counts as newly added.
     */
    boolean isNewAdd() {
        return truckBean == null || truckBean.getId() == null || truckBean.getId() == null || truckBean.getId() <= 0;
    }

    /**
     * code 0 handles successes, and codes 3 and 4 show obj as a message; other codes are ignored.
     */
    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        switch (code) {
            case 0: {
                // A truck already on record with a positive id opens ATTruckInfo instead of
                // adding; any other answer goes on to addTruck.
                if (action == Actions.Truck.ACTION_TRUCK_INFO) {
                    DataResponse<TruckBean> dataResponse = (DataResponse) obj;
                    if (dataResponse != null && dataResponse.getData() != null && dataResponse.getData().getId() != null && dataResponse.getData().getId() > 0) {
                        hideDialog();
                        ATTruckInfo.start(this, dataResponse.getData());
                    } else {
                        addTruck();
                    }
                } else if (action == Actions.User.ACTION_ADD_TRUCK || action == Actions.User.ACTION_ADD_TRAILER) {//添加车辆成功
                    // Worked count for a submit with a trailer: taskCount goes 0, 1, 2, and each
                    // success lowers it, so the screen reports and finishes only at 0. If the main
                    // truck succeeds and the trailer fails, the count stays at 1 and truckAdded is
                    // true; the next confirm resets it to 0 and sends the trailer alone, and that
                    // success brings it back to 0.
                    hideDialog();
                    setResult(RESULT_OK);
                    taskCount--;
                    // A stored part is not sent again by the next confirm.
                    if (action == Actions.User.ACTION_ADD_TRAILER) {
                        travelFrontJsonGua = null;
                        travelReverseJsonGua = null;
                    } else {
                        truckAdded = true;
                    }
                    if (taskCount == 0) {
                        if (isNewAdd()) {
                            toastSuccess("添加成功");
                        } else {
                            toastSuccess("编辑成功");
                        }
                        // User info is refreshed before the screen closes.
                        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                        finish();
                    }
                }
                break;
            }
            // A failure leaves taskCount as it is. The screen stays open, and the next confirm
            // starts again from zero and sends only the parts not yet stored.
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(obj));
                break;
            }
            default:
        }
    }
}
