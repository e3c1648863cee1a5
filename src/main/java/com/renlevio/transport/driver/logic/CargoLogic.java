/*
 * Sends the driver app's cargo and route requests through a shared HttpHelper and turns each JSON
 * reply into typed objects for the UI. Every request method builds HttpParams, picks an endpoint,
 * and hands the call to HttpHelper with this object as the callback and an optional obj that comes
 * back unchanged in success. success() first parses the reply as a generic DataResponse to check
 * isSuccess. It then uses the action derived from what to choose the concrete response type and
 * forwards it through ObserverManager.notifyUi, with code 0 on the success path and 3 when the
 * reply is missing or not successful. One shared instance is reached through getInstance.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.OftenRoute;

import java.util.List;

public class CargoLogic extends BaseLogic<String> {

    /**
     * Lazily created shared instance; volatile so a thread that reads it outside the lock in
     * getInstance sees a fully constructed object.
     */
    public volatile static CargoLogic mInstance;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CargoLogic getInstance() {
        if (mInstance == null) {
            synchronized (CargoLogic.class) {
                if (mInstance == null) {
                    mInstance = new CargoLogic();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so getInstance is the only way to obtain the logic object.
     */
    private CargoLogic() {
    }

    /**
     * Paged browsing history: pageNumber and pageSize are added to getCommonParams and appended to
     * the URL for a GET, and the reply is handled by the ACTION_BROWSER_RECORD branch as a paged
     * list of CargoListBean.
     */
    public void getBrowserHistory(int what, int pageNumber, int pageSize) {
        HttpParams params = getCommonParams();
        params.addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_BROWSER_RECORD + params.getParamString(), this, null);
    }

    /**
     * Accepts caller filters or null; null is replaced by an empty HttpParams so the POST still
     * goes out, and a caller's object is modified in place when userId is added.
     */
    public void getCargoList(int what, HttpParams params) {
        if (params == null) {
            params = new HttpParams();
        }
        // userId is attached only for a non-empty logged-in user, so anonymous browsing posts the
        // filters alone.
        if (!SpUtils.getUserInfo().isEmptyUser()) {
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                what, UrlConstants.Cargo.CARGO_LIST, params, this, null);
    }

    /**
     * 关注货源
     * @param what
     * @param params
     */
    public void getFollowCargoList(int what, HttpParams params) {
        if (params == null) {
            params = new HttpParams();
        }
        // Same userId rule as getCargoList; only the endpoint differs.
        if (!SpUtils.getUserInfo().isEmptyUser()) {
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
            what, UrlConstants.Cargo.FOLLOW_CARGO_LIST, params, this, null);
    }

    /**
     * 获取货源列表 订阅路线
     *
     * @param what
     * @param params
     */
    public void getSubscribeRouteCargoList(int what, HttpParams params) {
        if (params == null) {
            params = new HttpParams();
        }
        // Same userId rule as getCargoList, sent to the subscribed-route list endpoint.
        if (!SpUtils.getUserInfo().isEmptyUser()) {
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                what, UrlConstants.Cargo.CARGO_LIST_SUBSCRIBE_ROUTE, params, this, null);
    }

    /**
     * 获取推荐货源列表
     *
     * @param what
     * @param params
     */
    public void getRecommendCargoList(int what, HttpParams params) {
        // Unlike the other list requests, no userId is added here; the caller's params are posted
        // as given, or empty when null.
        if (params == null) {
            params = new HttpParams();
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                what, UrlConstants.Cargo.RECOMMEND_CARGO_LIST, params, this, null);
    }

    /**
     * @param what
     * @param carrierId
     * @param pageNumber
     * @param pageSize
     */
    public void getCargoListByUserId(int what, String carrierId, int pageNumber,
                                     int pageSize, boolean isVip) {
        // The carrier id and paging values are sent as strings, e.g. pageNumber 2 becomes "2".
        HttpParams params = getCommonParams();
        params.addParam("carrierId", carrierId).addParam("pageNumber", "" + pageNumber).addParam("pageSize", "" + pageSize);
        // isVip only switches the endpoint; the parameters are identical in both branches.
        if (isVip) {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    what, UrlConstants.Cargo.CARGO_LIST_BY_USER_VIP, params, this, null);
        } else {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    what, UrlConstants.Cargo.CARGO_LIST_BY_USER, params, this, null);
        }
    }

    /**
     * 获取货源详情
     *
     * @param what
     * @param cargoId
     */
    public void getCargoDetail(int what, String cargoId) {
        // The detail GET puts "?" before the query string, which carries the id and, when logged
        // in, userId.
        HttpParams params = new HttpParams().addParam("id", cargoId);
        // The null check comes before isEmptyUser so a missing user info object skips userId
        // instead of calling a method on null.
        if (SpUtils.getUserInfo() != null && !SpUtils.getUserInfo().isEmptyUser()) {
            params.addParam("userId", SpUtils.getUserInfo().getId());
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_DETAIL + "?" + params.getParamString(), this, null);
    }

    /** 开始洽谈*/
    public void negotiateOrder(int what, CargoBean cargoBean) {
        // The cargo id is appended to the URL path, and the bean is passed as obj so the success
        // branch can hand the same bean back to the UI without parsing the reply body.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_NEGOTIATE + cargoBean.getId(), this, cargoBean);
    }

    /** 取消接单*/
    public void cancelOrder(int what, CargoBean cargoBean) {
        // Like negotiateOrder, the bean travels as obj and is returned to the UI on success.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_CANCEL_ORDER + cargoBean.getId(), this, cargoBean);
    }

    /**
     * 获取用户自己的接洽货源
     */
    public void getNegotiateCargoList(int what) {
        // No parameters; the reply is handled as a non-paged DataListResponse of CargoListBean.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_NEGOTIATE_LIST, this, null);
    }

    public void addContactRecord(int what, String cargoSourceId) {
        // Posts the current user's id together with the cargo source id; SpUtils.getUserInfo() is
        // called here without a null check.
        HttpParams params = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("cargoSourceId", cargoSourceId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                what, UrlConstants.Cargo.CARGO_ADD_CONTACT_RECORD, params, this, null);
    }

    /**
     * 获取改价记录
     */
    public void priceHistory(int what, CargoBean cargoBean) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Cargo.CARGO_CHANGE_PRICE_HISTORY + cargoBean.getId(), this, cargoBean);
    }

    /** 路线订阅*/
    public void addOftenRoute(int what, OftenRoute oftenRoute) {
        // Every route field is sent, with isOpen turned into text by concatenating it with an
        // empty string, and the current user's id sent as driverId.
        HttpParams params = new HttpParams();
        params.addParam("sendCodeA", oftenRoute.getSendCodeA())
                .addParam("sendNameA", oftenRoute.getSendNameA())
                .addParam("sendCodeB", oftenRoute.getSendCodeB())
                .addParam("sendNameB", oftenRoute.getSendNameB())
                .addParam("sendCodeC", oftenRoute.getSendCodeC())
                .addParam("sendNameC", oftenRoute.getSendNameC())
                .addParam("gatherCodeA", oftenRoute.getGatherCodeA())
                .addParam("gatherNameA", oftenRoute.getGatherNameA())
                .addParam("gatherCodeB", oftenRoute.getGatherCodeB())
                .addParam("gatherNameB", oftenRoute.getGatherNameB())
                .addParam("gatherCodeC", oftenRoute.getGatherCodeC())
                .addParam("gatherNameC", oftenRoute.getGatherNameC())
                .addParam("truckType", oftenRoute.getTruckType())
                .addParam("truckSize", oftenRoute.getTruckSize())
                .addParam("isOpen", oftenRoute.getIsOpen() + "")
                .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParamNotNull("id", oftenRoute.getId());
        // The route id chooses create versus update: an empty id posts to OFTEN_ROUTE_ADD, a
        // non-empty one such as "42" to OFTEN_ROUTE_UPDATE; the same params go to both, and the
        // route is passed as obj for the success branch.
        if (StringUtil.isEmpty(oftenRoute.getId())) {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    what, UrlConstants.Route.OFTEN_ROUTE_ADD, params, this, oftenRoute);
        } else {
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(
                    what, UrlConstants.Route.OFTEN_ROUTE_UPDATE, params, this, oftenRoute);
        }
    }

    /** 路线订阅列表*/
    public void getOftenRouteList(int what, int pageNumber, int pageSize) {
        // Paged route list sent as a GET query; parsed on success as a DataPagerListResponse of
        // OftenRoute.
        HttpParams params = new HttpParams();
        params.addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Route.OFTEN_ROUTE + params.getParamString(), this, null);
    }

    /** 路线的语音提醒开关*/
    public void toggleRouteVoiceStatus(int what, boolean open) {
        HttpParams params = new HttpParams();
        // The boolean becomes "1" for open and "0" for closed.
        params.addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("open", open ? "1" : "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Route.OFTEN_ROUTE_VOICE + params.getParamString(), this, null);
    }

    /** 删除路线*/
    public void deleteOftenRoute(int what, List<OftenRoute> list) {
        HttpParams params = new HttpParams();
        // Each route id is added under the repeated key "ids", so three routes give three ids
        // entries; an empty list sends none.
        for (OftenRoute route : list) {
            params.addParam("ids", route.getId());
        }
        // The list itself travels as obj so the success branch returns exactly the routes that
        // were sent for deletion.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Route.OFTEN_ROUTE_DELETE + params, this, list);
    }

    /** 提示更新路线数量*/
    public void getOftenRouteBadge(int what) {
        HttpParams params = new HttpParams();
        // Only the current user's id is sent; the reply's data field comes back as a string in the
        // ACTION_ROUTE_BADGE_NUMBER branch.
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                what, UrlConstants.Route.OFTEN_ROUTE_BADGE_NUMBER + params, this, null);
    }

    /**
     * Dispatches on the action mapped from what; an action with no matching branch gets no
     * notification even when the reply is successful.
     */
    @Override
    protected void success(int request, int what, String result, Object obj) {
        int action = getLogicAction(what);
        // First pass with Object data only to read the success flag, since the concrete data type
        // is not chosen until the action is checked.
        DataResponse rsb = GsonHelper.fromJson(result, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // A null parse or an unsuccessful flag skips all branches and notifies code 3 with
        // getError(result).
        if (rsb != null && rsb.isSuccess()) {
            // 成功
            if (action == Actions.Cargo.ACTION_CARGO_LIST) {
                // 货源列表
                DataPagerListResponse<CargoListBean> cargoListBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataPagerListResponse<CargoListBean>>() {
                        }.getType());
                // The whole paged response wrapper is forwarded rather than an extracted list.
                ObserverManager.getInstence().notifyUi(what, cargoListBeanRsp, 0);
            } else if (action == Actions.Cargo.ACTION_CARGO_LIST_BY_USER) {
                // 货源列表
                DataPagerListResponse<CargoListBean> cargoListBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataPagerListResponse<CargoListBean>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(what, cargoListBeanRsp, 0);
            } else if (action == Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT) {
                // 正在洽谈的货源
                DataListResponse<CargoListBean> cargoListBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataListResponse<CargoListBean>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(what, cargoListBeanRsp, 0);
            } else if (action == Actions.Cargo.ACTION_CARGO_DETAIL) {
                // 货源详情
                DataResponse<CargoBean> cargoDetailBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataResponse<CargoBean>>() {
                        }.getType());
                // A successful flag with no data is still reported as an error: code 3 with the
                // message from getMsg(result).
                if (cargoDetailBeanRsp != null && cargoDetailBeanRsp.getData() != null) {
                    ObserverManager.getInstence().notifyUi(what, cargoDetailBeanRsp.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(what, getMsg(result), 3);
                }
            } else if (action == Actions.Cargo.ACTION_CARGO_START_NEGOTIATE) {
                // 开始洽谈
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else if (action == Actions.Cargo.ACTION_CARGO_CANCEL_ORDER) {
                // 取消接单
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else if (action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY) {
                // 获取改价记录
                DataResponse<ChangePriceHistory> cargoDetailBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataResponse<ChangePriceHistory>>() {
                        }.getType());
                // Here missing data is not treated as an error: the UI gets null with code 0.
                if (cargoDetailBeanRsp != null && cargoDetailBeanRsp.getData() != null) {
                    ObserverManager.getInstence().notifyUi(what, cargoDetailBeanRsp.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(what, null, 0);
                }
            } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
                // 新增常跑线路
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_LIST) {
                // 常跑线路列表
                DataPagerListResponse<OftenRoute> cargoDetailBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataPagerListResponse<OftenRoute>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(what, cargoDetailBeanRsp, 0);
            } else if (action == Actions.Cargo.ACTION_DELETE_OFTEN_ROUTE) {
                // 取消关注常跑线路
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else if (action == Actions.Cargo.ACTION_OFTEN_ROUTE_TOGGLE_VOICE) {
                // 路线语音提醒开关
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else if (action == Actions.Common.ACTION_ROUTE_BADGE_NUMBER) {
                // Reads the data field directly as a string instead of mapping a typed response.
                String num = GsonHelper.getValue(result, "data");
                ObserverManager.getInstence().notifyUi(what, num, 0);
            } else if (action == Actions.Cargo.ACTION_BROWSER_RECORD) {
                // 货源列表
                DataPagerListResponse<CargoListBean> cargoListBeanRsp = GsonHelper.fromJson(result,
                        new TypeToken<DataPagerListResponse<CargoListBean>>() {
                        }.getType());
                // Browsing history uses the same paged CargoListBean type as the cargo list
                // branches.
                ObserverManager.getInstence().notifyUi(what, cargoListBeanRsp, 0);
            }
        } else {
            // 失败
            ObserverManager.getInstence().notifyUi(what, getError(result), 3);
        }
    }

}
