/*
 * Binds each JobBean in a browse-history list to one row view, for an adapter with load-more
 * paging. convert calls showAd, then styles the row from positionStatus (0 gets active colours,
 * icons and tag backgrounds; 1 gets grey ones and an ended marker), then hands off to setJobInfo.
 * setJobInfo fills in the text: name, date, licence, up to three classification tags, salary,
 * location, contact and company. It also attaches the phone tap handler. Both steps split the same
 * comma-separated positionClassifyNames. setJobInfo runs last, so its visibility settings for the
 * tag views win. addLoadMoreModule supplies the paging module.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;

/**
 * Description:浏览记录
 */
public class BrowseRecordsAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    /**
     * Every row is inflated from this single item layout.
     */
    public BrowseRecordsAdapter() {
        super(R.layout.ser_item_browse_records);
    }

    /**
     * Rows are recycled, so each status branch sets every colour, icon and enabled flag it uses. A
     * positionStatus other than 0 or 1 matches no case, so those views keep whatever the holder's
     * previous item left there. Only the ad hook (slot 6 into adNativeViewList) and setJobInfo run
     * for every item.
     */
    @Override
    protected void convert(BaseViewHolder holder, JobBean bean) {
        //广告
        showAd(6, holder, R.id.adNativeViewList);
        switch (bean.positionStatus) {
            case 0: // 招聘中
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#333333"));
                // Active rows show the posting date and hide the ended marker; case 1 swaps the
                // two.
                holder.setGone(R.id.tv_date, false);
                holder.setGone(R.id.tv_ended, true);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_highlight);
                if (!TextUtils.isEmpty(bean.positionClassifyNames)) {
                    // String.split drops trailing empty strings. So "A,B" gives 2 names, but ","
                    // gives an empty array and takes the branch that hides the tag container.
                    String[] jobTypes = bean.positionClassifyNames.split(",");
                    if (jobTypes.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        // These branches only choose the visibility and background of each tag
                        // slot. The tag text is written later in setJobInfo.
                        if (1 == jobTypes.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == jobTypes.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == jobTypes.length) {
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
                // Salary text is highlighted orange and city text dark only for active postings;
                // case 1 greys both.
                holder.setTextColor(R.id.tv_money, Color.parseColor("#E97F3A"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#333333"));
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone);
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location);
                // Enabled so that the click listener set in setJobInfo can fire for active
                // postings.
                holder.getView(R.id.iv_phone).setClickable(true);
                holder.getView(R.id.iv_phone).setEnabled(true);
                break;
            // Mirrors case 0 but uses the grey and abnormal drawables. The set of views touched is
            // the same, so switching a recycled row between the two statuses leaves no stale
            // style.
            case 1: // 已结束
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#666666"));
                holder.setGone(R.id.tv_date, true);
                holder.setGone(R.id.tv_ended, false);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_grey);
                if (!TextUtils.isEmpty(bean.positionClassifyNames)) {
                    String[] jobTypes = bean.positionClassifyNames.split(",");
                    if (jobTypes.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == jobTypes.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == jobTypes.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == jobTypes.length) {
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
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone_not_clickable);
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location_un);
                // setOnClickListener in setJobInfo makes the view clickable again. The disabled
                // state is what keeps taps on ended rows from reaching the listener.
                holder.getView(R.id.iv_phone).setClickable(false);
                holder.getView(R.id.iv_phone).setEnabled(false);
                break;
        }
        // Must run after the status styling: it writes the tag texts and the final tag visibility
        // over what the switch set.
        setJobInfo(holder, bean);
    }

    /**
     * 设置数据
     */
    private void setJobInfo(BaseViewHolder holder, final JobBean bean) {
        // Text fields are set straight from the bean on every bind, so stale text from a recycled
        // row is always replaced.
        holder.setText(R.id.tv_job_name, bean.positionName);

        holder.setText(R.id.tv_date, bean.positionCreateTime);
        // 驾照类型
        holder.setText(R.id.tv_driving_license, bean.positionDriverLicenseName);

        // Repeats the split so that tag text and the "more" indicator are set for every status. An
        // empty or null name list hides the whole tag container, a case the status branches leave
        // alone.
        if (!TextUtils.isEmpty(bean.positionClassifyNames)) {
            String[] jobTypes = bean.positionClassifyNames.split(",");
            if (jobTypes.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                if (1 == jobTypes.length) {
                    // The indicator is hidden here and in the two- and three-name branches. That
                    // clears it on a recycled row that last showed four or more names.
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypes[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == jobTypes.length) {
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypes[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypes[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == jobTypes.length) {
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypes[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypes[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, jobTypes[2]);
                } else {
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, jobTypes[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, jobTypes[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, jobTypes[2]);
                }
            } else {
                holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }

        // 薪资
        String jobUnit;
        // Maps the settlement code to a unit suffix (1, 2 and 3 each get their own character). Any
        // other code gives an empty suffix, so a fixed salary of 5000 reads "5000元/".
        switch (bean.positionSettlementWay) {
            case 1:
                jobUnit = "日";
                break;
            case 2:
                jobUnit = "月";
                break;
            case 3:
                jobUnit = "趟";
                break;
            default:
                jobUnit = "";
                break;
        }
        // Type 1 builds a range from the two bounds. Type 2 shows the negotiable label plus the
        // unit. Any other type matches no case and leaves tv_money with its previous text.
        switch (bean.positionSalaryType) {
            case 1:// 固定
                int minSalary = bean.positionSalaryStart;
                int maxSalary = bean.positionSalaryEnd;
                // A zero bound counts as unset. For example, 5000 and 8000 monthly gives
                // "5000-8000元/月", and 0 and 8000 gives "8000元/月". When both bounds are 0, the text
                // is cleared.
                if (minSalary != 0 && maxSalary != 0) {
                    holder.setText(R.id.tv_money, minSalary + "-" + maxSalary + "元/" + jobUnit);
                } else if (minSalary != 0) {
                    holder.setText(R.id.tv_money, minSalary + "元/" + jobUnit);
                } else if (maxSalary != 0) {
                    holder.setText(R.id.tv_money, maxSalary + "元/" + jobUnit);
                } else {
                    holder.setText(R.id.tv_money, "");
                }
                break;
            case 2: // 面议
                holder.setText(R.id.tv_money, "面议/" + jobUnit);
                break;
        }

        // A null province or city name is shown as empty text.
        holder.setText(R.id.tv_city, (bean.positionWorkProvinceName == null ? "" : bean.positionWorkProvinceName)
                + " " + (bean.positionWorkCityName == null ? "" : bean.positionWorkCityName));

        // 联系人
        holder.setText(R.id.tv_name, bean.positionContact);
        // 公司
        holder.setText(R.id.tv_company_name, bean.positionEntName);

        // The listener is replaced on every bind and captures this bean, so a recycled row dials
        // the number of the item it now shows. An empty or null number shows a failure toast
        // instead of opening the dialer.
        holder.getView(R.id.iv_phone).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.positionContactNumber)) {
                AndroidUtil.showDial(getContext(), bean.positionContactNumber);
            } else {
                AndroidUtil.showToast(getContext(), "拨打电话失败");
            }
        });
    }

    /**
     * Wraps the given adapter in a plain BaseLoadMoreModule; no paging behaviour is customised
     * here.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
