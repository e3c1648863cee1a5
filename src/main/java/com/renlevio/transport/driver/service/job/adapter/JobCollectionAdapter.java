/*
 * Binds job entries into a load-more list of rows, styling each row by its status and then filling
 * in its texts. convert first sets colours, icons, the date or ended label and the phone button
 * state from positionStatus. Status 0 gets dark text, highlighted icons and a usable phone button;
 * status 1 is greyed out with a disabled phone button. setJobInfo then fills the title, date,
 * licence, up to three type tags, the salary line, the place, the contact and a phone tap that
 * opens the dialer. Both steps touch the same tag views, so setJobInfo must run last; its
 * visibility settings are the ones that stay.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;

public class JobCollectionAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public JobCollectionAdapter() {
        super(R.layout.ser_item_job_collection);
    }

    /**
     * Returns a new module bound to the given adapter, with no extra settings.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, JobBean item) {
        // Runs first on every row, before any job field is bound.
        showAd(6, holder, R.id.adNativeViewList);
        // Only statuses 0 and 1 are styled. Any other value skips this whole switch, so a recycled
        // row keeps the colours, labels and phone state of the item it showed before. Its texts
        // are still refreshed by setJobInfo.
        switch (item.positionStatus) {
            case 0:
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#333333"));
                holder.setGone(R.id.tv_date, false);
                holder.setGone(R.id.tv_ended, true);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_highlight);
                // This block only chooses the tag backgrounds: normal ones here, abnormal ones
                // under status 1. The visibility it sets is set again in setJobInfo, which also
                // hides iv_job_type_more before deciding. A row that once had four tags therefore
                // loses the more icon when it now has fewer.
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    // String.split drops trailing empty pieces. "A,B," gives two tags and ","
                    // gives none, which is why the length is checked even though the string is not
                    // empty.
                    String[] strings = item.positionClassifyNames.split(",");
                    if (strings.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_normal_bg);
                        } else {
                            holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.iv_job_type_more, R.drawable.ser_img_spot_normal);
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_normal_bg);
                        }
                    } else {
                        holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
                    }
                }
                holder.setTextColor(R.id.tv_money, Color.parseColor("#E97F3A"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#333333"));
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location);
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone);
                // Clickable and enabled are set back together so a row reused from an ended job
                // can dial again.
                holder.getView(R.id.iv_phone).setClickable(true);
                holder.getView(R.id.iv_phone).setEnabled(true);
                break;
            case 1:
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#666666"));
                holder.setGone(R.id.tv_date, true);
                holder.setGone(R.id.tv_ended, false);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_grey);
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    String[] strings = item.positionClassifyNames.split(",");
                    if (strings.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == strings.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_abnormal_bg);
                        } else {
                            holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.iv_job_type_more, R.drawable.ser_img_spot_abnormal);
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_abnormal_bg);
                        }
                    } else {
                        holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
                    }
                }
                holder.setTextColor(R.id.tv_money, Color.parseColor("#666666"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#666666"));
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location_un);
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone_not_clickable);
                // setOnClickListener in setJobInfo runs after this and makes the view clickable
                // again. It is the disabled state that keeps an ended job's phone button from
                // dialing.
                holder.getView(R.id.iv_phone).setClickable(false);
                holder.getView(R.id.iv_phone).setEnabled(false);
                break;
        }
        // Runs after the styling, so its tag visibility and texts are what the row finally shows.
        setJobInfo(holder, item);
    }

    /**
     * Fills every text of the row from the item, whatever its status. Unlike the styling pass, it
     * also hides ll_job_type when positionClassifyNames is null or empty, so a reused row never
     * keeps old tags.
     */
    private void setJobInfo(BaseViewHolder holder, JobBean item) {
        holder.setText(R.id.tv_job_name, item.positionName);
        holder.setText(R.id.tv_date, item.positionCreateTime);
        holder.setText(R.id.tv_driving_license, item.positionDriverLicenseName);
        if (!TextUtils.isEmpty(item.positionClassifyNames)) {
            String[] strings = item.positionClassifyNames.split(",");
            if (strings.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                if (1 == strings.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, strings[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == strings.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, strings[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, strings[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == strings.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, strings[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, strings[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, strings[2]);
                } else {
                    // Only strings[0] to strings[2] are written; a fifth or later name is never
                    // shown.
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, strings[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, strings[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, strings[2]);
                }
            } else {
                holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }

        String unit;
        // The unit ends the salary text. A settlement way other than 1, 2 or 3 leaves it empty, so
        // a range of 5000 to 8000 shows as "5000-8000元/" with nothing after the slash.
        switch (item.positionSettlementWay) {
            case 1:
                unit = "日";
                break;
            case 2:
                unit = "月";
                break;
            case 3:
                unit = "趟";
                break;
            default:
                unit = "";
        }
        // Type 1 is a range: start 5000 and end 8000 per month gives "5000-8000元/月", and a zero
        // bound is left out, as in "5000元/月". Type 2 shows the negotiable text, such as "面议/月". If
        // both bounds are 0, or the type is neither 1 nor 2, tv_money is left empty.
        holder.setText(R.id.tv_money, "");
        switch (item.positionSalaryType) {
            case 1:
                int salaryStart = item.positionSalaryStart;
                int salaryEnd = item.positionSalaryEnd;
                if (salaryStart != 0 && salaryEnd != 0) {
                    holder.setText(R.id.tv_money, salaryStart + "-" + salaryEnd + "元/" + unit);
                } else if (salaryStart != 0) {
                    holder.setText(R.id.tv_money, salaryStart + "元/" + unit);
                } else if (salaryEnd != 0) {
                    holder.setText(R.id.tv_money, salaryEnd + "元/" + unit);
                }
                break;
            case 2:
                holder.setText(R.id.tv_money, "面议/" + unit);
                break;
        }
        // A null province or city name is shown as empty text.
        holder.setText(R.id.tv_city, (item.positionWorkProvinceName == null ? "" : item.positionWorkProvinceName)
                + " " + (item.positionWorkCityName == null ? "" : item.positionWorkCityName));
        holder.setText(R.id.tv_name, item.positionContact);
        holder.setText(R.id.tv_company_name, item.positionEntName);

        // A new listener is set on every bind and captures this item, so a reused row dials the
        // number of the job it shows now. With an empty or null number, a failure toast is shown
        // instead of the dialer.
        holder.getView(R.id.iv_phone).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.positionContactNumber)) {
                AndroidUtil.showDial(getContext(), item.positionContactNumber);
            } else {
                AndroidUtil.showToast(getContext(), "拨打电话失败");
            }
        });
    }

}
