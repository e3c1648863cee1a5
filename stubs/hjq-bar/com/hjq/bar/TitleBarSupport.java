// Stand-in for the TitleBar library (com.hjq.bar): only what this app calls.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

/** Drawable helpers for TextViews. Gravity LEFT/RIGHT means absolute sides, START/END relative. */
public final class TitleBarSupport {

    private TitleBarSupport() {
    }

    /** The drawable of a resource id, or null for id 0. */
    public static Drawable getDrawable(Context context, int id) {
        return id == 0 ? null : AppCompatResources.getDrawable(context, id);
    }

    /** The compound drawable on the side the gravity names (left, top, right or bottom). */
    public static Drawable getTextCompoundDrawable(TextView textView, int gravity) {
        int index = indexOf(gravity);
        if (index < 0) {
            return null;
        }
        return drawablesOf(textView, gravity)[index];
    }

    /** Sets a compound drawable at its intrinsic size on one side and keeps the others. */
    public static void setTextCompoundDrawable(TextView textView, Drawable drawable, int gravity) {
        int index = indexOf(gravity);
        if (index < 0) {
            return;
        }
        Drawable[] drawables = drawablesOf(textView, gravity);
        drawables[index] = drawable;
        if (isRelative(gravity)) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /** Tints the drawable in place; a colour of 0 clears the tint. */
    public static void setDrawableTint(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        drawable.mutate();
        if (color == 0) {
            drawable.setTintList(null);
        } else {
            drawable.setTint(color);
        }
    }

    private static boolean isRelative(int gravity) {
        return (gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) != 0;
    }

    private static Drawable[] drawablesOf(TextView textView, int gravity) {
        return isRelative(gravity) ? textView.getCompoundDrawablesRelative() : textView.getCompoundDrawables();
    }

    private static int indexOf(int gravity) {
        switch (gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION) {
            case Gravity.LEFT:
                return 0;
            case Gravity.TOP:
                return 1;
            case Gravity.RIGHT:
                return 2;
            case Gravity.BOTTOM:
                return 3;
            default:
                return -1;
        }
    }
}
