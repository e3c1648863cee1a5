/*
 * Lists saved routes with a paging footer and an edit mode that swaps the per-row controls for
 * checkboxes. Selection is held in selectedList, and every change to it rebinds the whole list so
 * convert can redraw the check marks. convert hides the divider under the last data row, which is
 * why addData rebinds the previous last row when a new page arrives. Each row shows the start and
 * end addresses joined by a vertically centred arrow image, then truck length and type.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OftenRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RouteAdapter extends BaseLoadMoreAdapter<OftenRoute, BaseViewHolder> {

    /**
     * Holds the route objects rather than positions, so matching relies on OftenRoute equality;
     * getSelectedList hands out this live list.
     */
    List<OftenRoute> selectedList = new ArrayList<>();
    private boolean editMode = false;
    public RouteAdapter() {
        super(R.layout.item_route);
        addChildClickViewIds(R.id.btnEdit, R.id.ivVoice);
    }

    /**
     * Rebinds every row because checkbox, edit button, voice icon and badge visibility all depend
     * on editMode.
     */
    public void toggleMode() {

        editMode = !editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isSelectedAll() {

        // With no items this is false, so toggleSelectAll then calls selectAll, which selects
        // nothing.
        return getItemCount() > 0 && selectedList.size() == getItemCount();
    }

    public void toggleSelectAll() {
        if (isSelectedAll()) {
            clearSelected();
        } else {
            selectAll();
        }
    }

    public List<OftenRoute> getSelectedList() {
        return selectedList;
    }

    public void clearSelected() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    private void selectAll() {
        selectedList.clear();
        List<OftenRoute> list = getData();
        for (int i = 0; list != null && i < list.size(); i++) {
            selectedList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    public void toggleCheckState(OftenRoute bean) {
        // remove returns true when the bean was present, so one call both tests and deselects.
        if (selectedList.remove(bean)) {
            notifyDataSetChanged();
        } else {
            selectedList.add(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * The row that was last before the page arrived is rebound, so its divider shows again.
     */
    @Override
    public void addData(@NonNull Collection<? extends OftenRoute> newData) {
        // The adapter position of the current last data row must be taken before super.addData
        // changes the size. For example, one header and 5 rows give 5. With no data the result
        // falls below the header count, so nothing is rebound.
        int oldLast = getHeaderLayoutCount() + getData().size() - 1;
        super.addData(newData);
        if (oldLast >= getHeaderLayoutCount()) {
            notifyItemChanged(oldLast);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OftenRoute bean) {
        int pos = holder.getBindingAdapterPosition();
        // The divider is hidden only at the last data position; with one header and 5 rows, that
        // is position 5.
        holder.setGone(R.id.line, pos == getHeaderLayoutCount() + getData().size() - 1);
        //处理省市区和地址的格式
        MyImageSpan span = new MyImageSpan(BaseApplication.getMyAppContext(), R.drawable.img_arrow);
        // The span replaces the middle one of the three spaces, covering pivot+1 to pivot+2. For
        // example, start "AB" gives pivot 2, so the span covers index 3. An empty start address
        // gives pivot 0.
        SpannableString ss = new SpannableString(bean.getStartAddress() + "   " + bean.getEndAddress());
        int pivot = StringUtil.isEmpty(bean.getStartAddress()) ? 0 : bean.getStartAddress().length();
        ss.setSpan(span, pivot + 1, pivot + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tvAddress, ss);
        // 处理车信息
        if ("不限".equals(bean.getTruckSize())) {
            bean.setTruckSize(null);
        }
        if ("不限".equals(bean.getTruckType())) {
            bean.setTruckType(null);
        }
        // Commas become slashes, and sizes get a 米 suffix; for example, size "4.2,6.8" becomes
        // "4.2/6.8米". Empty values fall back to the unrestricted labels.
        String truckInfo = StringUtil.formatStr(" | ", (StringUtil.isEmpty(bean.getTruckSize()) ? "不限车长" : bean.getTruckSize().replace(",", "/") + "米"), (StringUtil.isEmpty(bean.getTruckType()) ? "不限车型" : bean.getTruckType().replace(",", "/")));
        holder.setText(R.id.tvTruckInfo, truckInfo);
        holder.setGone(R.id.tvTruckInfo, StringUtil.isEmpty(truckInfo));
        // 右侧编辑按钮
        holder.setGone(R.id.checkbox, !editMode);
        holder.setGone(R.id.btnEdit, !editMode);
        // The right area is hidden only outside edit mode for routes with no cargo; in edit mode
        // it stays shown.
        holder.setGone(R.id.right, !editMode && bean.getCargoCount() == 0);

        // setVisible keeps the icon's space when hidden, unlike the setGone calls above.
        holder.setVisible(R.id.ivVoice, !editMode);
        ImageView ivVoice = holder.getView(R.id.ivVoice);
        ivVoice.setSelected(bean.isOpen());
        holder.setVisible(R.id.tvMsg, !editMode && bean.getCargoCount() > 0);
        // Counts of 100 or more read "99+"; for example, 100 shows "99+" and 99 shows "99". The
        // text is set even when the badge is hidden.
        holder.setText(R.id.tvMsg, bean.getCargoCount() >= 100 ? "99+" : (bean.getCargoCount() + ""));
        ImageView ivCheckbox = (ImageView) holder.findView(R.id.checkbox);
        // The check state is updated only in edit mode, since the checkbox is hidden otherwise.
        if (editMode) {
            ivCheckbox.setSelected(selectedList.contains(bean));
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Replaces the default load-more footer with an EmptyLoadMoreView.
        BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
        loadMoreModule.setLoadMoreView(new EmptyLoadMoreView());
        return loadMoreModule;
    }

    /**
     * An image span that centres its drawable on the middle of the glyphs instead of sitting on
     * the baseline.
     */
    class MyImageSpan extends ImageSpan {
        public MyImageSpan(Context context, int drawable) {
            super(context, drawable, ImageSpan.ALIGN_BASELINE);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // Here y is the baseline, so (y+ascent + y+descent)/2 is the glyph midpoint, and
            // subtracting half the drawable height centres the image. For example, y=40,
            // ascent=-30 and descent=8 give a midpoint of 29, so a drawable 20 high is drawn from
            // 19.
            int transY = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
            // The translation is undone on restore so that later drawing on the shared canvas is
            // not shifted.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
