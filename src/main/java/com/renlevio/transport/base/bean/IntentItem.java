package com.renlevio.transport.base.bean;

import android.app.Activity;

import androidx.annotation.DrawableRes;

/**
 * A menu entry: icon, title and the screen it opens; extra carries a value for entries that
 * share one screen.
 */
public class IntentItem {

    @DrawableRes
    private final int icon;
    private final String title;
    private final Class<? extends Activity> itemClass;
    private final String extra;

    public IntentItem(@DrawableRes int icon, String title, Class<? extends Activity> itemClass) {
        this(icon, title, itemClass, null);
    }

    public IntentItem(@DrawableRes int icon, String title, Class<? extends Activity> itemClass, String extra) {
        this.icon = icon;
        this.title = title;
        this.itemClass = itemClass;
        this.extra = extra;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Activity> getItemClass() {
        return itemClass;
    }

    public String getExtra() {
        return extra;
    }
}
