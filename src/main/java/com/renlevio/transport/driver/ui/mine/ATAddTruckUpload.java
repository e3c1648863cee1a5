/*
 * Form for adding or editing a vehicle and submitting it with licence photos and two image
 * galleries. A new truck enters through start with a plate number and colour; an existing one
 * enters through createIntent with a TruckBean under "data". initData restores those values, lets
 * a passed truck override the plate fields, then fillData copies the truck into the views. Picks
 * fill the path fields and the two image adapters; submit validates them and calls
 * UserRequest.addTruck, while delete calls deleteTruck. Results arrive in onReceiverNotify, and
 * isNewTruck decides which checks and picker modes apply throughout.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.OcrRoute;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.dialog.SelectListenerDefaults;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.driver.logic.UserRequest;
import com.renlevio.transport.driver.ui.dialog.AddressCityDialog;
import com.renlevio.transport.driver.ui.dialog.adapter.ImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.Arrays;
import java.util.List;

public class ATAddTruckUpload extends BaseActivity {

    private View deleteButton;
    private TextView transportIdText;
    private SwitchButton guaranteeSwitch;
    private EditText ownerInput;
    private TextView weightText;
    private EditText companyInput;
    public RecyclerView truckImgView;
    public RecyclerView otherImgView;
    private ImageGridAdapter truckImgAdapter;
    private ImageGridAdapter otherImgAdapter;
    /**
     * Last picker result for a new truck, fed back as the preselection so that reopening the
     * picker replaces the gallery instead of appending to it.
     */
    public List<LocalMedia> truckImages;
    public List<LocalMedia> otherImages;
    private TextView addressText;
    private TextView plateNumberText;
    private EditText driverInput;
    private EditText copilotInput;
    private ImageView drivingLicenseImage, drivingLicenseBackImage;
    private ImageView transportImage;
    /**
     * Per-gallery cap; for an existing truck the picker is offered only the slots still free.
     */
    private int maxImageCount = 5;
    public PlateColor plateColor;
    public String plateNumber;

    /**
     * Local files written by the OCR capture, null until picked; submit demands the licence paths
     * only for a new truck.
     */
    private String drivingLicensePath;
    private String drivingLicenseBackPath;
    private String transportPath;

    /**
     * -1 means no tonnage chosen yet, which submit rejects; otherwise it is the index into
     * truckWeightOptions and is sent to the server as a string.
     */
    private int truckType = -1;
    /**
     * Order matters because a list position becomes truckType: 0 is the lighter class, 1 the
     * heavier class, which also needs a transport permit.
     */
    public List<String> truckWeightOptions = Arrays.asList("4.5吨以下", "4.5吨以上");

    /**
     * Null for a new truck until submit creates a bean.
     */
    public TruckBean truck;


    /**
     * Only the confirm button proceeds to the delete request.
     */
    private void confirmDelete() {
        CommonDialog.Builder builder = new CommonDialog.Builder<>(this);
        builder.setContent("确定要删除车辆信息?");
        builder.setConfirm("确认", v -> onDeleteConfirm(builder, v)).show();
    }

    public static Intent createIntent(Context context, TruckBean truckBean) {
        Intent intent = new Intent(context, ATAddTruckUpload.class);
        intent.putExtra("data", truckBean);
        return intent;
    }

    /**
     * The dialog is dismissed before the progress dialog is shown. The result comes back in
     * onReceiverNotify under ACTION_DELETE_TRUCK.
     */
    private void onDeleteConfirm(CommonDialog.Builder builder, View v) {
        builder.dismiss();
        showDialog();
        UserRequest.getInstance().deleteTruck(Actions.User.ACTION_DELETE_TRUCK, truck.getId() + "");
    }

    private void onConfirmClick(View view) {
        submit();
    }

    private void onDeleteClick(View view) {
        confirmDelete();
    }

    private void onWeightClick(View view) {
        showWeightDialog();
    }

    private void onTruckImgAdd() {
        pickTruckImages(true);
    }

    private void onOtherImgAdd() {
        pickTruckImages(false);
    }

    private void onAddressClick(View view) {
        showAddressDialog();
    }

    private void onDrivingLicenseClick(View view) {
        pickImage(0);
    }

    private void onDrivingLicenseBackClick(View view) {
        pickImage(1);
    }

    private void onTransportClick(View view) {
        pickImage(2);
    }

    /**
     * The target view defaults to the front licence image; type 0, 1 or 2 selects which path field
     * records the file. A capture not returning RESULT_OK leaves both the paths and the images
     * untouched.
     */
    private void onImagePicked(int type, String imgPath, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ImageView target = drivingLicenseImage;
            if (type == 0) {
                drivingLicensePath = imgPath;
            } else if (type == 1) {
                target = drivingLicenseBackImage;
                drivingLicenseBackPath = imgPath;
            } else if (type == 2) {
                target = transportImage;
                transportPath = imgPath;
            }
            LoadImageUitl.loadRoundCornerImage(imgPath, target, R.color.common_line_color);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_truck_upload;
    }

    @Override
    public int[] getObserverActions() {
        // Observes both the add and the delete result plus uiAction(), so onReceiverNotify must
        // tell them apart by action.
        return new int[]{Actions.User.ACTION_ADD_TRUCK, uiAction(), Actions.User.ACTION_DELETE_TRUCK};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // OCR is set up before any capture can start and released again in onDestroy.
        OcrRoute.init(this);
        truck = (TruckBean) getParcelable("data");
        plateNumber = getString("mobile");
        plateColor = (PlateColor) getSerializable("type");
        // Values saved in the Bundle take precedence over the launch extras for plate number and
        // colour.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mobile")) {
                plateNumber = savedInstanceState.getString("mobile");
            }
            if (savedInstanceState.containsKey("type")) {
                plateColor = (PlateColor) savedInstanceState.getSerializable("type");
            }
        }
        // An existing truck overrides both the extras and the saved state for plate number and
        // colour.
        if (truck != null) {
            plateNumber = truck.getPlateNumber();
            plateColor = PlateColor.getPlateColorByCode(truck.getPlateColorId());
        }
        // Uses views bound in initView.
        plateNumberText.setText(plateNumber);
        plateNumberText.setBackgroundResource(PlateColor.getBgRes(plateColor));
        plateNumberText.setTextColor(ContextCompat.getColor(this, PlateColor.getTextColor(plateColor)));
        fillData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.btnConfirm).setOnClickListener(this::onConfirmClick);
        deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this::onDeleteClick);

        transportIdText = findViewById(R.id.yunshuID);
        guaranteeSwitch = findViewById(R.id.switchGuakao);
        // Switched on means the truck is affiliated with a company, so only the company field
        // shows; off shows only the owner field.
        guaranteeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                ownerInput.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                companyInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        ownerInput = findViewById(R.id.etOwner);
        companyInput = findViewById(R.id.etCompanyOwner);
        // The company field is filled from the enterprise picker, not by typing.
        companyInput.setOnClickListener(v -> pickCompany());
        driverInput = findViewById(R.id.etDriverMain);
        copilotInput = findViewById(R.id.etDriverSecond);

        weightText = findViewById(R.id.tvTruckWeight);
        weightText.setOnClickListener(this::onWeightClick);
        truckImgView = findViewById(R.id.truckImgList);
        otherImgView = findViewById(R.id.otherImgList);

        // Both galleries lay out five cells per row.
        WrapGridLayoutManager truckImgLayoutManager = new WrapGridLayoutManager(this, 5);
        truckImgView.setLayoutManager(truckImgLayoutManager);

        WrapGridLayoutManager otherImgLayoutManager = new WrapGridLayoutManager(this, 5);
        otherImgView.setLayoutManager(otherImgLayoutManager);
        // The add cell of each adapter routes to pickTruckImages with true for truck photos or
        // false for other photos.
        truckImgAdapter = new ImageGridAdapter(R.layout.item_image_gridview2, this::onTruckImgAdd);
        truckImgAdapter.setMaxCount(maxImageCount);

        truckImgView.setAdapter(truckImgAdapter);

        otherImgAdapter = new ImageGridAdapter(R.layout.item_image_gridview2, this::onOtherImgAdd);
        addressText = findViewById(R.id.tvTruckAddress);
        addressText.setOnClickListener(this::onAddressClick);
        otherImgAdapter.setMaxCount(maxImageCount);
        otherImgView.setAdapter(otherImgAdapter);

        plateNumberText = findViewById(R.id.tvPlateNumber);

        drivingLicenseImage = findViewById(R.id.drivingLicense);
        drivingLicenseBackImage = findViewById(R.id.drivingLicenseBack);
        transportImage = findViewById(R.id.transport);

        drivingLicenseImage.setOnClickListener(this::onDrivingLicenseClick);
        drivingLicenseBackImage.setOnClickListener(this::onDrivingLicenseBackClick);
        transportImage.setOnClickListener(this::onTransportClick);
    }

    /**
     * Entry point for a new truck: no "data" extra is put, so truck stays null and isNewTruck is
     * true.
     */
    public static void start(Context context, String mobile, PlateColor type) {
        Intent intent = new Intent(context, ATAddTruckUpload.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public void submit() {
        // A rapid second tap is dropped, so at most one request is sent per burst of taps.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        //判断是否提交了证件照
        if (isNewTruck() && TextUtils.isEmpty(drivingLicensePath)) {
            toast("请上传行驶证正面");
            return;
        }
        if (isNewTruck() && TextUtils.isEmpty(drivingLicenseBackPath)) {
            toast("请上传行驶证反面");
            return;
        }
        String addresText = addressText.getText().toString();

        // 1 when the affiliation switch is on, 0 otherwise; it is stored as the employed flag.
        int guakao = guaranteeSwitch.isChecked() ? 1 : 0;
        String company = companyInput.getText().toString();
        String owner = ownerInput.getText().toString();
        String driverMain = driverInput.getText().toString();
        String driverSecond = copilotInput.getText().toString();

        // Only one of company or owner is sent: the other is set to null, so hidden text left in
        // the other field is not submitted.
        if (guakao == 1) {
            //挂靠了企业
            if (TextUtils.isEmpty(company)) {
                toast("请输入挂靠企业名称");
                return;
            } else {
                owner = null;
            }
        } else {
            //车辆所有人
            if (TextUtils.isEmpty(owner)) {
                toast("请输入所有人信息");
                return;
            } else {
                company = null;
            }
        }

        if (truckType == -1) {
            toast("请选择车辆吨位");
            return;
        }
        if (TextUtils.isEmpty(addresText)) {
            toast("请选择车籍地");
            return;
        }
        //判断道路运输许可证
        if (isNewTruck() && truckType == 1 && TextUtils.isEmpty(transportPath)) {
            toast("请上传道路运输许可证");
            return;
        }
        // The progress dialog stays until onReceiverNotify hides it on success or failure.
        showDialog();
        // An existing bean is reused, so its id travels with the request; a freshly created bean
        // has no id.
        if (truck == null) {
            truck = new TruckBean();
        }
        truck.setEmployed(guakao);
        truck.setEmployedToName(company);
        truck.setOwner(owner);
        // plateColor comes from the extras, saved state or truck; the getName and getCode calls
        // need it to be set.
        truck.setPlateColor(plateColor.getName());
        truck.setPlateColorId(plateColor.getCode());
        truck.setPlateNumber(plateNumber);
        truck.setDriverName(driverMain);
        truck.setCopilotName(driverSecond);
        truck.setTruckRecord(addresText);
        truck.setTruckType(truckType + "");

        // For an existing truck the path arguments may still be null when no new photo was taken.
        UserRequest.getInstance().addTruck(Actions.User.ACTION_ADD_TRUCK, truck, drivingLicensePath, drivingLicenseBackPath, transportPath, truckImgAdapter.getAttachments(), otherImgAdapter.getAttachments());

    }


    /**
     * Does nothing for a new truck; otherwise it mirrors the bean into every field and both
     * galleries.
     */
    public void fillData() {
        if (truck == null) {
            return;
        }
        if (!isNewTruck()) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // An unparsable type falls back to 0, the lighter class.
        truckType = StringUtil.parseInt(truck.getTruckType(), 0);
        guaranteeSwitch.setChecked(1 == truck.getEmployed(), true);
        ownerInput.setText(truck.getOwner());
        companyInput.setText(truck.getEmployedToName());

        // Any type other than 0 is shown as the heavier class, and the required marker is added to
        // the permit label.
        if (truckType == 0) {
            weightText.setText(truckWeightOptions.get(0));
            transportIdText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            weightText.setText(truckWeightOptions.get(1));
            transportIdText.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.ic_notnull), null, null, null);
        }
        addressText.setText(truck.getTruckRecord());
        driverInput.setText(truck.getDriverName());
        copilotInput.setText(truck.getCopilotName());
        LoadImageUitl.loadRoundCornerImage(truck.getDrivingLicenseMain(), drivingLicenseImage, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(truck.getDrivingLicenseSecond(), drivingLicenseBackImage, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImageFitCenter(truck.getTransport(), transportImage, R.drawable.ic_upload_default);
        // Server images are wrapped as attachments marked uploaded, which sets them apart from
        // local picks added later.
        if (truck.getTruckImgList() != null && !truck.getTruckImgList().isEmpty()) {
            for (String img : truck.getTruckImgList()) {
                AttachFileBean bean = new AttachFileBean();
                bean.setPath(img);
                bean.uploaded = true;
                truckImgAdapter.addAttachment(bean);
            }
        }
        if (truck.getOtherImgList() != null && !truck.getOtherImgList().isEmpty()) {
            for (String img : truck.getOtherImgList()) {
                AttachFileBean bean = new AttachFileBean();
                bean.setPath(img);
                bean.uploaded = true;
                otherImgAdapter.addAttachment(bean);
            }
        }

    }

    public boolean isNewTruck() {
        // A missing truck, a null id or an id of 0 or less all count as new.
        return truck == null || truck.getId() == null || truck.getId() == null || truck.getId().intValue() <= 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OcrRoute.onDestroy(this);
    }

    /**
     * Flag 0 is success; 3 and 4 are failures, whose obj is shown as the toast text.
     */
    @Override
    public void onReceiverNotify(int action, Object obj, int flag) {
        // 0 成功；3、4 失败
        switch (flag) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
            case 0:
                // For add results the toast chooses between added and edited by calling isNewTruck
                // on the current bean.
                boolean deleted = action == Actions.User.ACTION_DELETE_TRUCK;
                hideDialog();
                // RESULT_OK tells the caller to refresh after an add, edit or delete.
                setResult(RESULT_OK);
                toast(deleted ? "删除成功" : isNewTruck() ? "添加成功" : "编辑成功");
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the plate number, colour and truck under the same keys the launch extras use, so
        // initData can restore them after the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("mobile", plateNumber);
        outState.putSerializable("type", plateColor);
        outState.putParcelable("data", truck);
    }

    /**
     * @param type 证件照类型
     */
    public void pickImage(int type) {
        // A fresh cache file path is passed to the OCR capture and captured by the lambda, so the
        // callback knows the image location without reading the returned data.
        String path = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(OcrRoute.drivingLicense(this, path),
                (resultCode, data) -> onImagePicked(type, path, resultCode, data));
    }

    /**
     * 挂靠企业
     */
    public void pickCompany() {
        // The chosen enterprise name comes back under the "data" extra; data is read only on
        // RESULT_OK.
        startActivityForResult(ATEnterprise.class,
                new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            String enterpriseName = data.getStringExtra("data");
                            companyInput.setText(enterpriseName);
                        }
                    }
                });
    }

    /**
     * For a new truck the picker gets the full cap and the previous selection, and its result
     * replaces the gallery. For an existing truck it gets the remaining slots and its result is
     * appended; with 3 images already in a gallery, the picker allows 5 - 3 = 2 more.
     */
    public void pickTruckImages(boolean isTruck) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        SelectPhotoDialog.Builder builder = new SelectPhotoDialog.Builder(this);
        if (isNewTruck()) {
            builder.setSelectedList(isTruck ? truckImages : otherImages);
        }
        int imgSize = isTruck ? truckImgAdapter.getAttachmentCount() : otherImgAdapter.getAttachmentCount();
        // isNewTruck is checked again inside the callback rather than captured, so the mode
        // follows the truck's state at the moment the result arrives.
        builder.show(isNewTruck() ? maxImageCount : (maxImageCount - imgSize), new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                if (isTruck) {
                    if (isNewTruck()) {
                        truckImgAdapter.setLocalMedia(result);
                        truckImages = result;
                    } else {
                        truckImgAdapter.addLocalMedia(result);
                    }
                } else {
                    if (isNewTruck()) {
                        otherImgAdapter.setLocalMedia(result);
                        otherImages = result;
                    } else {
                        otherImgAdapter.addLocalMedia(result);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 选择车辆吨位
     */
    public void showWeightDialog() {
        hideKeyboard(this);
        BottomSelecctDialog.Builder builder = new BottomSelecctDialog.Builder<>(this);
        builder.setDate(truckWeightOptions);
        builder.setListener(new BottomSelecctDialog.OnListener() {
            @Override
            public String getText(int i) {
                return truckWeightOptions.get(i);
            }

            @Override
            public void onCancel(BaseDialog baseDialog) {
                SelectListenerDefaults.onCancel(this, baseDialog);
            }

            @Override
            public void onSelected(BaseDialog baseDialog, int position) {
                // The list position is stored directly, which matches the 0/1 meaning used by
                // submit and fillData.
                truckType = position;
                weightText.setText(truckWeightOptions.get(position));
                // Only position 0, the lighter class, drops the required marker from the permit
                // label.
                if (position == 0) {
                    transportIdText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    transportIdText.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.ic_notnull), null, null, null);
                }
            }
        });
        builder.show();
    }

    /**
     * 选择省市区
     */
    public void showAddressDialog() {
        hideKeyboard(this);
        AddressCityDialog.Builder builder = new AddressCityDialog.Builder(this);
        builder.setListener(new AddressCityDialog.CitySelectListener() {

            @Override
            public void onSelected(CityBean province, CityBean city, CityBean area) {
                // An incomplete selection is ignored, so the address text keeps its earlier value.
                if (province == null || city == null || area == null) {
                    return;
                }
                // Names are joined with no separator, and submit sends this exact text as the
                // truck record.
                addressText.setText(province.getName() + city.getName() + area.getName());
            }
        });
        builder.show();
    }

}
