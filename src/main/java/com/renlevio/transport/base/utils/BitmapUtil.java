package com.renlevio.transport.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.renlevio.transport.base.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, scaling, screenshots and saving.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the file, sampled down by powers of two while the width stays at least reqWidth.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A new bitmap scaled by the two factors; the source is left as it is.
     */
    public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the whole content of the scroll view, not just the visible part, on the given
     * background colour. Returns null when the view has not been laid out.
     */
    public static Bitmap shotScrollView(NestedScrollView scrollView, int bgColor) {
        if (scrollView == null) {
            return null;
        }
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            height += child.getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to the path and asks the media scanner to add it to the gallery.
     */
    public static void saveBitmapToGallery(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            AppLog.printE("saveBitmapToGallery: " + e.getMessage());
            return;
        }
        Context context = BaseApplication.getMyAppContext();
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
        }
    }
}
