/*
 * Shows one truck's registration details read-only: plate, use, type, owner, frame number,
 * weights, plate colour, and photos of its licences, the truck and its owner. The launcher passes
 * a TruckBean as the "data" extra. initData fills the screen from it right away, then requests the
 * full detail record. The reply, in onReceiverNotify, replaces truckBean and refills the same
 * views through fillData. Each image view keeps the URL it shows in its tag, and its click handler
 * reads that tag, or the bean, to open the full-screen photo viewer.
 */
package com.renlevio.transport.driver.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.adapter.PlateColorAdaper;

/**
 * 描述 车辆信息
 */
public class ATTruckInfo extends com.renlevio.transport.base.app.BaseActivity {

    //行驶证主本
    private ImageView drivingLicenseMain;
    //行驶证副本
    private ImageView drivingLicenseBack;
    //车牌号码
    private TextView etPlateNo;
    //使用用途
    private TextView etUsedTo;
    //车辆类型
    private TextView etTruckType;
    //车辆所有人
    private TextView etTruckOwner;
    //车架号
    private TextView etTruckCode;
    //车辆限重
    private TextView etTruckTotalWeight;
    //车辆自重
    private TextView etTruckWeight;
    //车牌颜色
    private RecyclerView listView;
    //运输证主本
    private ImageView transportLicenseMain;
    //运输证副本
    private ImageView transportLicenseBack;
    //车辆头像
    private ImageView truckHeaderPhoto;
    //车辆所有人照片
    private ImageView truckOwnerPhoto;

    /**
     * Hint labels shown in place of a photo that has no image; fillData switches each between
     * VISIBLE and GONE.
     */
    private TextView tvNolicenseMain;
    private TextView tvNolicenseBack;
    private TextView tvNoTruckHeaderPhoto;
    private TextView tvNoTruckOwnerPhoto;
    private PlateColorAdaper plateColorAdaper;
    /**
     * Current truck, first from the intent extra and later from the detail reply; null makes
     * fillData close the screen and makes every photo click do nothing.
     */
    private TruckBean truckBean;


    /**
     * Puts the bean under the "data" key, which is the key initData reads back with getParcelable.
     */
    public static void start(Context context, TruckBean truckBean) {
        Intent intent = new Intent(context, ATTruckInfo.class);
        intent.putExtra("data", truckBean);
        context.startActivity(intent);
    }

    /**
     * Registers the connect, cancel-connect and delete result ids; the detail result arrives
     * through the id built by multiAction in initData.
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction(),
                Actions.User.ACTION_CONNECT_TRUCK,
                Actions.User.ACTION_CANCEL_CONNECT_TRUCK,
                Actions.User.ACTION_DELETE_TRUCK
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        drivingLicenseMain = findViewById(R.id.drivingLicenseMain);
        drivingLicenseBack = findViewById(R.id.drivingLicenseBack);
        etPlateNo = findViewById(R.id.etPlateNo);
        etUsedTo = findViewById(R.id.etUsedTo);
        etTruckType = findViewById(R.id.etTruckType);
        etTruckOwner = findViewById(R.id.etTruckOwner);
        etTruckCode = findViewById(R.id.etTruckCode);
        etTruckTotalWeight = findViewById(R.id.etTruckTotalWeight);
        etTruckWeight = findViewById(R.id.etTruckWeight);
        listView = findViewById(R.id.listView);
        transportLicenseMain = findViewById(R.id.transportLicenseMain);
        transportLicenseBack = findViewById(R.id.transportLicenseBack);
        truckHeaderPhoto = findViewById(R.id.truckHeaderPhoto);
        truckOwnerPhoto = findViewById(R.id.truckOwnerPhoto);

        // Three plate-colour chips per row; the adapter only marks the selected colour, and its
        // click listener is empty, so the colour is display-only.
        listView.setLayoutManager(new WrapGridLayoutManager(this, 3));
        plateColorAdaper = new PlateColorAdaper();
        plateColorAdaper.setOnItemClickListener((adapter, view, position) -> {
        });
        listView.setAdapter(plateColorAdaper);

        // The driving licence handlers read the URL straight from the bean, unlike the others
        // below, which read the tag set in fillData.
        drivingLicenseMain.setOnClickListener(v -> {
            if (truckBean == null) {
                return;
            }
            previewPhoto(truckBean.getDrivingLicenseMain());
        });
        drivingLicenseBack.setOnClickListener(v -> {
            if (truckBean == null) {
                return;
            }
            previewPhoto(truckBean.getDrivingLicenseSecond());
        });
        // A null tag means fillData found no image for this view, so the click is ignored instead
        // of opening an empty viewer.
        transportLicenseMain.setOnClickListener(v -> {
            if (truckBean == null)
                return;
            if (transportLicenseMain.getTag() == null)
                return;
            previewPhoto(String.valueOf(transportLicenseMain.getTag()));
        });
        transportLicenseBack.setOnClickListener(v -> {
            if (truckBean == null)
                return;
            if (transportLicenseBack.getTag() == null)
                return;
            previewPhoto(String.valueOf(transportLicenseBack.getTag()));
        });
        truckHeaderPhoto.setOnClickListener(v -> {
            if (truckBean == null)
                return;
            if (truckHeaderPhoto.getTag() == null)
                return;
            previewPhoto(String.valueOf(truckHeaderPhoto.getTag()));
        });
        truckOwnerPhoto.setOnClickListener(v -> {
            if (truckBean == null)
                return;
            if (truckOwnerPhoto.getTag() == null)
                return;
            previewPhoto(String.valueOf(truckOwnerPhoto.getTag()));
        });

        tvNolicenseMain = findViewById(R.id.tvNolicenseMain);
        tvNolicenseBack = findViewById(R.id.tvNolicenseBack);
        tvNoTruckHeaderPhoto = findViewById(R.id.tvNoTruckHeaderPhoto);
        tvNoTruckOwnerPhoto = findViewById(R.id.tvNoTruckOwnerPhoto);

    }

    /**
     * Empty or null paths are dropped here, so callers may pass raw bean fields without checking
     * them.
     */
    void previewPhoto(String imagePath) {
        if (StringUtil.isEmpty(imagePath))
            return;
        PhotoViewerActivity.start(this, imagePath);
    }

    /**
     * Sends the truck id as a string; the result comes back as ACTION_CANCEL_CONNECT_TRUCK, where
     * the progress dialog is hidden.
     */
    private void cancelConnect() {
        showDialog();
        UserLogic.getInstance().cancelConnectTruck(Actions.User.ACTION_CANCEL_CONNECT_TRUCK, truckBean.getId() + "");
    }

    /**
     * Connects by plate number and plate colour, not by id; the dialog is hidden when
     * ACTION_CONNECT_TRUCK returns.
     */
    private void connect() {
        showDialog();
        UserLogic.getInstance().connectTruck(Actions.User.ACTION_CONNECT_TRUCK, truckBean.getPlateNumber(), truckBean.getPlateColor());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra may be missing, in which case fillData finishes the activity and no detail
        // request is sent.
        truckBean = (TruckBean) getParcelable("data");
        fillData();
        if (truckBean != null) {
            // The id is turned into a string for the request; the reply replaces truckBean and
            // fills the screen a second time.
            new TruckLogic().truckInfo(multiAction(Actions.Truck.ACTION_TRUCK_DETAIL_INFO), truckBean.getId() + "");
        }
    }

    /**
     * Runs once with the intent bean and again with each detail reply, so it only sets values and
     * visibility and never adds views.
     */
    void fillData() {
        if (truckBean == null) {
            finish();
            return;
        }
        // The corner radius for every rounded image load, taken from the 8dp dimension in pixels.
        int modeHatLevel = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseMain(), modeHatLevel, drivingLicenseMain, R.drawable.img_driving_license_main_holder);
        LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseSecond(), modeHatLevel, drivingLicenseBack, R.drawable.img_driving_license_back_holder);
        etPlateNo.setText(truckBean.getPlateNumber());
        etUsedTo.setText(truckBean.getFunctionN());
        etTruckType.setText(truckBean.getSizeType());
        etTruckOwner.setText(truckBean.getOwner());
        etTruckCode.setText(truckBean.getVehicleIdenNum());
        // The unit is appended as text, so a mass of 4500 shows as "4500kg", and a null Integer
        // would show as "nullkg".
        etTruckTotalWeight.setText(truckBean.getTotalMass() + "kg");
        etTruckWeight.setText(truckBean.getLoadQuality() + "kg");
        // A throwaway bean carrying only the plate code is enough for the adapter to find and
        // highlight the matching colour.
        PlateColorAdaper.PlateBean plateBean = new PlateColorAdaper.PlateBean();
        plateBean.setPlateCode(truckBean.getPlateColorId());
        plateColorAdaper.setSelectedItem(plateBean);

        // The transport field holds up to two URLs joined by a comma, front then back, e.g.
        // "a.jpg,b.jpg" gives a.jpg as the main image and b.jpg as the back.
        String license = truckBean.getTransport();
        tvNolicenseMain = findViewById(R.id.tvNolicenseMain);
        tvNolicenseBack = findViewById(R.id.tvNolicenseBack);
        tvNoTruckHeaderPhoto = findViewById(R.id.tvNoTruckHeaderPhoto);
        tvNoTruckOwnerPhoto = findViewById(R.id.tvNoTruckOwnerPhoto);
        if (!StringUtil.isEmpty(license)) {
            String[] strings = license.split(",");
            if (!StringUtil.isEmpty(strings[0])) {
                transportLicenseMain.setTag(strings[0]);
                LoadImageUitl.loadRoundCornerImage(strings[0], modeHatLevel, transportLicenseMain, R.drawable.img_transport_license_main_holder);
                tvNolicenseMain.setVisibility(View.GONE);
            }
            // The length check covers a value with no comma, e.g. "a.jpg", which splits into a
            // single element.
            if (strings.length > 1 && !StringUtil.isEmpty(strings[1])) {
                transportLicenseBack.setTag(strings[1]);
                LoadImageUitl.loadRoundCornerImage(strings[1], modeHatLevel, transportLicenseBack, R.drawable.img_transport_license_back_holder);
                tvNolicenseBack.setVisibility(View.GONE);
            }
        } else {
            tvNolicenseMain.setVisibility(View.VISIBLE);
        }
        // A non-empty reverse-side field takes over the back image and its tag from the comma
        // list; when it is empty, the back hint is shown again.
        if (!StringUtil.isEmpty(truckBean.getTransportReverse())) {
            transportLicenseBack.setTag(truckBean.getTransportReverse());
            LoadImageUitl.loadRoundCornerImage(truckBean.getTransportReverse(), modeHatLevel, transportLicenseBack, R.drawable.img_transport_license_back_holder);
            tvNolicenseBack.setVisibility(View.GONE);
        } else {
            tvNolicenseBack.setVisibility(View.VISIBLE);
        }

        // Only the first image of each list is shown and kept as the tag for preview.
        if (StringUtil.isListValidate(truckBean.getTruckImgList())) {
            truckHeaderPhoto.setTag(truckBean.getTruckImgList().get(0));
            LoadImageUitl.loadRoundCornerImage(truckBean.getTruckImgList().get(0), modeHatLevel, truckHeaderPhoto, R.drawable.img_truck_header_holder);
            tvNoTruckHeaderPhoto.setVisibility(View.GONE);
        } else {
            tvNoTruckHeaderPhoto.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isListValidate(truckBean.getOtherImgList())) {
            truckOwnerPhoto.setTag(truckBean.getOtherImgList().get(0));
            LoadImageUitl.loadRoundCornerImage(truckBean.getOtherImgList().get(0), modeHatLevel, truckOwnerPhoto, R.drawable.img_truck_owner_photo_holder);
            tvNoTruckOwnerPhoto.setVisibility(View.GONE);
        } else {
            tvNoTruckOwnerPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error 0 is success; 3 and 4 carry a message in data that is shown as a toast, and other
     * codes are ignored.
     */
    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        if (error == 0) {
            if (action == Actions.User.ACTION_CONNECT_TRUCK) {
                hideDialog();
            } else if (action == Actions.User.ACTION_CANCEL_CONNECT_TRUCK) {
                hideDialog();
            } else if (action == Actions.Truck.ACTION_TRUCK_DETAIL_INFO) {
                // A null detail payload leaves the screen as it is and keeps the bean already
                // shown.
                TruckBean truckBean = (TruckBean) data;
                if (truckBean != null) {
                    this.truckBean = truckBean;
                    fillData();
                }
            }
            // Any successful result marks the screen as changed, so the caller gets RESULT_OK when
            // it returns.
            setResult(Activity.RESULT_OK);
        } else if (error == 3 || error == 4) {
            hideDialog();
            toast(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_truck_info;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
