// Stand-in for the XXPermissions library (com.hjq.permissions): only what this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks permissions with ContextCompat.checkSelfPermission. Missing runtime permissions are asked
 * from the system when the context leads to a FragmentActivity (through a headless fragment that
 * gets the answer); without one they are reported as denied.
 */
public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (permission != null && !mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = getDenied(mContext, mPermissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        List<String> runtime = new ArrayList<>(denied);
        // This stub never asks for SYSTEM_ALERT_WINDOW and only reports its current state, unlike
        // XXPermissions, which opens the system settings page so the user can grant it.
        runtime.remove(Permission.SYSTEM_ALERT_WINDOW);
        Activity activity = findActivity(mContext);
        if (runtime.isEmpty() || !(activity instanceof FragmentActivity)
                || activity.isFinishing() || activity.isDestroyed()) {
            dispatch(mContext, mPermissions, callback, false);
            return;
        }
        PermissionFragment.launch((FragmentActivity) activity, mPermissions, runtime, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        // From Android 11 on, the app writes to shared storage without this permission and the
        // system no longer grants it.
        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Reports the current state of the permissions: granted ones first, then denied ones. */
    static void dispatch(Context context, List<String> permissions, OnPermissionCallback callback,
                         boolean never) {
        if (callback == null) {
            return;
        }
        List<String> denied = getDenied(context, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
