/*
 * Lets the user pick a start area, a destination area and a truck length and type, sends them as a
 * freight-rate query, and shows the returned price range and a second price in a result panel that
 * can be shared. initData prefills the start area from the last known location. The other choices
 * come from selection dialogs whose callbacks write the startCity, startArea, endCity, endArea and
 * truckSize fields. The query button reads those fields, and the reply comes back to
 * onReceiverNotify under the ACTION_FREIGHT_RATE id, which fills the result panel through
 * layoutHoder.
 */
package com.renlevio.transport.driver.service.freightRate;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.umeng.Platform;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectTruckInfoDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ATFreightRate extends BaseActivity {
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvTruckType;
    private ShapeTextView button;//查询
    private Group resultTip;
    private TextView tvLabel;
    private View layout_2;
    /**
     * Wraps the result layout so that getView and setText look ids up only inside it; the result
     * panel reuses ids such as tvStartAddress that the input row also uses.
     */
    private BaseViewHolder layoutHoder;

    /**
     * Selection state read by the query button and by the result panel; startCity and endCity must
     * be non-null and truckSize non-empty before a query is sent.
     */
    private String startCity;
    private String startArea;
    private String endCity;
    private String endArea;
    private String truckSize;

    private SerLogic logic;
    /**
     * Built on the first tap of the truck field and reused afterwards, so later taps show the same
     * dialog instance.
     */
    BaseDialog.Builder truckDialog;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_freight_rate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvStartAddress = findViewById(R.id.tvStartAddress);
        tvEndAddress = findViewById(R.id.tvEndAddress);
        tvTruckType = findViewById(R.id.tvTruckType);

        button = findViewById(R.id.button);
        resultTip = findViewById(R.id.resultTip);
        tvLabel = findViewById(R.id.tvLabel);
        layout_2 = findViewById(R.id.layout);
        layoutHoder = new BaseViewHolder(layout_2);
        TextView tvPrice1 = layoutHoder.getView(R.id.tvPrice1);
        TextView tvPrice2 = layoutHoder.getView(R.id.tvPrice2);
        // The custom number font is applied to both price views only when it loads; otherwise they
        // keep their default typeface.
        Typeface fontBlod = ResourcesCompat.getFont(this, R.font.task_number);
        if (fontBlod != null) {
            tvPrice1.setTypeface(fontBlod);
            tvPrice2.setTypeface(fontBlod);
        }
        //固定查询结果显示
        tvLabel.setText("查询结果");
        findViewById(R.id.bottomLayout).setOnClickListener(v -> share());//分享

        tvStartAddress.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            selectCity(true);//起始地
        });

        tvEndAddress.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            selectCity(false);//目的地
        });

        tvTruckType.setOnClickListener(v -> {//车型车长
            if (truckDialog == null) {
                truckDialog = new SelectTruckInfoDialog.Builder(ATFreightRate.this)
                        .setTitleText("车长车型")
                        .setSingleMode(true)
                        .setOnSelectCallback(new SelectTruckInfoDialog.OnSelectCallback() {
                            @Override
                            public void onSelected(String truckLongId, String truckTypeName) {
                                // Only the truck length id is kept for the query; the type name
                                // goes only into the label, e.g. a length of 9.6 gives a label
                                // built from "9.6米" and the type name.
                                truckSize = truckLongId;
                                tvTruckType.setText(StringUtil.formatStr("｜", new String[]{truckLongId + "米", truckTypeName}));
                            }
                        });
            }
            truckDialog.show();
        });
        button.setOnClickListener(v -> {//查询
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Checks run in the order start, destination, truck, so only the first missing choice
            // is reported and no request is sent.
            if (startCity == null) {
                toastShort("请选择起始地");
                return;
            }
            if (endCity == null) {
                toastShort("请选择目的地");
                return;
            }
            if (StringUtil.isEmpty(truckSize)) {
                toastShort("请选择车型车长");
                return;
            }
            showDialog();
            // The logic object is created on the first valid query and reused for later ones.
            if (logic == null) {
                logic = new SerLogic();
            }
            // City and area are combined with an empty separator for the request, while the labels
            // combine them with a space.
            String start = StringUtil.formatStr("", new String[]{startCity, startArea});
            String end = StringUtil.formatStr("", new String[]{endCity, endArea});
            // The loading dialog shown above stays up until onReceiverNotify handles the reply
            // tagged with ACTION_FREIGHT_RATE, or a code 3 or 4 callback.
            logic.getFreightRate(multiAction(Actions.Service.ACTION_FREIGHT_RATE), start, end, truckSize);
        });
    }

    //选择城市
    void selectCity(boolean start) {
        new BottomSelectCityDialog.Builder(this)
                .setSelectMode(BottomSelectCityDialog.Builder.SELECT_AREA_MODE)
                .setTitleText("选择地区")
                .setCityNotNull(true)
                .setShowLocationView(true)
                .setSelectedListener((pro, city, area) -> {
                    // A null city or area is passed as null to formatStr for the label, and the
                    // same null is stored in the field, so a null city keeps the query button
                    // blocked.
                    String text = StringUtil.formatStr(" ", new String[]{city == null ? null : city.getName(), area == null ? null : area.getName()});
                    if (start) {
                        startCity = city == null ? null : city.getName();
                        startArea = area == null ? null : area.getName();
                        tvStartAddress.setText(text);
                    } else {
                        endCity = city == null ? null : city.getName();
                        endArea = area == null ? null : area.getName();
                        tvEndAddress.setText(text);
                    }
                })
                .show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000304");
        // Prefills only the start point; if there is no last location, the user must pick one
        // before querying.
        LocationBean location = LocationUtils.getLastLocation();
        if (location != null) {
            startCity = location.getCity();
            startArea = location.getDistrict();
            tvStartAddress.setText(StringUtil.formatStr(" ", new String[]{startCity, startArea}));
        }
    }

    /**
     * Builds the display name for the result panel. A city longer than two characters loses a
     * trailing 市, e.g. 杭州市 becomes 杭州, while a two-character name such as 沙市 stays whole. An empty
     * city becomes an empty string, and the area is appended with a space only when it is
     * non-empty.
     */
    String formatCity(String city, String area) {
        if (!StringUtil.isEmpty(city)) {
            if (city.length() > 2) {
                String last1 = city.substring(city.length() - 1);//取最后一个字
                if ("市".equals(last1)) {
                    city = city.substring(0, city.length() - 1);//删除最后的字
                }
            }
        } else {
            city = "";
        }
        if (area == null || StringUtil.isEmpty(area)) {
            return city;
        }
        return StringUtil.formatStr(" ", new String[]{city, area});
    }

    void share() {
        // The same URL serves as the shared link and as the text copied when the COPY platform is
        // chosen; other platforms are left to ShareDialog.
        String shareUrl = AppConfig.FREIGHT_RATE_SHARE_URL;
        //第一个参数的链接地址
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(getString(R.string.share_title));//标题
        web.setDescription(getString(R.string.share_content));//描述
        web.setThumb(new UMImage(this, R.drawable.icon_share));//缩略图

        BaseDialog.Builder shareDialog = new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(platform -> {
                    if (platform == Platform.COPY) {
                        AndroidUtil.clipboardCopyText(this, shareUrl);
                        toastSuccess("已复制到剪切板");
                    }
                });
        shareDialog.show();
    }

    @Override
    public void onReceiverNotify(int callbackId, Object data, int callbackCode) {
        // Codes 3 and 4 are handled for any callback id by closing the loading dialog and toasting
        // the data; code 0 is acted on only for the freight-rate reply.
        switch (callbackCode) {
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
            case 0:
                if (callbackId == Actions.Service.ACTION_FREIGHT_RATE) {
                    hideDialog();
                    resultTip.setVisibility(View.VISIBLE);
                    String json = String.valueOf(data);

                    // The labels are built from the selection fields as they are when the reply
                    // arrives, not from the strings sent with the request.
                    layoutHoder.setText(R.id.tvStartAddress, formatCity(startCity, startArea));
                    layoutHoder.setText(R.id.tvEndAddress, formatCity(endCity, endArea));

                    String minPrice = GsonHelper.getValue(json, "minFreight");
                    String maxPrice = GsonHelper.getValue(json, "maxFreight");
                    String avgPrice = GsonHelper.getValue(json, "highFreight");

                    // When minimum and maximum are equal, one value is shown; otherwise both go to
                    // formatStr with "~", e.g. 3000 and 3500 for a range label.
                    if (TextUtils.equals(minPrice, maxPrice)) {
                        layoutHoder.setText(R.id.tvPrice1, minPrice);//区间值
                    } else {
                        layoutHoder.setText(R.id.tvPrice1, StringUtil.formatStr("~", new String[]{minPrice, maxPrice}));
                    }

                    // The second price is read from the highFreight field, parsed with 0 as the
                    // fallback argument, and formatted as money.
                    layoutHoder.setText(R.id.tvPrice2, StringUtil.formatMoney(StringUtil.parseDouble(avgPrice, 0)));//平均值
                    // The result layout is made visible only after both price views are filled.
                    layout_2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
