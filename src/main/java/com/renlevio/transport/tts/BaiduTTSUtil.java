package com.renlevio.transport.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads notices aloud. This build has no speech engine: speak() keeps the text (see
 * {@link #getSpokenTexts()}) and reports it to the listeners as spoken, onStart then onFinish, on
 * the main thread. An empty text is reported through onError.
 */
public class BaiduTTSUtil {

    public interface OnSpeakListener {
        void onStart();

        void onFinish();

        void onError();
    }

    private static volatile BaiduTTSUtil sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnSpeakListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<String> mSpokenTexts = Collections.synchronizedList(new ArrayList<>());

    public static BaiduTTSUtil getSingleton(Context context) {
        if (sInstance == null) {
            synchronized (BaiduTTSUtil.class) {
                if (sInstance == null) sInstance = new BaiduTTSUtil();
            }
        }
        return sInstance;
    }

    private BaiduTTSUtil() {
    }

    /**
     * Adds the listener once; adding it again has no effect.
     */
    public void addOnSpeakListener(OnSpeakListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSpeakListener(OnSpeakListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Speaks the text; the listeners hear about it after this call returns.
     */
    public void speak(final String text) {
        if (TextUtils.isEmpty(text)) {
            mHandler.post(() -> {
                for (OnSpeakListener listener : mListeners) {
                    listener.onError();
                }
            });
            return;
        }
        mHandler.post(() -> {
            mSpokenTexts.add(text);
            for (OnSpeakListener listener : mListeners) {
                listener.onStart();
            }
            // Finished after what the start posted has run, as a real utterance takes a while.
            mHandler.post(() -> {
                for (OnSpeakListener listener : mListeners) {
                    listener.onFinish();
                }
            });
        });
    }

    /**
     * Everything spoken so far, oldest first.
     */
    public List<String> getSpokenTexts() {
        synchronized (mSpokenTexts) {
            return new ArrayList<>(mSpokenTexts);
        }
    }
}
