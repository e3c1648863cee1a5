/*
 * Plays queued notification messages one at a time through the text-to-speech engine and shows
 * each one as a clickable top-of-screen toast when its speech starts. addNotification enqueues a
 * message and calls speak, which takes the next message only when no speech is running. The speak
 * listener's finish and error callbacks clear the busy flag and call speak again, so the queue
 * drains one message after another. A 30-second delayed task clears the flag if no callback
 * arrives.
 */
package com.renlevio.transport.driver.receiver;

import android.view.Gravity;
import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.hjq.xtoast.XToast;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.tts.BaiduTTSUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationTask {
    private static volatile NotificationTask singleton;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two racing threads from each creating an instance.
     */
    public static NotificationTask getSingleton() {
        if (singleton == null) {
            synchronized (NotificationTask.class) {
                if (singleton == null) {
                    singleton = new NotificationTask();
                }
            }
        }
        return singleton;
    }

    private WeakReference<XToast> toastWeakReference = null;
    /**
     * The message being spoken now; showNotification reads it when speech starts.
     */
    private NotificationExtraMessage currentMsg;
    private final ConcurrentLinkedQueue<NotificationExtraMessage> msgQueue = new ConcurrentLinkedQueue<>();
    /**
     * Busy flag that lets only one caller at a time take a message from the queue and start
     * speech.
     */
    private AtomicBoolean isSpeaking = new AtomicBoolean(false);
    public void addNotification(NotificationExtraMessage msg) {
        msgQueue.offer(msg);
        speak();
    }

    private void speak() {
        // Only the caller that flips the flag from false to true goes on; every other call returns
        // and leaves its message queued.
        if (!isSpeaking.compareAndSet(false, true)) {
            return;
        }
        // poll returns null on an empty queue, which ends the chain of speech.
        currentMsg = msgQueue.poll();
        if (currentMsg == null) {
            ObserverManager.getInstence().removeCallbacks(cancelTask);
            BaiduTTSUtil.getSingleton(BaseApplication.getMyAppContext()).removeSpeakListener(speakListener);
            isSpeaking.set(false);
            // A message offered after the empty poll but before the flag was reset would have been
            // turned away by the compare-and-set above, so the queue is checked again to start it.
            if (!msgQueue.isEmpty()) {
                speak();
            }
            return;
        };
        // Drops the timeout left over from the previous message before arming a new one for this
        // message.
        ObserverManager.getInstence().removeCallbacks(cancelTask);
        // Safety timeout in case the TTS engine never reports completion
        ObserverManager.getInstence().postDelayed(cancelTask, 30 * 1000);
        isSpeaking.set(true);
        BaiduTTSUtil.getSingleton(BaseApplication.getMyAppContext()).addOnSpeakListener(speakListener);
        BaiduTTSUtil.getSingleton(BaseApplication.getMyAppContext()).speak(currentMsg.getMsgContent());
    }

    /**
     * One shared listener instance, so the removeSpeakListener call on an empty queue takes off
     * the same object that addOnSpeakListener registered.
     */
    BaiduTTSUtil.OnSpeakListener speakListener = new BaiduTTSUtil.OnSpeakListener() {
        @Override
        public void onStart() {
            showNotification();
        }

        @Override
        public void onFinish() {
            // The flag must be false before calling speak, or the compare-and-set would refuse to
            // start the next message.
            isSpeaking.set(false);
            ObserverManager.getInstence().removeCallbacks(cancelTask);
            speak();
        }

        @Override
        public void onError() {
            isSpeaking.set(false);
            ObserverManager.getInstence().removeCallbacks(cancelTask);
            speak();
        }
    };

    /**
     * Clears the flag but does not call speak, so queued messages start again only on the next
     * addNotification or speech callback.
     */
    Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            isSpeaking.set(false);
        }
    };

    void showNotification() {
        // Captured before posting, so a later change to currentMsg does not alter which message
        // the toast shows.
        final NotificationExtraMessage shownMsg = currentMsg;
        if (shownMsg == null){
            return;
        }
        ObserverManager.getInstence().post(() -> {
            // Cancels any toast still on screen, so at most one notification shows at a time.
            if (toastWeakReference != null && toastWeakReference.get() != null) {
                toastWeakReference.get().cancel();
                toastWeakReference = null;
            }
            XToast toast = null;
            // With no resumed activity the toast needs the app context and overlay permission.
            // Without that permission no toast appears, though the speech still plays.
            if (MyActivityManager.getInstance().getResumedActivity() == null) {
                if (XXPermissions.isGranted(BaseApplication.getMyAppContext(), "android.permission.SYSTEM_ALERT_WINDOW")) {
                    toast= new XToast(BaseApplication.getMyAppContext());
                }
            } else {
                toast = new XToast<>(MyActivityManager.getInstance().getResumedActivity());
            }
            if (toast == null) {
                return;
            }
            NotificationExtraMessage msg = shownMsg;
            // Shown at the top for 5000 ms. A tap closes it and hands the message to handleJump.
            toast
                    .setContentView(R.layout.notification_dialog)
                    .setDuration(5000)
                    .setAnimStyle(R.style.TopAnimStyle)
                    .setText(R.id.tv_tips_message, msg.getMsgContent())
                    .setGravity(Gravity.TOP)
                    .setOnClickListener(new XToast.OnClickListener<View>() {
                        @Override
                        public void onClick(XToast<?> xToast, View view) {
                            xToast.cancel();
                            NotificationExtraMessage.handleJump(BaseApplication.getMyAppContext(), msg);
                        }
                    });
            toastWeakReference = new WeakReference(toast);
            toast.show();
        });
    }
}
