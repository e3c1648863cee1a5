/*
 * RecyclerView adapter for a grid of attached images followed by one trailing add cell. It keeps a
 * list of AttachFileBean and converts LocalMedia entries with parseFromLocalMedia. The add cell is
 * shown only while the list holds fewer than selectMax items, which defaults to 9. Tapping the add
 * cell calls OnAddPicClickListener. A picture cell loads its image, removes itself through its
 * delete view, and on tap opens PhotoViewerActivity with every path, starting at the tapped one.
 * All cells inflate one layout.
 */
package com.renlevio.transport.driver.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GridAttachFileAdapter extends RecyclerView.Adapter<GridAttachFileAdapter.ViewHolder> {

    /**
     * View type of the trailing add cell.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    protected OnItemClickListener mItemClickListener;
    private List<AttachFileBean> list = new ArrayList<>();
    /**
     * Once the list reaches this many items, getItemCount drops the add cell.
     */
    private int selectMax = 9;

    private OnAddPicClickListener mOnAddPicClickListener;
    private int layoutId;

    public GridAttachFileAdapter(int layoutId, OnAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.layoutId = layoutId;
    }

    public GridAttachFileAdapter(OnAddPicClickListener mOnAddPicClickListener) {
        layoutId = R.layout.item_image_gridview;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Replaces the whole contents; a null or empty input leaves the grid with only the add cell.
     */
    public void setLocalMediaList(List<LocalMedia> list) {
        this.list.clear();
        if (list != null && !list.isEmpty()) {
            for (LocalMedia lm : list) {
                AttachFileBean parseFromLocalMedia = AttachFileBean.parseFromLocalMedia(lm);
                this.list.add(parseFromLocalMedia);
            }
        }
        notifyDataSetChanged();
    }

    public void setAttachFileList(List<AttachFileBean> list) {
        this.list.clear();
        if (list != null)
            this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, so a caller's edits change what the grid shows after
     * the next refresh.
     */
    public List<AttachFileBean> getDataList() {
        return list;
    }


    /**
     * Appends converted items; a null or empty input returns before any refresh.
     */
    public void addItem(List<LocalMedia> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            for (LocalMedia lm : list) {
                AttachFileBean parseFromLocalMedia = AttachFileBean.parseFromLocalMedia(lm);
                this.list.add(parseFromLocalMedia);
            }
        }
        notifyDataSetChanged();
    }

    public void addItem(AttachFileBean bean) {
        list.add(bean);
        notifyDataSetChanged();
    }

    public void addItem(LocalMedia media) {
        if (media == null) {
            return;
        }
        if (media != null) {
            list.add(AttachFileBean.parseFromLocalMedia(media));
        }
        notifyDataSetChanged();
    }

    /**
     * Counts files only, without the add cell.
     */
    public int getRealItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * With selectMax 9 and 3 files this gives 4 cells, where positions 0 to 2 are pictures and 3
     * is the add cell; with 9 files it gives 9 cells and no add cell.
     */
    public int getItemCount() {
        if (list == null) return 1;
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and binding tells them apart.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Only the position equal to the list size is the add cell. When the list is full, that
     * position is beyond getItemCount, so no cell is the add cell.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null || list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.imageview);
            ll_del = view.findViewById(R.id.iv_del);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.ic_add_pic);
            viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete view on the add cell but keeps its space in the layout.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current position at click time, because earlier deletions may have
                    // shifted this item since it was bound.
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the cells from the removed index onward so each one picks up its
                        // shifted position.
                        notifyItemRangeChanged(position, list.size());
                    }
                }
            });
            // The line color shows while the image at getFinalPath loads.
            LoadImageUitl.loadImage(list.get(position).getFinalPath(), viewHolder.mImg, R.color.common_line_color);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The optional listener is told first, and the viewer then opens whether or
                    // not a listener is set.
                    int position = viewHolder.getBindingAdapterPosition();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, view);
                    }
                    // Passes every path so the viewer can page through all files, starting at the
                    // tapped index.
                    ArrayList<String> arrayList = new ArrayList<>(list.size());
                    for (AttachFileBean bean : list) {
                        arrayList.add(bean.getFinalPath());
                    }
                    PhotoViewerActivity.start(view.getContext(), arrayList, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }
}
