// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder runs on devices only.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * Shows the resource's first frame as it is and keeps the running state that start/stop set.
 */
public class GifDrawable extends DrawableWrapper implements Animatable {
    private boolean running;

    public GifDrawable(Resources res, int id) throws IOException {
        super(load(res, id));
    }

    private static Drawable load(Resources res, int id) throws IOException {
        try {
            return res.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
