/*
 * Binds job postings into a load-more list with edit, open/close and delete buttons. convert picks
 * the state badge and which buttons show from positionStatus. It then fills the title, licence, up
 * to three type tags, the salary line, the browse count and the place. Taps on the three buttons
 * go to the library's child click callback, which is registered in the constructor and handled by
 * whoever owns the adapter.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;

public class RecruitAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public RecruitAdapter() {
        super(R.layout.ser_item_recruit);
        // Registering these ids makes the library report taps on them to the adapter's child click
        // listener, along with the row position.
        addChildClickViewIds(R.id.iv_edit, R.id.iv_switch, R.id.iv_delete);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, JobBean item) {
        // Runs first on every row, before any job field is bound.
        showAd(6, holder, R.id.adNativeViewList);
        holder.setText(R.id.tv_job_name, item.positionName);

        // Status 0 and 1 show edit and switch and hide delete. They differ only in the badge and
        // the switch icon: close for 0, open for 1. Status 2 shows only delete. Any other value
        // changes none of these views, so a recycled row keeps the previous item's badge and
        // buttons.
        switch (item.positionStatus) {
            case 0://招聘中(正常)
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_recruit);
                holder.setBackgroundResource(R.id.iv_switch, R.drawable.ser_button_close_recruit);
                holder.setVisible(R.id.iv_edit, true);
                holder.setVisible(R.id.iv_switch, true);
                holder.setGone(R.id.iv_delete, true);
                break;
            case 1://已结束(关闭)
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_ended);
                holder.setBackgroundResource(R.id.iv_switch, R.drawable.ser_button_open_recruit);
                holder.setVisible(R.id.iv_edit, true);
                holder.setVisible(R.id.iv_switch, true);
                holder.setGone(R.id.iv_delete, true);
                break;
            case 2://未通过(异常)
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_audit_failed);
                holder.setGone(R.id.iv_edit, true);
                holder.setGone(R.id.iv_switch, true);
                holder.setVisible(R.id.iv_delete, true);
                break;
        }

        holder.setText(R.id.tv_driving_license, item.positionDriverLicenseName);
        // The tag rules match the collection list. Up to three comma-separated names are shown,
        // and the more icon appears for four or more. The tag row is hidden for a null or empty
        // string, or for one such as "," that splits into nothing.
        if (!TextUtils.isEmpty(item.positionClassifyNames)) {
            String[] strings = item.positionClassifyNames.split(",");
            if (strings.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                // The more icon is hidden before deciding, so a reused row that once had four tags
                // loses it when it now has fewer.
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
        // The unit ends the salary text. A settlement way other than 1, 2 or 3 gives an empty
        // unit, so a start of 4000 alone shows "4000元/".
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
        // Start 3000 and end 0 per trip gives "3000元/趟". If both bounds are zero, or the type is
        // neither 1 nor 2, tv_money is left empty.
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

        // The count sits inside fixed text; a count of 12 gives "司机浏览12次".
        holder.setText(R.id.tv_number_of_times, "司机浏览" + item.positionBrowseCount+"次");
        // A null province or city becomes empty, so when both are null the row shows a single
        // space.
        holder.setText(R.id.tv_city, (item.positionWorkProvinceName == null ? "" : item.positionWorkProvinceName)
                + " " + (item.positionWorkCityName == null ? "" : item.positionWorkCityName));
    }
}
