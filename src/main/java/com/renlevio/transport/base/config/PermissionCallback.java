package com.renlevio.transport.base.config;

import com.hjq.permissions.OnPermissionCallback;
import com.renlevio.transport.base.action.ToastAction;

import java.util.List;

/**
 * Permission callback that tells the user when permissions are denied; subclasses implement
 * onGranted.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            ToastAction.toast("权限已被永久拒绝，请在系统设置中手动授予");
        } else {
            ToastAction.toast("权限获取失败，请授予所需权限");
        }
    }
}
