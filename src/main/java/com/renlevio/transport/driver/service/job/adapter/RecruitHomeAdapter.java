/*
 * Binds each JobBean in a load-more recruitment list to one row of the ser_item_recruit_home
 * layout. The constructor fixes the row layout and registers the phone icon for child clicks.
 * convert then fills each row from its bean: title, date and licence text, up to three job-type
 * labels plus an overflow icon, a salary line built from the settlement and salary codes,
 * location, contact, company and avatar. addLoadMoreModule supplies the paging module the
 * load-more base adapter uses.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;

public class RecruitHomeAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public RecruitHomeAdapter() {
        super(R.layout.ser_item_recruit_home);
        // Registered ids are routed to the adapter's item-child click listener instead of the row
        // click, so a tap on the phone icon can be handled apart from a tap on the row.
        addChildClickViewIds(R.id.iv_phone);
    }

    @Override
    protected void convert(BaseViewHolder holder, JobBean bean) {
        showAd(6, holder, R.id.adNativeViewList);
        holder.setText(R.id.tv_job_name, bean.positionName);
        holder.setText(R.id.tv_date, bean.positionCreateTime);
        holder.setText(R.id.tv_driving_license, bean.positionDriverLicenseName);

        // 工种类型标签
        if (!TextUtils.isEmpty(bean.positionClassifyNames)) {
            // String.split drops trailing empty strings, so a value made only of commas such as
            // ",," passes the isEmpty check yet yields no labels, which the length check below
            // turns into a hidden label row.
            String[] jobTypeLabels = bean.positionClassifyNames.split(",");
            if (jobTypeLabels.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                // 复用的条目可能仍显示着"更多"图标
                holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                // Rows are recycled, so each branch sets the visibility of all three label views
                // rather than relying on layout defaults; for example "A,B" shows A and B and
                // hides the third view.
                if (1 == (jobTypeLabels.length)) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypeLabels[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == (jobTypeLabels.length)) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypeLabels[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypeLabels[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == (jobTypeLabels.length)) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypeLabels[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypeLabels[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, jobTypeLabels[2]);
                } else {
                    // Four or more labels, such as "A,B,C,D", show the first three and turn on the
                    // more icon for the rest.
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypeLabels[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypeLabels[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, jobTypeLabels[2]);
                }
            } else {
                holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }

        // 转换结算方式
        String settlementWayStr = "";
        // Codes other than 1, 2 or 3 keep the unit empty, and the salary text below then ends with
        // that empty unit.
        switch (bean.positionSettlementWay) {
            case 1:
                settlementWayStr = "日";
                break;
            case 2:
                settlementWayStr = "月";
                break;
            case 3:
                settlementWayStr = "趟";
                break;
            default:
                break;
        }

        // 设置薪资标签
        switch (bean.positionSalaryType) {
            case 1:
                // A salary bound of 0 counts as not given: start 5000 and end 8000 with settlement
                // 2 gives "5000-8000元/月", start 5000 with end 0 gives "5000元/月", and both 0 clear
                // the text.
                if (0 !=(bean.positionSalaryStart) && 0 != (bean.positionSalaryEnd)) {
                    holder.setText(R.id.tv_money, (bean.positionSalaryStart) + "-" + (bean.positionSalaryEnd) + "元/" + settlementWayStr);
                } else if (0 != (bean.positionSalaryStart)) {
                    holder.setText(R.id.tv_money, (bean.positionSalaryStart) + "元/" + settlementWayStr);
                } else if (0 != (bean.positionSalaryEnd)) {
                    holder.setText(R.id.tv_money, (bean.positionSalaryEnd) + "元/" + settlementWayStr);
                } else {
                    holder.setText(R.id.tv_money, "");
                }
                break;
            case 2:
                // Negotiable salary ignores the amounts and shows only the negotiable marker with
                // the unit, e.g. "面议/日" for settlement code 1.
                holder.setText(R.id.tv_money, "面议/" + settlementWayStr);
                break;
            default:
                break;
        }

        // Null province or city becomes an empty string so the text never shows "null"; a province
        // with a null city gives the province followed by a single space.
        holder.setText(R.id.tv_city, (bean.positionWorkProvinceName == null ? "" : bean.positionWorkProvinceName)
                + " " + (bean.positionWorkCityName == null ? "" : bean.positionWorkCityName));
        holder.setText(R.id.tv_name, bean.positionContact);
        holder.setText(R.id.tv_company_name, bean.positionEntName);

        // Hands the avatar url and this row's ImageView to the shared image helper.
        LoadImageUitl.loadAvatar(bean.positionRecruitUserAvatar, (ImageView) holder.getView(R.id.iv_avatar));
    }

    /**
     * Gives the base adapter a plain BaseLoadMoreModule bound to the adapter passed in, which the
     * library drives for load-more paging.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
