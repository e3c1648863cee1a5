/*
 * Shows toasts through the ToastUtils library, each entry point pairing one style class
 * (DialogToastStyle, SuccessDialogToastStyle or SystemToastStyle) with one strategy class
 * (LongToastStrategy or ShortToastStrategy). Every method first checks the style and strategy
 * already installed in ToastUtils and keeps them if they are of the wanted class, otherwise
 * creating new ones. It then installs both before showing. These settings are global and stay
 * after the call, so a later ToastUtils.show made elsewhere inherits whatever the last method here
 * chose.
 */
package com.renlevio.transport.base.action;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastStrategy;
import com.hjq.toast.config.IToastStyle;
import com.renlevio.transport.base.config.DialogToastStyle;
import com.renlevio.transport.base.config.LongToastStrategy;
import com.renlevio.transport.base.config.ShortToastStrategy;
import com.renlevio.transport.base.config.SuccessDialogToastStyle;
import com.renlevio.transport.base.config.SystemToastStyle;
import com.renlevio.transport.base.utils.StringUtil;

public class ToastAction {

    /**
     * Null or zero-length text is ignored; otherwise the text shows with DialogToastStyle and
     * LongToastStrategy.
     */
    public static void toast(CharSequence text) {
        if (text != null && text.length() != 0) {
            // Reusing an installed instance of the wanted class keeps that same object instead of
            // allocating a new one on every call.
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof DialogToastStyle)) {
                toastStyle = new DialogToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof LongToastStrategy)) {
                toastStrategy = new LongToastStrategy();
            }
            // The strategy is installed before the style, and both stay installed in ToastUtils
            // after this call returns.
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(text);
        }
    }

    /**
     * Same as toast(CharSequence) but with ShortToastStrategy.
     */
    public static void toastShort(CharSequence text) {
        if (text != null && text.length() != 0) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof DialogToastStyle)) {
                toastStyle = new DialogToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof ShortToastStrategy)) {
                toastStrategy = new ShortToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(text);
        }
    }

    /**
     * Emptiness is tested on message.toString() via StringUtil.isEmpty, so a non-null object whose
     * text is empty is skipped; the object itself, not its string, goes to ToastUtils.show.
     */
    public static void toastSuccess(Object message) {
        if (message != null && !StringUtil.isEmpty(message.toString())) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof SuccessDialogToastStyle)) {
                toastStyle = new SuccessDialogToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof LongToastStrategy)) {
                toastStrategy = new LongToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(message);
        }
    }

    /**
     * SuccessDialogToastStyle paired with ShortToastStrategy, with the same toString() check.
     */
    public static void toastSuccessShort(Object message) {
        if (message != null && !StringUtil.isEmpty(message.toString())) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof SuccessDialogToastStyle)) {
                toastStyle = new SuccessDialogToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof ShortToastStrategy)) {
                toastStrategy = new ShortToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(message);
        }
    }

    /**
     * SystemToastStyle paired with ShortToastStrategy.
     */
    public static void toastSystem(Object message) {
        if (message != null && !StringUtil.isEmpty(message.toString())) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof SystemToastStyle)) {
                toastStyle = new SystemToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof ShortToastStrategy)) {
                toastStrategy = new ShortToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(message);
        }
    }

    /**
     * SystemToastStyle paired with LongToastStrategy.
     */
    public static void toastSystemLong(Object message) {
        if (message != null && !StringUtil.isEmpty(message.toString())) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof SystemToastStyle)) {
                toastStyle = new SystemToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof LongToastStrategy)) {
                toastStrategy = new LongToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(message);
        }
    }

    /**
     * Unlike the other methods there is no check here, so any resId value, including 0, is passed
     * straight to ToastUtils.show.
     */
    public static void toast(int resId) {
        IToastStyle toastStyle = ToastUtils.getStyle();
        if (!(toastStyle instanceof DialogToastStyle)) {
            toastStyle = new DialogToastStyle();
        }
        IToastStrategy toastStrategy = ToastUtils.getStrategy();
        if (!(toastStrategy instanceof LongToastStrategy)) {
            toastStrategy = new LongToastStrategy();
        }
        ToastUtils.setStrategy(toastStrategy);
        ToastUtils.setStyle(toastStyle);
        ToastUtils.show(resId);
    }

    /**
     * Overload resolution picks this only for arguments not typed as CharSequence; a String
     * argument goes to toast(CharSequence) instead, since String is the more specific match.
     */
    public static void toast(Object message) {
        if (message != null && !StringUtil.isEmpty(message.toString())) {
            IToastStyle toastStyle = ToastUtils.getStyle();
            if (!(toastStyle instanceof DialogToastStyle)) {
                toastStyle = new DialogToastStyle();
            }
            IToastStrategy toastStrategy = ToastUtils.getStrategy();
            if (!(toastStrategy instanceof LongToastStrategy)) {
                toastStrategy = new LongToastStrategy();
            }
            ToastUtils.setStrategy(toastStrategy);
            ToastUtils.setStyle(toastStyle);
            ToastUtils.show(message);
        }
    }
}
