/*
 * Wraps the shared bottom city picker in area mode, with city and district required, and passes
 * its pick on to a CitySelectListener set through the Builder. show and dismiss go straight to the
 * wrapped picker, so the Builder holds no state beyond the listener.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;

import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;

/**
 * Province, city and district picker (the bottom province/city/area picker, district required
 * where the city has districts).
 */
public final class AddressCityDialog {

    public interface CitySelectListener {
        /**
         * area is null when the city has no districts.
         */
        void onSelected(CityBean province, CityBean city, CityBean area);
    }

    public static final class Builder {

        private final BottomSelectCityDialog.Builder mDialog;
        private CitySelectListener mListener;

        public Builder(Context context) {
            // The picker's callback is installed once and reads mListener only when a pick
            // arrives. So setListener may come before or after construction, but a pick made with
            // no listener is dropped.
            mDialog = new BottomSelectCityDialog.Builder(context)
                    .setSelectMode(BottomSelectCityDialog.Builder.SELECT_AREA_MODE)
                    .setCityNotNull(true)
                    .setAreaNoNull(true)
                    .setSelectedListener((province, city, area) -> {
                        if (mListener != null) {
                            mListener.onSelected(province, city, area);
                        }
                    });
        }

        public Builder setListener(CitySelectListener listener) {
            mListener = listener;
            return this;
        }

        public void show() {
            mDialog.show();
        }

        public void dismiss() {
            mDialog.dismiss();
        }
    }
}
