/*
 * Shows service entries as cards with a mini icon, a title and a banner image, plus a "more" label
 * that is styled only for the JY and ETC marks. Taps are debounced. CZHF and CZXYK are then
 * handled here with their own click codes, and every other mark is forwarded to
 * CommSerAdapter.onItemClick, so routing for the rest stays in one place.
 */
package com.renlevio.transport.driver.service.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBarSupport;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.HomeService;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;

public class OtherAdapter extends BaseQuickAdapter<ServiceItem, BaseViewHolder> {

    public OtherAdapter(HomeService homeService) {
        super(R.layout.ser_item_phonebill_creditcard_home);

        setOnItemClickListener((adapter, view, position) -> {
            ServiceItem item = getItemOrNull(position);
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (item != null) {
                // CZHF and CZXYK record this adapter's click codes (MENU_000314, MENU_000315), not
                // the ones CommSerAdapter uses for the same marks. Any other mark, including JY
                // and ETC, goes through CommSerAdapter.onItemClick and its checkerLogin gate.
                if ("CZHF".equals(item.getServiceMark())) {
                    homeService.startActivity(PrepaidRechargeActivity.class);
                    BaseLogic.clickListener("MENU_000314");
                } else if ("CZXYK".equals(item.getServiceMark())) {
                    ATThirdService.start(homeService.getContext(), item.getServiceTitle(), item.getSerProductList());
                    BaseLogic.clickListener("MENU_000315");
                } else {
                    CommSerAdapter.onItemClick(homeService, item);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItem item) {
        LoadImageUitl.loadImage(item.getServiceIconMini(), helper.getView(R.id.icon));
        helper.setText(R.id.tvTitle, item.getServiceTitle());
        LoadImageUitl.loadImage(item.getServiceBannerImg(), helper.getView(R.id.imageView));
        TextView tvMore = helper.getView(R.id.tvMore);
        try {
            // Only upper-case "ETC" is matched here, while CommSerAdapter routes both cases. The
            // label text and the tint of its end compound drawable are set to the same colour.
            if ("JY".equals(item.getServiceMark())) {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setText("更多");
                tvMore.setTextColor(Color.parseColor("#AEAEAE"));
                Drawable drawable = TitleBarSupport.getTextCompoundDrawable(tvMore, Gravity.END);
                TitleBarSupport.setDrawableTint(drawable, Color.parseColor("#AEAEAE"));
            } else if ("ETC".equals(item.getServiceMark())) {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setText("去办理");
                tvMore.setTextColor(Color.parseColor("#407EF8"));

                Drawable drawable = TitleBarSupport.getTextCompoundDrawable(tvMore, Gravity.END);
                TitleBarSupport.setDrawableTint(drawable, Color.parseColor("#407EF8"));
            } else {
                // The label is hidden explicitly because a recycled row may still show it from an
                // earlier JY or ETC binding.
                tvMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while styling the label is printed, and the row keeps whatever state
            // it had reached.
            e.printStackTrace();
        }

    }
}
