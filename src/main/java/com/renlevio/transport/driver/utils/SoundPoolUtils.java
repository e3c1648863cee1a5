/*
 * Plays a bundled warning sound through a SoundPool that is built on first use. The first
 * playWarning call creates a one-stream pool, loads R.raw.warning under key 1, and plays it once
 * loading completes. Later calls play the loaded sample at once. destroy releases the pool and
 * clears both fields, so the next playWarning builds everything again, and finalize calls destroy
 * as well.
 */
package com.renlevio.transport.driver.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.renlevio.transport.driver.R;

public class SoundPoolUtils {
    private SparseIntArray array;
    SoundPool mSoundPool;
    private void play(final Context context, final int soundIndex) {
        if (mSoundPool == null) {
            int SOUND_POOL_MAX_STREAMS = 1;
            // SoundPool.Builder and AudioAttributes exist only from Lollipop onward, so older
            // systems fall back to the constructor with the music stream.
            if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                mSoundPool = new SoundPool.Builder().setMaxStreams(SOUND_POOL_MAX_STREAMS).setAudioAttributes(builder.build()).build();
            }else{
                mSoundPool = new SoundPool(SOUND_POOL_MAX_STREAMS, AudioManager.STREAM_MUSIC, 1);
            }

            array = new SparseIntArray(1);
            // load returns a sample id, which is stored under key 1 so that playWarning's index
            // maps to it.
            array.put(1, mSoundPool.load(context, R.raw.warning, 1));
            // play once the sample has finished loading
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    mSoundPool.play(array.get(soundIndex), 1, 1, 1, 0, 1);
                }
            });
        } else {
            // The arguments are full left and right volume, priority 1, no loop and normal
            // playback rate.
            mSoundPool.play(array.get(soundIndex), 1, 1, 1, 0, 1);
        }
    }


    public void playWarning(Context context) {
        int soundIndex = 1;
        play(context, soundIndex);
    }
    public void destroy() {
        if (mSoundPool != null) {
            try {
                mSoundPool.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSoundPool = null;
            array = null;
        }
    }
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
