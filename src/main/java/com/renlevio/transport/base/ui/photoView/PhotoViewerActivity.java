/*
 * Opens a full-screen pager of image paths or URLs that are passed through the intent as a string
 * list plus a start index. The three start overloads all end in the list version, which refuses
 * null or empty input. The media overload first turns each picked item into a path. onCreate
 * closes at once when no images arrive and clamps the index into range. An inline adapter builds
 * one full-size ImageView per page, loads it with Glide, and closes the activity when it is
 * tapped. A text indicator follows the current page through a page-change callback.
 */
package com.renlevio.transport.base.ui.photoView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: swipe between the images, tap one to close. The images are paths or
 * URLs, loaded with Glide.
 */
public final class PhotoViewerActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_POSITION = "position";

    /**
     * Shows one image.
     */
    public static void start(Context context, String image) {
        ArrayList<String> images = new ArrayList<>(1);
        images.add(image);
        start(context, images, 0);
    }

    /**
     * Shows the images, starting at the given index.
     */
    public static void start(Context context, ArrayList<String> images, int position) {
        // Null or empty lists never start the activity; the media overload relies on this for an
        // empty media list.
        if (images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, images);
        intent.putExtra(INTENT_KEY_POSITION, position);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows picked media, starting at the given index.
     */
    public static void start(Context context, List<LocalMedia> medias, int position) {
        if (medias == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>(medias.size());
        for (LocalMedia media : medias) {
            // Each picked item becomes a single string through AndroidUtil.getPathFromMedia,
            // keeping the list order so the position still points at the same item.
            images.add(AndroidUtil.getPathFromMedia(media));
        }
        start(context, images, position);
    }

    private TextView mIndicatorView;
    private List<String> mImages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_photo_viewer);

        mImages = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        // Without images there is nothing to page through, so the activity closes before any views
        // are looked up.
        if (mImages == null || mImages.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested index into the list. With 3 images, 7 becomes 2 and -1 becomes 0.
        int position = Math.max(0, Math.min(mImages.size() - 1,
                getIntent().getIntExtra(INTENT_KEY_POSITION, 0)));

        mIndicatorView = findViewById(R.id.tv_photo_indicator);
        ViewPager2 pagerView = findViewById(R.id.vp_photo_pager);
        pagerView.setAdapter(new PhotoAdapter());
        pagerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                updateIndicator(index);
            }
        });
        // false jumps straight to the start page without a scroll animation.
        pagerView.setCurrentItem(position, false);
        // The indicator is set directly here, so it is right from the first frame without
        // depending on the callback.
        updateIndicator(position);
    }

    private void updateIndicator(int index) {
        // The displayed index is one-based, so index 0 of 5 images is passed as 1 and 5.
        mIndicatorView.setText(getString(R.string.photo_viewer_indicator, index + 1, mImages.size()));
    }

    private final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a plain ImageView made in code that fills the pager and fits the whole
            // image inside it.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Glide.with(view) ties the request to the view's host lifecycle, and loading into the
            // same recycled view replaces any earlier request for it.
            Glide.with(holder.itemView)
                    .load(mImages.get(position))
                    .into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }
}
