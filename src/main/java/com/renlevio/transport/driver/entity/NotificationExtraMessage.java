/*
 * Parses the "extra" JSON inside a notification payload into this Parcelable message, then sends
 * the user to a screen chosen by jumpType. createFromNotification returns null when that field is
 * empty, so callers must check the result before passing it to handleJump, which dereferences it.
 * handleJump builds an Intent for types 1, 2 and 6, while type 3 starts its own screen through
 * ATPaymentOrderDetail.start and returns at once. Any other type returns false. The Parcel
 * constructor and writeToParcel must keep the same field order: jumpType, msgContent, skipId,
 * skipType.
 */
package com.renlevio.transport.driver.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.mine.ATMyEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;

public class NotificationExtraMessage implements Parcelable {

    private int jumpType;
    private String msgContent;
    private String skipId;
    private int skipType;

    public static NotificationExtraMessage createFromNotification(String content) {
        String extra = GsonHelper.getValue(content, "extra");
        if (!StringUtil.isEmpty(extra)) {
            return GsonHelper.fromJson(extra, NotificationExtraMessage.class);
        }
        return null;
    }

    public static boolean handleJump(Context context, NotificationExtraMessage message) {
        Intent it = null;
        if (message.getJumpType() == 1) {//消息跳转货源详情页面（job）
            CargoBean cargoBean = new CargoBean();
            // skipId is parsed to an int cargo id with 0 as the fallback value, so "123" gives
            // 123.
            cargoBean.setId(StringUtil.parseInt(message.getSkipId(), 0));
            it = ATCargoDetail.start(context, cargoBean);
        } else if (message.getJumpType() == 2) {// 消息跳转我的运单详情页面（运单号,waybill）
            OrderListBean order = new OrderListBean();
            order.setWaybillNo(message.getSkipId());
            it = ATOrderDetail.start(context, order);
        } else if (message.getJumpType() == 3) {//消息跳转运单回单详情页面（运单号，waybill）
            PaymentOrderListBean bean = new PaymentOrderListBean();
            bean.setWaybillOn(message.getSkipId());
            // start is called for its effect and no Intent is kept, so the new-task flag below is
            // never applied on this path.
            ATPaymentOrderDetail.start(context, bean);
            return true;
        } else if (message.getJumpType() == 6) {//跳转我的评价页面
            it = new Intent(context, ATMyEvaluate.class);
        }
        if (it != null) {
            // Starting an activity from a non-Activity context such as a service or application
            // context needs FLAG_ACTIVITY_NEW_TASK, or the launch fails. setFlags also replaces
            // any flags the Intent already had.
            if (!(context instanceof Activity)) {//非Activity上下文启动页面需要新任务栈
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(it);
            return true;
        }
        return false;
    }

    protected NotificationExtraMessage(Parcel in) {
        jumpType = in.readInt();
        msgContent = in.readString();
        skipId = in.readString();
        skipType = in.readInt();
    }

    public static final Creator<NotificationExtraMessage> CREATOR = new Creator<NotificationExtraMessage>() {
        @Override
        public NotificationExtraMessage createFromParcel(Parcel in) {
            return new NotificationExtraMessage(in);
        }

        @Override
        public NotificationExtraMessage[] newArray(int size) {
            return new NotificationExtraMessage[size];
        }
    };

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(jumpType);
        dest.writeString(msgContent);
        dest.writeString(skipId);
        dest.writeInt(skipType);
    }
}
