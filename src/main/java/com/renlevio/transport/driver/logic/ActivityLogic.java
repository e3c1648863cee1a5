/*
 * Wraps the driver app's activity, ranking, lottery, sharing and task-score HTTP endpoints behind
 * one lazily created shared instance. Requests take one of two routes. Methods that take an int
 * tag pass this instance as the callback, so the JSON reply reaches the success override at the
 * end; that override checks the reply's success flag, chooses a typed parse by
 * getLogicAction(action) and broadcasts the result through ObserverManager.notifyUi. Methods that
 * take a SimpleHttpCallback supply an anonymous BaseLogic that parses the reply itself and usually
 * posts the callback through ObserverManager.post. Many requests read the current user's id from
 * SpUtils.getUserInfo() while building parameters, and getScore turns the callback form of
 * taskScore into an RxJava Flowable.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants.Activity;
import com.renlevio.transport.base.constants.UrlConstants.Dict;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.HttpResponse;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.LotteryDrawBean;
import com.renlevio.transport.driver.entity.MyHistoryRank;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.entity.ShareVideo;
import com.renlevio.transport.driver.entity.TaskScoreHistory;
import com.renlevio.transport.driver.entity.WinRecordBean;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Besides issuing requests, an instance of this class is itself the BaseLogic callback for every
 * tag-based method, so all of their replies funnel into the single success override below; the
 * String type argument matches the raw JSON body that override receives.
 */
public class ActivityLogic extends BaseLogic<String> {

    /**
     * Lazily created shared instance. It is volatile so that the double-checked locking in
     * getInstance never hands another thread a reference to a partly constructed object.
     */
    private static volatile ActivityLogic mInstance;

    /**
     * Double-checked locking: the unsynchronised null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building their own instance.
     */
    public static ActivityLogic getInstance() {
        if (mInstance == null) {
            synchronized (ActivityLogic.class) {
                if (mInstance == null) mInstance = new ActivityLogic();
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ActivityLogic() {
    }

    /**
     * Adapts the callback form of taskScore into a Flowable. Each callback path emits one
     * ScoreBean and then completes, and neither calls onError, so subscribers get an empty
     * ScoreBean rather than an error when the request fails or returns no data. Work is subscribed
     * on the io scheduler and the item is observed on the Android main thread.
     */
    public Flowable<ScoreBean> getScore() {
        return Flowable.create(new FlowableOnSubscribe<ScoreBean>() {
            @Override
            public void subscribe(FlowableEmitter<ScoreBean> emitter) throws Throwable {
                // taskScore(listener) calls its listener in place instead of posting it through
                // ObserverManager, so these callbacks run on whatever thread HttpHelper calls back
                // on; observeOn below moves delivery to the main thread.
                getInstance().taskScore(new SimpleHttpCallback<ScoreBean>() {

                    @Override
                    public void onSuccess(ScoreBean scoreBean) {
                        // Only a non-null result is stored under the key taskScore, so a failed or
                        // empty reply leaves any previously cached score in SpUtils untouched.
                        if (scoreBean != null) {
                            SpUtils.putObject("taskScore", scoreBean);
                        }
                        // Substitutes a fresh ScoreBean for null because RxJava 3 does not accept
                        // null as an emitted item.
                        emitter.onNext(scoreBean == null ? new ScoreBean() : scoreBean);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(String error) {
                        // The error text is dropped, so downstream code can tell a failure from a
                        // real score only by the contents of the bean.
                        emitter.onNext(new ScoreBean());
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the city activity the current user has selected, using a GET with userId as the only
     * query parameter.
     */
    public void getSelectedActivity(SimpleHttpCallback<CityActivity> listener) {
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.SELECTED_CITY_ACTIVITY + httpParams.getParamString(), new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                // The reply is unwrapped without checking isSuccess. A null parse result produces
                // onSuccess(null), not onFailed.
                DataResponse<CityActivity> dataResponse = (DataResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataResponse<CityActivity>>() {
                }.getType());
                if (listener != null) {
                    // The listener is posted through ObserverManager rather than called in place.
                    // Every callback-style method in this class does the same except
                    // taskScore(listener).
                    ObserverManager.getInstence().post(() -> {
                        listener.onSuccess(dataResponse == null ? null : dataResponse.getData());
                    });
                }
            }

            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (listener != null) {
                    ObserverManager.getInstence().post(() -> {
                        // onFailed receives the raw body string passed to onFailure, not a message
                        // extracted with getError as selectCityActivity does for an unsuccessful
                        // reply.
                        listener.onFailed(object);
                    });
                }
            }
        }, null);
    }

    /**
     * Loads the countyImg value from the hot-activity banner endpoint. The listener only ever
     * receives onSuccess, with either that value or null.
     */
    public void getMineHotActivity(SimpleHttpCallback<String> listener) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.MINE_HOT_ACTIVITY_BANNER, new BaseLogic<String>() {
            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (listener != null)
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request is reported as onSuccess(null), so callers treat a
                            // missing image and a failed request alike and onFailed is never
                            // called.
                            listener.onSuccess(null);
                        }
                    });
            }

            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                // Reads the nested data.countyImg field directly from the JSON text instead of
                // mapping the whole reply to a type.
                String countyImg = GsonHelper.getValue(object, "data", "countyImg");
                if (listener != null)
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(countyImg);
                        }
                    });
            }
        }, null);
    }

    /**
     * Posts the user's choice of city activity. On success the callback receives the same
     * CityActivity object that was passed in, not anything taken from the reply.
     */
    public void selectCityActivity(CityActivity activity, SimpleHttpCallback<CityActivity> callback) {
        // activity is dereferenced here before any request is sent, so it must not be null; its id
        // is turned into a string by concatenation with an empty string.
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId()).addParam("activityId", activity.getActivityId() + "");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, Activity.SELECT_CITY_ACTIVITY, httpParams, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                DataResponse<Object> dataResponse = (DataResponse<Object>) GsonHelper.fromJson(object, new TypeToken<DataResponse<Object>>() {
                }.getType());
                // A delivered reply is not enough here: the reply's own isSuccess flag must also
                // hold. Otherwise the callback gets onFailed with the message that getError
                // extracts from the body.
                if (dataResponse != null && dataResponse.isSuccess()) {
                    if (callback != null) {
                        ObserverManager.getInstence().post(() -> {
                            callback.onSuccess(activity);
                        });
                    }
                } else {
                    if (callback != null) {
                        ObserverManager.getInstence().post(() -> {
                            callback.onFailed(getError(object));
                        });
                    }
                }
            }

            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (callback != null) {
                    ObserverManager.getInstence().post(() -> {
                        callback.onFailed(object);
                    });
                }
            }
        }, null);
    }

    /**
     * Pages through active city activities of type vipCargo with no user filter. The whole pager
     * response is passed on so the caller keeps its paging fields.
     */
    public void getSelectCityActivityList(int pageSize, int pageNumber, SimpleHttpCallback<DataPagerListResponse<CityActivity>> listener) {
        HttpParams httpParams = new HttpParams()
                .addParam("activityType", "vipCargo")
                .addParam("activityStatus", "1")
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.CITY_ACTIVITY_LIST + httpParams.getParamString(),
                new BaseLogic<String>() {
                    @Override
                    protected void success(int code, int action, String object, Object extendObject) {
                        DataPagerListResponse<CityActivity> mData = (DataPagerListResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<CityActivity>>() {
                        }.getType());
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onSuccess(mData);
                            });
                        }
                    }

                    @Override
                    public void onFailure(int bizCode, int action, String object, Object extendObject) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onFailed(object);
                            });
                        }
                    }
                }, null);
    }

    /**
     * Uses the same list endpoint as getSelectCityActivityList but filters by activityTypeTwo, the
     * given areaAppName and the current user instead of by activityType. For example, pageSize 20
     * with pageNumber 2 asks for the second page of twenty.
     */
    public void getAllCityActivity(String areaAppName, int pageSize, int pageNumber, SimpleHttpCallback<DataPagerListResponse<CityActivity>> listener) {
        HttpParams httpParams = new HttpParams()
                .addParam("activityTypeTwo", "1")
                .addParam("activityStatus", "1")
                .addParam("areaAppName", areaAppName)
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.CITY_ACTIVITY_LIST + httpParams.getParamString(),
                new BaseLogic<String>() {
                    @Override
                    protected void success(int code, int action, String object, Object extendObject) {
                        DataPagerListResponse<CityActivity> mData = (DataPagerListResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<CityActivity>>() {
                        }.getType());
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onSuccess(mData);
                            });
                        }
                    }

                    @Override
                    public void onFailure(int bizCode, int action, String object, Object extendObject) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onFailed(object);
                            });
                        }
                    }
                }, null);
    }

    /**
     * Tag-based variant with no callback. The reply is parsed and broadcast by the success
     * override according to the act that getLogicAction derives from the action it receives.
     */
    public void getAttendCityActivityList(int tag, int pageSize, int pageNumber) {
        HttpParams httpParams = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.ATTEND_CITY_ACTIVITY_LIST + httpParams.getParamString(), this, null);
    }

    /**
     * Requests the first page of ten active ranking activities for the current user.
     */
    public void getRankingActivity(SimpleHttpCallback<DataPagerListResponse<CityActivity>> listener) {
        getCityActivityList("ranking", 10, 1, listener);
    }

    /**
     * Shared list request for a given activityType, always with activityStatus 1 and the current
     * user's id. The listener receives the parsed pager response, or null if parsing produced
     * nothing, with no check of isSuccess.
     */
    private void getCityActivityList(String activityType, int pageSize, int pageNumber, SimpleHttpCallback<DataPagerListResponse<CityActivity>> listener) {
        HttpParams httpParams = new HttpParams()
                .addParam("activityType", activityType)
                .addParam("activityStatus", "1")
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.CITY_ACTIVITY_LIST + httpParams.getParamString(),
                new BaseLogic<String>() {
                    @Override
                    protected void success(int code, int action, String object, Object extendObject) {
                        DataPagerListResponse<CityActivity> mData = (DataPagerListResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<CityActivity>>() {
                        }.getType());
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onSuccess(mData);
                            });
                        }
                    }

                    @Override
                    public void onFailure(int bizCode, int action, String object, Object extendObject) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(() -> {
                                listener.onFailed(object);
                            });
                        }
                    }
                }, null);
    }

    /**
     * Tag-based detail lookup by activity id. No user id is sent.
     */
    public void getCityActivityDetailById(int tag, String activityId) {
        HttpParams httpParams = new HttpParams().addParam("activityId", activityId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.CITY_ACTIVITY_DETAIL + httpParams.getParamString(), this, null);
    }

    /**
     * Tag-based form. Unlike the callback overload below, it does not cache the result in SpUtils.
     */
    public void getTaskActivityDetail(int tag) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.ACTIVITY_URL, this, null);
    }

    /**
     * Callback form of the task-activity request. A non-null data payload is stored under
     * taskActivityInfo before the listener is posted; a null payload leaves the stored value
     * unchanged. The listener still receives the possibly null data.
     */
    public void getTaskActivityDetail(SimpleHttpCallback<TaskResponse> listener) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.ACTIVITY_URL, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                DataResponse<TaskResponse> dataResponse = (DataResponse<TaskResponse>) GsonHelper.fromJson(object, new TypeToken<DataResponse<TaskResponse>>() {
                }.getType());
                if (dataResponse != null && dataResponse.getData() != null) {
                    SpUtils.putObject("taskActivityInfo", dataResponse.getData());
                }
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(dataResponse == null ? null : dataResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(object);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Picks one vipCargo activity for a city from the first page of ten list results.
     */
    public void getCityActivityDetailByCity(String areaAppName, SimpleHttpCallback<CityActivity> listener) {
        HttpParams httpParams = new HttpParams()
                .addParam("activityType", "vipCargo")
                .addParam("areaAppName", areaAppName)
                .addParam("pageNumber", String.valueOf(1))
                .addParam("pageSize", String.valueOf(10));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.CITY_ACTIVITY_LIST + httpParams.getParamString(), new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                DataPagerListResponse<CityActivity> dataPagerListResponse = (DataPagerListResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<CityActivity>>() {
                }.getType());
                // The selection runs only when there is a listener to receive it.
                if (listener != null) {
                    CityActivity cityActivity = null;
                    // The first element serves as a fallback, so a page with no vipCargo entry
                    // still yields its first activity. An empty or missing list leaves the result
                    // null.
                    if (dataPagerListResponse != null && StringUtil.isListValidate(dataPagerListResponse.getDataList())) {
                        cityActivity = dataPagerListResponse.getDataList().get(0);
                    }
                    // The first entry whose type is vipCargo then replaces the fallback. For
                    // example, a page of [ranking, vipCargo, vipCargo] yields the second entry,
                    // and a page of [ranking] yields that ranking entry through the fallback.
                    if (dataPagerListResponse != null && StringUtil.isListValidate(dataPagerListResponse.getDataList())) {
                        for (CityActivity activity : dataPagerListResponse.getDataList()) {
                            if ("vipCargo".equals(activity.getActivityType())) {
                                cityActivity = activity;
                                break;
                            }
                        }
                    }
                    // A lambda can capture only effectively final locals, and cityActivity is
                    // reassigned above, so it is copied first.
                    CityActivity finalCityActivity = cityActivity;
                    ObserverManager.getInstence().post(() -> {
                        listener.onSuccess(finalCityActivity);
                    });
                }
            }

            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (listener != null) {
                    ObserverManager.getInstence().post(() -> {
                        listener.onFailed(object);
                    });
                }
            }
        }, null);
    }

    /**
     * Tag-based prompt lookup for the current user and the given activity.
     */
    public void getCityActivityPrompt(int tag, String activityId) {
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId()).addParam("activityId", activityId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.CITY_ACTIVITY_PROMPT + httpParams.getParamString(), this, null);
    }

    /**
     * Reports login time for the current user without waiting on the result. The empty success
     * override discards the reply, and onFailure is not overridden in this anonymous callback.
     */
    public void uploadLoginTime() {
        // This is the only method in the class that checks login state first; it returns before
        // SpUtils.getUserInfo() is read.
        if (!BaseApplication.isLogin()) return;
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId()).addParam("userType", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, Activity.UPLOAD_LOGIN_DURATION_TIME, httpParams, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
            }
        }, null);
    }

    /**
     * The page number is sent twice, as pageNumber and as pageNum, together with the page size and
     * the user id.
     */
    public void getRankList(int tag, int pageSize, int pageNumber) {
        HttpParams httpParams = new HttpParams()
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNum", String.valueOf(pageNumber))
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_LIST + httpParams.getParamString(), this, null);
    }

    /**
     * maxStale(3 minutes) lets OkHttp accept a cached rule reply up to three minutes after it has
     * gone stale instead of always going to the network.
     */
    public void getRankRule(int tag) {
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxStale(3, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_RULE, builder.build(), this, null);
    }

    /**
     * Paged list of past rankings. It sends pageNum only, with no user id.
     */
    public void getHistoryRankList(int tag, int pageSize, int pageNum) {
        HttpParams params = new HttpParams().addParam("pageNum", String.valueOf(pageNum)).addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_HISTORY_LIST + params.getParamString(), this, null);
    }

    /**
     * Same endpoint as getHistoryRankList, but fixed to page 1 with size 10 and an extra
     * custom=custom parameter.
     */
    public void getRankTip(int tag) {
        HttpParams params = new HttpParams()
                .addParam("pageNum", String.valueOf(1))
                .addParam("custom", "custom")
                .addParam("pageSize", String.valueOf(10));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_HISTORY_LIST + params.getParamString(), this, null);
    }

    /**
     * The current user's own past rankings, paged by pageNum.
     */
    public void getMyHistoryRankList(int tag, int pageSize, int pageNum) {
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageNum", String.valueOf(pageNum))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_MY_HISTORY + params.getParamString(), this, null);
    }

    /**
     * Entries of one past ranking, identified by rankingNo, for the current user.
     */
    public void getHistoryRankDetailList(int tag, String rankingNo, int pageSize, int pageNum) {
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNum", String.valueOf(pageNum))
                .addParam("rankingNo", rankingNo);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.RANK_HISTORY_DETAIL_LIST + params.getParamString(), this, null);
    }

    /**
     * Share-activity details for userType 2, sent with a request cache policy.
     */
    public void getActivityDetail(int tag) {
        HttpParams params = new HttpParams().addParam("userType", "2").addParam("activityType", "share");
        CacheControl.Builder builder = new CacheControl.Builder();
        // maxAge accepts a cached reply no older than five minutes, and maxStale still accepts one
        // up to a minute past its freshness lifetime.
        builder.maxAge(5, TimeUnit.MINUTES);
        builder.maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.ACTIVITY_DETAIL + params.getParamString(), builder.build(), this, null);
    }

    /**
     * Reports a finished share by its share code, as a POST through the tag route.
     */
    public void shareComplete(int tag, String shareCode) {
        HttpParams params = new HttpParams().addParam("shareCode", shareCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.SHARE_COMPLETE, params, this, null);
    }

    /**
     * Members invited by the current user. The user's id is sent under the key id rather than
     * userId.
     */
    public void getInvitedMember(int tag, int pageSize, int pageNumber) {
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNumber", String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.INVITED_MEMBER + params.getParamString(), this, null);
    }

    /**
     * Sends the same keys as getInvitedMember plus activityId, to the city-activity invite
     * endpoint.
     */
    public void getCityInvitedMember(int tag, String activityId, int pageSize, int pageNumber) {
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("activityId", activityId)
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNumber", String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.CITY_ACTIVITY_INVITE_MEMBER + params.getParamString(), this, null);
    }

    /**
     * Tag-based share-link lookup. The current user is identified by joinId together with joinType
     * 2.
     */
    public void getShareUrl(int tag, String activityId) {
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType", "2")
                .addParam("joinId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.ACTIVITY_SHARE_URL + params.getParamString(), this, null);
    }

    /**
     * Synchronous overload. It builds the same query as the tag version but reads the reply from
     * the HttpResponse that getSync returns, so no callback is involved. It returns null when
     * there is no response or nothing parses, and it does not look at the reply's success flag.
     */
    public ShareUrl getShareUrl(String activityId) {
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType", "2")
                .addParam("joinId", SpUtils.getUserInfo().getId());
        HttpResponse httpResponse = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(Activity.ACTIVITY_SHARE_URL + params.getParamString());
        if (httpResponse != null) {
            DataResponse<ShareUrl> result = (DataResponse<ShareUrl>) GsonHelper.fromJson(httpResponse.getResult(), new TypeToken<DataResponse<ShareUrl>>() {
            }.getType());
            return result == null ? null : result.getData();
        }
        return null;
    }

    /**
     * Remaining draw count for the current user in an activity, identified by joinType and joinId
     * as in getShareUrl.
     */
    public void getLotteryCount(int tag, String activityId) {
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType", "2")
                .addParam("joinId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.LOTTERY_COUNT + params.getParamString(), this, null);
    }

    /**
     * Performs one lottery draw as a POST for the current user.
     */
    public void luckDraw(int tag, String activityId) {
        HttpParams params = new HttpParams().addParam("activityId", activityId).addParam("userType", "2")
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.LOTTERY_DRAW, params, this, null);
    }

    /**
     * activityBean is passed to HttpHelper as the extend object. The MY_WIN_RECORD branch of
     * success casts it back and reads it for each returned record, so it must not be null when the
     * reply contains records.
     */
    public void myWinRecord(int tag, ActivityBean activityBean) {
        HttpParams params = new HttpParams().addParam("activityId", activityBean.getActivityId() + "").addParam("winnerType", "2")
                .addParam("winnerId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.MY_WIN_RECORD + params.getParamString(), this, activityBean);
    }

    /**
     * Paged win records for an activity, with no user filter.
     */
    public void winRecord(int tag, String activityId, int pageSize, int pageNumber) {
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNumber", String.valueOf(pageNumber));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.WIN_RECORD + params.getParamString(), this, null);
    }

    /**
     * Submits the chosen prize and delivery details for a win. Every value is sent as given, with
     * no checks here.
     */
    public void choosePrize(int tag, String winId, String prizeId, String receivingName, String receivingPhone, String provinceCode,
                            String cityCode, String receivingAddress) {
        HttpParams params = new HttpParams()
                .addParam("winId", winId)
                .addParam("prizeId", prizeId)
                .addParam("receivingName", receivingName)
                .addParam("receivingPhone", receivingPhone)
                .addParam("provinceCode", provinceCode)
                .addParam("cityCode", cityCode)
                .addParam("receivingAddress", receivingAddress);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.CHOOSE_PRIZE, params, this, null);
    }

    /**
     * Requests the share-video list from the dictionary endpoint rather than an activity endpoint.
     */
    public void getShareVideo(int tag) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Dict.SHARE_VIDEO, this, null);
    }

    /**
     * Task-activity state for the current user in the given activity.
     */
    public void taskActivity(int tag, String activityId) {
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userType", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.TASK_ACTIVITY + params.getParamString(), this, null);
    }

    /**
     * type is appended to the URL as is, with no parameter name. For example, type 2 requests
     * TASK_LIST_ACTIVITY followed directly by 2.
     */
    public void getTaskList(int tag, int type) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.TASK_LIST_ACTIVITY + type, this, null);
    }

    /**
     * taskSignIn, taskCallCarrierPhone, followWeChat and taskRewardVideo all post to COMPLETE_TASK
     * with a task id and differ only in their extra fields. This method sends the task id alone.
     */
    public void taskSignIn(int tag, String taskId) {
        HttpParams params = new HttpParams().addParam("taskId", taskId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.COMPLETE_TASK, params, this, null);
    }

    /**
     * Adds the cargo id and the phone number, which is sent under cellphone.
     */
    public void taskCallCarrierPhone(int tag, String taskId, String phoneNumber, String cargoId) {
        HttpParams params = new HttpParams()
                .addParam("cargoId", cargoId)
                .addParam("cellphone", phoneNumber)
                .addParam("taskId", taskId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.COMPLETE_TASK, params, this, null);
    }

    /**
     * Sends the task id alone, the same body as taskSignIn.
     */
    public void followWeChat(int tag, String taskId) {
        HttpParams params = new HttpParams().addParam("taskId", taskId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.COMPLETE_TASK, params, this, null);
    }

    /**
     * Adds the video link under videoLink.
     */
    public void taskRewardVideo(int tag, String taskId, String vedioURL) {
        HttpParams params = new HttpParams().addParam("videoLink", vedioURL).addParam("taskId", taskId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(tag, Activity.COMPLETE_TASK, params, this, null);
    }

    /**
     * url is appended to SCORE_HISTORY unchanged, so the caller must supply any query string
     * including its leading separator.
     */
    public void taskScoreHistory(int tag, String url) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.SCORE_HISTORY + url, this, null);
    }

    /**
     * Tag-based score request. Its reply goes through the success override, which checks isSuccess
     * before broadcasting.
     */
    public void taskScore(int tag) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.TASK_SCORE, this, null);
    }

    /**
     * Callback form used by getScore. The listener is called in place rather than posted through
     * ObserverManager, and the reply's success flag is not checked, so a null parse produces
     * onSuccess(null).
     */
    public void taskScore(SimpleHttpCallback<ScoreBean> listener) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.TASK_SCORE, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object extendObject) {
                DataResponse<ScoreBean> dataResponse = (DataResponse<ScoreBean>) GsonHelper.fromJson(object, new TypeToken<DataResponse<ScoreBean>>() {
                }.getType());
                if (listener != null) {
                    listener.onSuccess(dataResponse == null ? null : dataResponse.getData());
                }
            }

            @Override
            public void onFailure(int bizCode, int action, String object, Object extendObject) {
                if (listener != null) {
                    listener.onFailed(object);
                }
            }
        }, null);
    }

    /**
     * Collects the score for one event; its id is sent under aid.
     */
    public void taskCollectScore(int tag, String eventId) {
        HttpParams params = new HttpParams().addParam("aid", eventId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.COLLECT_SCORE + params.getParamString(), this, null);
    }

    /**
     * Collects all scores at once. The task id goes under the same aid key as in taskCollectScore,
     * with selectAll=true added.
     */
    public void taskCollectAllScore(int tag, String taskId) {
        HttpParams params = new HttpParams().addParam("aid", taskId).addParam("selectAll", "true");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(tag, Activity.COLLECT_SCORE + params.getParamString(), this, null);
    }

    /**
     * Records a task button click with tag -1 and this instance as callback, so its reply also
     * enters the success override. recomend is added through addParamNotNull, unlike the other two
     * values.
     */
    public void taskButtonClick(String event, String activityId, String recomend) {
        HttpParams params = new HttpParams().addParam("taskId", event).addParam("activityId", activityId).addParamNotNull("params", recomend);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, Activity.TASK_STATIC_CLICK + params.getParamString(), this, null);
    }

    /**
     * Single sink for every request sent with this instance as callback. The body is first parsed
     * as DataResponse<Object> only to test isSuccess. If that holds, act chooses a second, typed
     * parse and the result is broadcast with notifyUi under the original action, not act. An act
     * that matches no branch produces no notification.
     */
    @Override
    protected void success(int code, int action, String object, Object extendObject) {
        int act = getLogicAction(action);
        DataResponse<Object> response = (DataResponse<Object>) GsonHelper.fromJson(object, new TypeToken<DataResponse<Object>>() {
        }.getType());
        if (response != null && response.isSuccess()) {
            if (act == Actions.Activity.ACTION_DETAIL) {
                DataResponse<ActivityBean> dataResponse = (DataResponse<ActivityBean>) GsonHelper.fromJson(object, new TypeToken<DataResponse<ActivityBean>>() {
                }.getType());
                // When the parse is null, this expression also yields null, the same as the
                // explicit null in later branches.
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? dataResponse : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL) {
                DataResponse<TaskResponse> dataResponse = (DataResponse<TaskResponse>) GsonHelper.fromJson(object, new TypeToken<DataResponse<TaskResponse>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? dataResponse : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.ACTION_INVITED_MEMBER) {
                // Only the data subtree is mapped, directly into InviteMemberDataResponse, so
                // observers get that object rather than a DataResponse wrapper.
                InviteMemberDataResponse dataResponse = (InviteMemberDataResponse) GsonHelper.fromJson(GsonHelper.getValue(object, "data"), new TypeToken<InviteMemberDataResponse>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
            } else if (act == Actions.Activity.ACTION_SHARE_URL) {
                DataResponse<ShareUrl> dataResponse = (DataResponse<ShareUrl>) GsonHelper.fromJson(object, new TypeToken<DataResponse<ShareUrl>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.ACTION_LOTTERY_COUNT) {
                DataResponse<String> dataResponse = (DataResponse<String>) GsonHelper.fromJson(object, new TypeToken<DataResponse<String>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.LOTTERY_DRAW) {
                DataResponse<LotteryDrawBean> dataResponse = (DataResponse<LotteryDrawBean>) GsonHelper.fromJson(object, new TypeToken<DataResponse<LotteryDrawBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.MY_WIN_RECORD) {
                DataListResponse<WinRecordBean> dataResponse = (DataListResponse<WinRecordBean>) GsonHelper.fromJson(object, new TypeToken<DataListResponse<WinRecordBean>>() {
                }.getType());
                // extendObject is the ActivityBean that myWinRecord handed to HttpHelper.
                ActivityBean activityBean = (ActivityBean) extendObject;
                if (dataResponse != null && dataResponse.getData() != null) {
                    for (int i = 0; i < dataResponse.getData().size(); i++) {
                        WinRecordBean bean = dataResponse.getData().get(i);
                        // Each record gets the prize list and level image that the activity holds
                        // for its levelId.
                        bean.setPrizeList(activityBean.getPrizeListById(bean.getLevelId()));
                        bean.setLevelImage(activityBean.getLevelImageById(bean.getLevelId()));
                    }
                }
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.WIN_RECORD) {
                // The whole pager response is passed on, keeping its paging fields; the
                // ACTION_CITY_ACTIVITY_LIST branch does the same.
                DataPagerListResponse<WinRecordBean> dataResponse = (DataPagerListResponse<WinRecordBean>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<WinRecordBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
            } else if (act == Actions.Activity.CHOOSE_PRIZE) {
                DataResponse<String> dataResponse = (DataResponse<String>) GsonHelper.fromJson(object, new TypeToken<DataResponse<String>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.SHARE_VIDEO) {
                DataListResponse<ShareVideo> dataResponse = (DataListResponse<ShareVideo>) GsonHelper.fromJson(object, new TypeToken<DataListResponse<ShareVideo>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.SHARE_COMPLETE) {
                // Only the reply's message text, extracted by getMsg, is broadcast; the
                // ACTION_COMPLTE_TASK branch does the same.
                ObserverManager.getInstence().notifyUi(action, getMsg(object), 0);
            } else if (act == Actions.Activity.RANK_LIST) {
                DataResponse<RankListBean> dataResponse = (DataResponse<RankListBean>) GsonHelper.fromJson(object, new TypeToken<DataResponse<RankListBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.RANK_HISTORY_LIST) {
                DataListResponse<HistoryRankListResponse> dataResponse = (DataListResponse<HistoryRankListResponse>) GsonHelper.fromJson(object, new TypeToken<DataListResponse<HistoryRankListResponse>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.RANK_HISTORY_DETAIL_LIST) {
                DataResponse<HistoryRankDetailListResponse> dataResponse = (DataResponse<HistoryRankDetailListResponse>) GsonHelper.fromJson(object, new TypeToken<DataResponse<HistoryRankDetailListResponse>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.RANK_MY_HISTORY_LIST) {
                DataListResponse<MyHistoryRank> dataResponse = (DataListResponse<MyHistoryRank>) GsonHelper.fromJson(object, new TypeToken<DataListResponse<MyHistoryRank>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.RANK_RULE) {
                // The data field is forwarded as raw text without mapping it to a type; the
                // CITY_ACTIVITY_PROMPT branch does the same.
                String result = GsonHelper.getValue(object, "data");
                ObserverManager.getInstence().notifyUi(action, result, 0);
            } else if (act == Actions.Activity.ACTION_CITYE_DETAIL) {
                DataResponse<CityActivity> dataResponse = (DataResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataResponse<CityActivity>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.CITY_ACTIVITY_PROMPT) {
                ObserverManager.getInstence().notifyUi(action, GsonHelper.getValue(object, "data"), 0);
            } else if (act == Actions.Activity.ACTION_CITY_ACTIVITY_LIST) {
                DataPagerListResponse<CityActivity> dataResponse = (DataPagerListResponse<CityActivity>) GsonHelper.fromJson(object, new TypeToken<DataPagerListResponse<CityActivity>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
            } else if (act == Actions.Activity.ACTION_TASK_LIST) {
                DataResponse<TaskResponse> dataResponse = (DataResponse<TaskResponse>) GsonHelper.fromJson(object, new TypeToken<DataResponse<TaskResponse>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? dataResponse : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.ACTION_COMPLTE_TASK) {
                ObserverManager.getInstence().notifyUi(action, getMsg(object), 0);
            } else if (act == Actions.Activity.ACTION_SCORE_HISTORY) {
                DataListResponse<TaskScoreHistory> dataResponse = (DataListResponse<TaskScoreHistory>) GsonHelper.fromJson(object, new TypeToken<DataListResponse<TaskScoreHistory>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.TASK_SCORE) {
                DataResponse<ScoreBean> dataResponse = (DataResponse<ScoreBean>) GsonHelper.fromJson(object, new TypeToken<DataResponse<ScoreBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
            } else if (act == Actions.Activity.COLLECT_SCORE) {
                // No payload is sent, so the notification under this action is the whole signal;
                // the OPEN_TASK_PAGE branch does the same.
                ObserverManager.getInstence().notifyUi(action, null, 0);
            } else if (act == Actions.Activity.OPEN_TASK_PAGE) {
                ObserverManager.getInstence().notifyUi(action, null, 0);
            }
        } else {
            // Covers both a body that did not parse and a reply whose flag is false. The getError
            // message is broadcast with 3 in place of the 0 that every success branch uses.
            ObserverManager.getInstence().notifyUi(action, getError(object), 3);
        }
    }

}
