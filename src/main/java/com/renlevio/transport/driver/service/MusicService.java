/*
 * Plays one audio URL, passed as the "data" extra of a start intent, and stops the service when
 * playback completes, the URL is empty or setup throws. Each start command releases the previous
 * player first, so only the latest URL plays. onDestroy frees whatever player is left.
 */
package com.renlevio.transport.driver.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.renlevio.transport.base.utils.StringUtil;

public class MusicService extends Service {

    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String data = intent.getStringExtra("data");
            startPay(data);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    void startPay(String url) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(false);
        // prepareAsync returns at once, so playback starts only from this callback, once preparing
        // finishes.
        mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());
        mMediaPlayer.setOnCompletionListener(mp -> stopSelf());
        // On an empty URL the new player is kept without a source and is released later in
        // onDestroy.
        if (StringUtil.isEmpty(url)) {
            stopSelf();
            return;
        }
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }
}
