/*
 * Plays one audio file and keeps its controls in step with a MediaPlayer. onCreate prepares the
 * player asynchronously, and the prepared listener sets the bar's maximum to the duration, starts
 * playback and sets mPrepared. The clicks, the bar and onPause all check mPrepared before using
 * the player. A main-looper task refreshes the bar and time text every 500 ms until onDestroy
 * removes it and releases the player.
 */
package com.renlevio.transport.base.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renlevio.transport.base.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays the audio file given in the "audioPath" extra, with play/pause, a position bar and a
 * close button. Playback stops when the screen goes away.
 */
public final class PlayAudioActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private SeekBar mSeekBar;
    private TextView mPlayView;
    private TextView mTimeView;
    /**
     * Stays false until onPrepared, and also when the data source fails; player calls such as
     * start, seekTo and isPlaying are made only once it is true.
     */
    private boolean mPrepared;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                mSeekBar.setProgress(mPlayer.getCurrentPosition());
                updateTime();
            }
            // Reposts itself, so it runs twice a second for the whole life of the screen, before
            // preparation and while paused too; only onDestroy's removeCallbacksAndMessages stops
            // it.
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_play_audio);
        mSeekBar = findViewById(R.id.sb_audio_progress);
        mPlayView = findViewById(R.id.tv_audio_play);
        mTimeView = findViewById(R.id.tv_audio_time);
        findViewById(R.id.tv_audio_close).setOnClickListener(v -> finish());

        String path = getIntent().getStringExtra("audioPath");
        if (TextUtils.isEmpty(path)) {
            // With no path the screen closes, and returning here skips creating the player and
            // posting the progress task, leaving mPlayer null for onPause and onDestroy to check.
            finish();
            return;
        }

        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(player -> {
            mPrepared = true;
            // Duration and position are both milliseconds, so a bar progress value is directly a
            // playback position.
            mSeekBar.setMax(player.getDuration());
            updateTime();
            player.start();
            mPlayView.setText(R.string.play_audio_pause);
        });
        mPlayer.setOnCompletionListener(player -> {
            mPlayView.setText(R.string.play_audio_play);
            mSeekBar.setProgress(0);
            // Rewinds to the start so the next tap on play begins again from zero; mPrepared stays
            // true, so the play button keeps working.
            player.seekTo(0);
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            // A setup failure leaves mPrepared false, so play, seek and pause do nothing and the
            // time text shows the failure string.
            mTimeView.setText(R.string.play_audio_failed);
        }

        mPlayView.setOnClickListener(v -> {
            if (!mPrepared) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayView.setText(R.string.play_audio_play);
            } else {
                mPlayer.start();
                mPlayView.setText(R.string.play_audio_pause);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser excludes the setProgress calls from mProgressTask and the completion
                // listener, which would otherwise seek to where the player already is.
                if (fromUser && mPrepared) {
                    mPlayer.seekTo(progress);
                    updateTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mHandler.post(mProgressTask);
    }

    private void updateTime() {
        mTimeView.setText(String.format(Locale.ROOT, "%s / %s",
                format(mPlayer.getCurrentPosition()), format(mPlayer.getDuration())));
    }

    private static String format(int millis) {
        // Negative values count as zero, and minutes do not roll into hours: 125400 ms gives
        // "02:05", 3725000 ms gives "62:05".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayView.setText(R.string.play_audio_play);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post, so mProgressTask cannot run after the player is
        // released and set to null.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
