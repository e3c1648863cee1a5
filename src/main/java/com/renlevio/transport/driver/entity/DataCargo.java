/*
 * Wraps one page of cargo sources and a separate bargaining list, and pushes a page into a
 * BaseQuickAdapter together with its load-more state.
 */
package com.renlevio.transport.driver.entity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.http.model.DataPager;

import java.util.ArrayList;
import java.util.List;

public class DataCargo {

    private DataPager<CargoBean> sourceVoList;
    private List<CargoBean> bargainingList;

    /**
     * Works on the dataCargo argument, not on this instance. The first page replaces the adapter's
     * rows and later pages are appended, while a null argument or null list leaves the rows
     * unchanged. Load-more is marked complete while more pages remain and ended otherwise,
     * including when dataCargo is null.
     */
    public void setAdapter(BaseQuickAdapter baseQuickAdapter, DataCargo dataCargo) {
        if (baseQuickAdapter == null){
            return;
        }
        if (dataCargo != null && dataCargo.getDataList() != null) {
            if (dataCargo.isFirstPage()) {
                baseQuickAdapter.setNewInstance(dataCargo.getDataList());
            } else {
                baseQuickAdapter.addData(dataCargo.getDataList());
            }
        }

        if (baseQuickAdapter.getLoadMoreModule() != null) {
            if (dataCargo != null && !dataCargo.isLastPage()) {
                baseQuickAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                baseQuickAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        // Enables the adapter's empty view for the case where the resulting list has no rows.
        baseQuickAdapter.setUseEmpty(true);
    }

    /**
     * Both page checks return false when no pager is set.
     */
    public boolean isFirstPage(){
        return getSourceVoList() != null && getSourceVoList().isFirstPage();
    }


    public boolean isLastPage(){
        return getSourceVoList() != null && getSourceVoList().isLastPage();
    }

    /**
     * Returns null rather than an empty list when no pager is set, so callers must check.
     */
    public ArrayList<CargoBean> getDataList(){
        if (getSourceVoList() == null){
            return null;
        }
        return getSourceVoList().getList();
    }

    public DataPager<CargoBean> getSourceVoList() {
        return sourceVoList;
    }

    public void setSourceVoList(DataPager<CargoBean> sourceVoList) {
        this.sourceVoList = sourceVoList;
    }

    public List<CargoBean> getBargainingList() {
        return bargainingList;
    }

    public void setBargainingList(List<CargoBean> bargainingList) {
        this.bargainingList = bargainingList;
    }
}
