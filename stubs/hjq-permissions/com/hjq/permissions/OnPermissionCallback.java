// Stand-in for the XXPermissions library (com.hjq.permissions): only what this app calls.
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request. */
public interface OnPermissionCallback {

    /**
     * Some or all permissions are granted.
     *
     * @param permissions the granted ones
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some permissions are denied.
     *
     * @param permissions the denied ones
     * @param never       true when the system will not ask again ("don't ask again")
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
