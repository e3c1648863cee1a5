package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default behaviour of optional list-dialog callbacks, for listeners that override a callback
 * but still want what the default does.
 */
public final class SelectListenerDefaults {

    private SelectListenerDefaults() {
    }

    /**
     * Default of {@link BottomSelecctDialog.OnListener#onCancel(BaseDialog)}: the sheet is already
     * closed when it is called, so nothing more is done.
     */
    public static void onCancel(BottomSelecctDialog.OnListener listener, BaseDialog dialog) {
    }
}
