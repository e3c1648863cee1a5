// Stand-in for the ToastUtils library (com.hjq.toast): only what this app calls.
package com.hjq.toast;

import com.hjq.toast.config.IToastStrategy;

/** The default strategy: the interface's length-based duration. */
public class ToastStrategy implements IToastStrategy {
}
