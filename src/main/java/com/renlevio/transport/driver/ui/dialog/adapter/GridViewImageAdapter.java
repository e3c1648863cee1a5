/*
 * Shows a list of picked media as a grid with a trailing add tile, which the grid has only while
 * the list holds fewer than selectMax entries. getItemCount and isShowAddItem both work from the
 * list size, so the add tile always sits at the position equal to that size. Binding the add tile
 * wires it to the OnAddPicClickListener. Binding a media tile loads its thumbnail or the audio
 * placeholder, shows a duration label for video and audio, and wires a delete control that removes
 * the entry from the list in place. setList keeps the caller's list without copying it, so
 * getDataList returns that same list, deletions included.
 */
package com.renlevio.transport.driver.ui.dialog.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.PlayAudioActivity;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageAdapter extends RecyclerView.Adapter<GridViewImageAdapter.ViewHolder> {

    /**
     * Both view types inflate the same layoutId, and onBindViewHolder tells them apart by this
     * value alone.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound that hides the add tile once reached; defaults to 9 unless setSelectMax is
     * called.
     */
    private int selectMax = 9;
    private int layoutId = R.layout.item_image_gridview;

    /**
     * Shared by every thumbnail load: centre-cropped, with a gray placeholder shown until the
     * image arrives.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.gray);

    private OnAddPicClickListener mOnAddPicClickListener;
    protected OnItemClickListener mItemClickListener;

    /**
     * The given layout must contain views with the ids imageview, iv_del and tv_duration, because
     * ViewHolder looks them up.
     */
    public GridViewImageAdapter(int layoutId, OnAddPicClickListener onAddPicClickListener) {
        mOnAddPicClickListener = onAddPicClickListener;
        this.layoutId = layoutId;
    }

    public GridViewImageAdapter(OnAddPicClickListener onAddPicClickListener) {
        mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Sends no notify, so a new bound shows only on the next refresh; callers set it before any
     * data arrives.
     */
    public GridViewImageAdapter setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    /**
     * A null list is accepted: getItemCount then returns 1, so only the add tile shows.
     */
    public GridViewImageAdapter setList(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
        return this;
    }

    public List<LocalMedia> getDataList() {
        return list;
    }

    /**
     * Null or empty input returns at once, with no refresh; otherwise a missing list is created
     * before appending.
     */
    public GridViewImageAdapter addItem(List<LocalMedia> ds) {
        if (ds == null || ds.isEmpty()) {
            return this;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(ds);
        notifyDataSetChanged();
        return this;
    }

    public GridViewImageAdapter addItem(LocalMedia ds) {
        if (ds == null) {
            return this;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (ds != null) {
            list.add(ds);
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 5: no list gives 1, three items give 4 (three media plus the add
        // tile), and five items give 5 with no add tile.
        if (list == null) {
            return 1;
        } else if (list.size() < selectMax) {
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null and an empty list both give size 0, so position 0 is the add tile; when the list is
     * full, no position equals the size.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null || list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.ic_add_pic);
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // Holders are recycled between both types, so each branch sets the scale type,
            // visibility and listeners again; INVISIBLE hides the delete control but keeps its
            // space in the layout.
            holder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time because the bound position goes stale after
                    // earlier deletions; NO_POSITION means the holder is already leaving the
                    // adapter.
                    int index = holder.getBindingAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds every tile from the removed index onward, so the media and
                        // position captured by their click listeners match their new places.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });

            LocalMedia media = list.get(position);
            String path = AndroidUtil.getPathFromMedia(media);
            int chooseModel = media.getChooseModel();
            // Shown only for video mime types here; the audio branch below turns it on again.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            holder.tvDuration.setText(DateUtils.formatDurationTime(media.getDuration()));
            // Audio is detected from the choose model, not the mime type, and gets a fixed
            // placeholder instead of a Glide load.
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (R.drawable.picture_icon_audio, 0, 0, 0);
                holder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (R.drawable.picture_icon_video, 0, 0, 0);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.mImg);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Current position is passed to a custom listener, which replaces all the
                    // built-in viewers below.
                    int bPos = holder.getBindingAdapterPosition();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(bPos, v);
                    } else {
                        int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                        switch (pictureType) {
                            case PictureConfig.TYPE_VIDEO:
                                PictureSelector.create(LoadImageUitl.findActivity(v.getContext()))
                                        .themeStyle(R.style.picture_QQ_style)
                                        .externalPictureVideo(path);
                                break;
                            case PictureConfig.TYPE_AUDIO:
                                Intent intent = new Intent(v.getContext(), PlayAudioActivity.class);
                                intent.putExtra("audioPath", path);
                                // NEW_TASK lets the start work even when the view's context is not
                                // an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                v.getContext().startActivity(intent);
                                break;
                            default:
                                // Collects the path of every entry and opens the photo viewer at
                                // this tile's bound position.
                                ArrayList<String> images = new ArrayList<>(getItemCount());
                                for (int i = 0; i < getDataList().size(); i++) {
                                    images.add(AndroidUtil.getPathFromMedia(getDataList().get(i)));
                                }
                                PhotoViewerActivity.start(v.getContext(), images, position);
                        }
                    }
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

    /**
     * Inner class that finds its three views by id once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View ll_del;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.imageview);
            ll_del = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
