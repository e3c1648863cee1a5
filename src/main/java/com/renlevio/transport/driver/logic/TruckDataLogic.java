/*
 * Exposes TruckLogic's size and type requests under the filter screen's names and replaces only
 * the handling of the size reply. Every other action goes to TruckLogic's own success unchanged. A
 * size reply is checked for a successful envelope, and its dictionary entries are then turned into
 * TruckSize objects and sent to the UI with status 0. A failed reply sends the server's error with
 * status 3 instead.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.entity.TruckSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Truck sizes and body types for the cargo filter, from TruckLogic's dictionaries. Body types
 * answer a List&lt;DictBean&gt;; sizes answer a List&lt;TruckSize&gt; made from the size dictionary
 * (id from the entry's code, truckLength from its value).
 */
public class TruckDataLogic extends TruckLogic {

    public void getTruckSizeList(int action) {
        truckSize(action);
    }

    public void getTruckTypeList(int action) {
        truckType(action);
    }

    @Override
    protected void success(int code, int action, String json, Object returnObject) {
        // Only the size action is handled here. Returning right after super keeps other replies
        // from running through the size parsing.
        if (getLogicAction(action) != Actions.Truck.ACTION_TRUCK_SIZE) {
            super.success(code, action, json, returnObject);
            return;
        }
        DataResponse<Object> result = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // A null parse counts as a failed reply, so the UI gets the error text rather than an
        // empty result.
        if (result == null || !result.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getError(json), 3);
            return;
        }
        DataListResponse<DictBean> response = GsonHelper.fromJson(json,
                new TypeToken<DataListResponse<DictBean>>() {
                }.getType());
        // Stays null when the reply has no data list, so in that case the UI gets null, not an
        // empty list.
        List<TruckSize> sizes = null;
        if (response != null && response.getData() != null) {
            sizes = new ArrayList<>();
            for (DictBean bean : response.getData()) {
                TruckSize size = new TruckSize();
                // The code is preferred as the id, and the numeric id is used only when the code
                // is null. For example, code "L42" gives "L42", while a null code with id 7 gives
                // "7".
                size.setId(bean.getCode() != null ? bean.getCode() : String.valueOf(bean.getId()));
                size.setTruckLength(bean.getValue());
                sizes.add(size);
            }
        }
        ObserverManager.getInstence().notifyUi(action, sizes, 0);
    }
}
