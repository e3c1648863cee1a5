/*
 * Wraps a cargo list response: a code, a message and a DataCargo payload, with helpers that reach
 * through the payload to its pager. Each helper null-checks the chain itself, so callers need no
 * checks of their own. setAdapter applies the same page-loading rules as DataCargo.setAdapter, one
 * level further down.
 */
package com.renlevio.transport.driver.entity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.http.model.DataPager;

import java.util.ArrayList;

public class DataCargoListResponse {

    DataCargo data;
    private String code;
    private String message;

    /**
     * Uses the dataCargoResponse argument, not this instance. A first page replaces the adapter's
     * rows and any other page appends. A null response, payload or pager leaves the rows untouched
     * and ends load-more.
     */
    public void setAdapter(BaseQuickAdapter baseQuickAdapter, DataCargoListResponse dataCargoResponse) {
        if (baseQuickAdapter == null){
            return;
        }
        if (dataCargoResponse != null && dataCargoResponse.getDataList() != null) {
            if (dataCargoResponse.isFirstPage()) {
                baseQuickAdapter.setNewInstance(dataCargoResponse.getDataList());
            } else {
                baseQuickAdapter.addData(dataCargoResponse.getDataList());
            }
        }

        if (baseQuickAdapter.getLoadMoreModule() != null) {
            if (dataCargoResponse != null && !dataCargoResponse.isLastPage()) {
                baseQuickAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                baseQuickAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
        baseQuickAdapter.setUseEmpty(true);
    }

    public boolean isFirstPage(){
        // Each link from response to data to pager is null-checked, and any missing link gives
        // false, so isFirstPage and isLastPage are then both false.
        return getData() != null && getData().getSourceVoList() != null  && getData().getSourceVoList().isFirstPage();
    }


    public boolean isLastPage(){
        return getData() != null && getData().getSourceVoList() != null  && getData().getSourceVoList().isLastPage();
    }

    public ArrayList<CargoBean> getDataList(){
        if (getData() == null || getData().getSourceVoList() == null ){
            return null;
        }
        return getData().getSourceVoList().getList();
    }


    /**
     * Follows the same null chain as getDataList but returns the whole pager, or null when the
     * payload or pager is absent.
     */
    public DataPager<CargoBean> getSourceList(){
        if (getData() == null ||  getData().getSourceVoList() == null){
            return null;
        }
        return getData().getSourceVoList();
    }

    public DataCargo getData() {
        return data;
    }

    public void setData(DataCargo data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
