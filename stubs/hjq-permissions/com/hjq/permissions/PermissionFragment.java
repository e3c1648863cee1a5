// Stand-in for the XXPermissions library (com.hjq.permissions): only what this app calls.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Headless fragment that asks the system for runtime permissions and reports the answer. */
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x3A11;

    private final List<String> mPermissions = new ArrayList<>();
    private final List<String> mRuntime = new ArrayList<>();
    private OnPermissionCallback mCallback;
    private boolean mRequested;

    static void launch(FragmentActivity activity, List<String> permissions, List<String> runtime,
                       OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions.addAll(permissions);
        fragment.mRuntime.addAll(runtime);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system after the request was lost: nothing to report to.
            detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mRequested && mCallback != null) {
            mRequested = true;
            requestPermissions(mRuntime.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        FragmentActivity activity = getActivity();
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        detach();
        if (activity == null) {
            return;
        }
        boolean never = true;
        for (String permission : XXPermissions.getDenied(activity, mRuntime)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = false;
            }
        }
        XXPermissions.dispatch(activity, mPermissions, callback, never);
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
