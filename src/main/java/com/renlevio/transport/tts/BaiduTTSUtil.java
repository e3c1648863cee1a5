package com.renlevio.transport.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Reads notices aloud through the platform's TextToSpeech engine. Texts asked for before the
 * engine is ready are spoken once it is. The listeners hear of each utterance's start, finish and
 * error, on the main thread; an empty text, or one the engine refuses, is reported through onError.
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
    private TextToSpeech mTts;
    // Texts waiting for the engine to start; null once it has started or failed to.
    private List<String> mPending = new ArrayList<>();

    public static BaiduTTSUtil getSingleton(Context context) {
        if (sInstance == null) {
            synchronized (BaiduTTSUtil.class) {
                if (sInstance == null) sInstance = new BaiduTTSUtil(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    private BaiduTTSUtil(Context context) {
        mTts = new TextToSpeech(context, status -> mHandler.post(() -> {
            if (status == TextToSpeech.SUCCESS) {
                mTts.setLanguage(Locale.CHINA);
            }
            List<String> pending = mPending;
            mPending = null;
            for (String text : pending) {
                speak(text);
            }
        }));
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                report(OnSpeakListener::onStart);
            }

            @Override
            public void onDone(String utteranceId) {
                report(OnSpeakListener::onFinish);
            }

            @Override
            public void onError(String utteranceId) {
                report(OnSpeakListener::onError);
            }
        });
    }

    private void report(Consumer<OnSpeakListener> event) {
        mHandler.post(() -> {
            for (OnSpeakListener listener : mListeners) {
                event.accept(listener);
            }
        });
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
     * Queues the text after those being spoken; the listeners hear about it after this call returns.
     */
    public void speak(final String text) {
        mHandler.post(() -> {
            if (mPending != null) {
                mPending.add(text);
            } else if (TextUtils.isEmpty(text) || mTts.speak(text, TextToSpeech.QUEUE_ADD, null, text) != TextToSpeech.SUCCESS) {
                report(OnSpeakListener::onError);
            }
        });
    }
}
