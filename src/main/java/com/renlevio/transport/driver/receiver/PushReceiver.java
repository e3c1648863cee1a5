package com.renlevio.transport.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.ui.other.ATSplash;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push SDK's notifications: an arrived one is spoken (when the voice broadcast is
 * on), a tapped one opens its page through the splash.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationExtraMessage message = NotificationExtraMessage.createFromNotification(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        if (message == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            if (SpUtils.getBoolean(StaticConstant.SP.TTS_NOTIFICATION_ISENABLE, false) && !StringUtil.isEmpty(message.getMsgContent())) {
                NotificationTask.getSingleton().addNotification(message);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The splash hands its extras on to ATMain, which opens the message's page.
            Intent it = new Intent(context, ATSplash.class);
            it.putExtra("notification_extra", message);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }
}
