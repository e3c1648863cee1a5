package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;

import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker with a chosen depth: 1 province, 2 province and city, 3 province, city and
 * district. Shown with the bottom province/city/area picker.
 */
public final class CityLevelDialog {

    public interface CitySelectListener {
        /**
         * The picked regions from the top level down, one per level. A region without the next
         * level (a city with no districts) ends the array early.
         */
        void onSelected(CityBean... cities);
    }

    public static final class Builder {

        private final BottomSelectCityDialog.Builder mDialog;
        private final int mLevel;
        private CitySelectListener mListener;

        /**
         * @param level 1 to 3; values outside are taken as the nearest
         */
        public Builder(Context context, int level) {
            mLevel = Math.max(1, Math.min(3, level));
            mDialog = new BottomSelectCityDialog.Builder(context)
                    .setSelectMode(mLevel == 3 ? BottomSelectCityDialog.Builder.SELECT_AREA_MODE
                            : BottomSelectCityDialog.Builder.SELECT_CITY_MODE)
                    .setCityNotNull(mLevel >= 2)
                    .setAreaNoNull(mLevel == 3)
                    .setSelectedListener(this::onAddressSelected);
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

        private void onAddressSelected(CityBean province, CityBean city, CityBean area) {
            if (mListener == null) {
                return;
            }
            List<CityBean> picked = new ArrayList<>(3);
            for (CityBean bean : new CityBean[]{province, city, area}) {
                if (bean == null || picked.size() == mLevel) {
                    break;
                }
                picked.add(bean);
            }
            mListener.onSelected(picked.toArray(new CityBean[0]));
        }
    }
}
