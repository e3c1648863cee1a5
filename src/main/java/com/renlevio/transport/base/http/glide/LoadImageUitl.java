/*
 * Static helpers that route image loads through Glide into views, as image content, as a
 * background or as a raw file, plus two that hand a decoded Bitmap or Drawable to a callback. Each
 * view-based load first asks isDestoryed, which walks the view's context chain via findActivity,
 * and returns early when the host Activity is finishing or destroyed, so no request is started for
 * that screen. Most loads then pass the model through formatUrl, which prefixes bare relative
 * paths with a fixed CDN base and leaves absolute URLs, content URIs, /storage paths and
 * non-String models untouched. The class keeps no state, and every method is static and
 * independent.
 */
package com.renlevio.transport.base.http.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LoadImageUitl {

    /**
     * Returns false only when the context is an Activity, or a ContextWrapper whose direct base is
     * an Activity, and that Activity is finishing or destroyed. Unlike findActivity it looks only
     * one wrapper deep, and any other context, including the application context, counts as valid.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;

            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * A null Activity is treated as destroyed, so assertValidRequest returns false instead of
     * throwing.
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static void loadNine9Patch(String url, final View view) {
        if (isDestoryed(view)) return;
        // Fetches the raw file instead of a decoded bitmap so the nine-patch chunk can be read
        // here. Returning false from both callbacks still lets the submit target receive the
        // result. The listener runs on a worker thread, so the background is posted to the view.
        Glide.with(view).asFile().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // A decode failure or a null bitmap throws inside this try and is only
                    // printed, which leaves the view's background as it was.
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    // The chunk exists only when the file holds compiled nine-patch data. For an
                    // ordinary image it is null, isNinePatchChunk returns false, and the bitmap is
                    // set as a plain stretched BitmapDrawable.
                    byte[] chunk = bitmap.getNinePatchChunk();
                    if (NinePatch.isNinePatchChunk(chunk)) {
                        // The empty Rect gives the drawable zero padding, so the view's content is
                        // not pushed inward by the drawable.
                        NinePatchDrawable drawable = new NinePatchDrawable(view.getResources(), bitmap, chunk, new Rect(), null);
                        view.post(() -> view.setBackground(drawable));
                    } else {
                        view.post(() -> view.setBackground(new BitmapDrawable(view.getResources(), bitmap)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }


    /*
     * 根据图片宽和高，动态设置ImageView宽高比
     * */
    public static void loadImageRatio(ImageView imageView, String url, int error) {
        // The layout params are rewritten from the loaded bitmap's aspect ratio by
        // TransformationUtils. No formatUrl is applied, so url must already be a complete Glide
        // model.
        if (isDestoryed(imageView)) return;
        Glide.with(imageView).asBitmap().load(url).error(error).into(new TransformationUtils(imageView));

    }

    /**
     * An ImageViewTarget that sizes its view to the bitmap's width-to-height ratio before showing
     * it.
     */
    public static class TransformationUtils extends ImageViewTarget<Bitmap> {

        public TransformationUtils(ImageView imageView) {
            super(imageView);
        }

        @Override
        protected void setResource(@Nullable Bitmap bitmap) {
            // A null bitmap returns without touching either the layout or the image.
            if (bitmap == null) return;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // A zero dimension would make the ratio undefined or divide by zero, so the layout is
            // left alone and only the bitmap is shown.
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams parms = (ConstraintLayout.LayoutParams) params;
                    // Height 0 means match-constraint, so the ConstraintLayout derives the height
                    // from the width through dimensionRatio. For example, a 400x300 bitmap gives
                    // "400:300".
                    parms.height = 0;
                    parms.dimensionRatio = width + ":" + height;
                } else {
                    // Only a fixed positive width or height is scaled from. WRAP_CONTENT and
                    // MATCH_PARENT are negative, so when both sides use them the params stay
                    // unchanged.
                    if (params.width > 0) {
                        // 1.0f forces float division, because int division would give 0 whenever
                        // height is smaller than width. Example: a 400x300 bitmap in a 200 px wide
                        // view gives a height of 0.75 * 200 = 150, and the cast truncates any
                        // fraction.
                        params.height = (int) (1.0f * height / width * params.width);

                    } else if (params.height > 0) {
                        params.width = (int) (1.0f * width / height * params.height);
                    }

                }
                // Reassigning the params requests a new layout so the changed size takes effect.
                view.setLayoutParams(params);
            }
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 加载高斯模糊图片
     */
    public static void loadBlurImage(Object url, ImageView imageView, @DrawableRes int resid) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        // One resource covers loading, failure and a null model (fallback). RESOURCE caches the
        // blurred, cropped result on disk, so a repeat load skips the blur.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(resid)
                .error(resid)
                .fallback(resid);
        List<Transformation<Bitmap>> list = new ArrayList<>();
        // Blurs with radius 25 after downsampling by 3, then center crops. MultiTransformation
        // applies the list in this order.
        list.add(new BlurTransformation(25, 3));
        list.add(new CenterCrop());
        options.transform(new MultiTransformation(list));
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * A null view or null context counts as destroyed. A context chain with no Activity, such as
     * the application context, returns false, so the load goes ahead.
     */
    public static boolean isDestoryed(View view) {
        if (view == null || view.getContext() == null) return true;
        Activity activity = findActivity(view.getContext());
        if (activity == null) return false;
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found. A context that
     * is neither an Activity nor a wrapper yields null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        } else {
            return null;
        }
    }


    /**
     * Same as loadBlurImage without the blur: center crop only, with placeholder, error and
     * fallback all set to resid.
     */
    public static void loadUserBg(Object url, ImageView imageView, @DrawableRes int resid) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(resid)
                .error(resid)
                .fallback(resid);
        List<Transformation<Bitmap>> list = new ArrayList<>();
        list.add(new CenterCrop());
        options.transform(new MultiTransformation(list));
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * radis is in pixels. CenterCrop runs first, so the corners are rounded on the bitmap already
     * cropped to the view's size; in the reverse order the crop could cut the rounded corners
     * away.
     */
    public static void loadRoundCornerImage(Object url, int radis, ImageView imageView, @DrawableRes int error) {
        if (isDestoryed(imageView)) return;
        url = formatUrl(url);
        RoundedCorners roundedCorners = new RoundedCorners(radis);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners).error(error);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    public static void loadRoundCornerImage(Object url, ImageView imageView, @DrawableRes int error) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        // The radius comes from the dp_4 dimension, converted to whole pixels by
        // getDimensionPixelOffset. It is read through the application context, not the view's.
        RoundedCorners roundedCorners = new RoundedCorners(BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));

        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners).error(error);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    public static void loadRoundCornerImageFitCenter(Object url, ImageView imageView, @DrawableRes int error) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        RoundedCorners roundedCorners = new RoundedCorners(BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));

        // FitCenter keeps the whole image and can leave it smaller than the view on one axis. The
        // corners are then rounded on that fitted bitmap, not on the view bounds.
        RequestOptions options = new RequestOptions().transform(new FitCenter(), roundedCorners).error(error);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    public static Object formatUrl(Object url) {
        if (url instanceof String && !StringUtil.isEmpty(String.valueOf(url))) {
            if (!String.valueOf(url).startsWith("http") && !isContent("" + url) && !((String) url).startsWith("/storage")) {
                return "https://cdn.imagehost.example/" + url;
            }
        }
        return url;
    }

    /**
     * String overload with the same rule, chosen at compile time when the argument's static type
     * is String, as in downloadDrawable. An empty or null url is returned unchanged.
     */
    public static String formatUrl(String url) {
        if (!TextUtils.isEmpty(url) && !String.valueOf(url).startsWith("http") && !isContent("" + url) && !url.startsWith("/storage")) {
            return "https://cdn.imagehost.example/" + url;
        } else {
            return url;
        }
    }

    public static void loadAvatar(Object url, ImageView imageView) {
        if (isDestoryed(imageView)) return;
        // The default avatar from the stored user info serves as placeholder, error and fallback.
        // loadImage repeats the lifecycle check and the URL formatting.
        loadImage(url, imageView, SpUtils.getUserInfo().getDefaultAvatar());
    }

    public static void loadAvatar(Object url, ImageView imageView, String deftaultDir) {
        if (isDestoryed(imageView)) return;
        // Same as above, except that deftaultDir is passed to the default avatar lookup.
        loadImage(url, imageView, SpUtils.getUserInfo().getDefaultAvatar(deftaultDir));
    }

    /**
     * 渐变显示
     */
    public static void loadImageFade(Object url, ImageView imageView, @DrawableRes int resid) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        RequestOptions options = new RequestOptions();
        // These calls change options in place, which is why their return value is not reassigned.
        options.placeholder(resid).error(resid);

        // crossFade(200) fades from the placeholder to the loaded image over 200 ms.
        Glide.with(imageView).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade(200)).into(imageView);
    }

    public static boolean isContent(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return path.startsWith("content://");
    }

    /**
     * 渐变显示
     */
    public static void loadImageFade(Object url, ImageView imageView) {
        if (isDestoryed(imageView)) return;
        url = formatUrl(url);
        // The same 200 ms cross-fade, without a placeholder or error image.
        Glide.with(imageView).load(url).transition(new DrawableTransitionOptions().crossFade(200)).into(imageView);
    }

    /**
     * 加载本地图片，网络图片,资源图标等
     */
    public static void loadImage(Object url, ImageView imageView, @DrawableRes int resid) {
        if (isDestoryed(imageView)) return;
        url = formatUrl(url);
        RequestOptions options = new RequestOptions();
        // Glide shows placeholder while loading, error on failure and fallback when the model is
        // null.
        options.placeholder(resid).error(resid).fallback(resid);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * 加载图片，不做变换
     */
    public static void loadImgeDontTransform(Object url, ImageView imageView) {
        if (isDestoryed(imageView)) return;
        url = formatUrl(url);
        // dontTransform drops the transformations Glide would infer from the ImageView's
        // scaleType. The decoded image arrives unchanged, and the view's scaleType alone scales it
        // on screen.
        Glide.with(imageView).load(url).dontTransform().into(imageView);

    }

    /*加载图片作为背景*/
    public static void loadBg(Object url, View bgView) {
        if (isDestoryed(bgView)) return;
        url = formatUrl(url);
        // CustomViewTarget waits for the view to be measured to get a target size. The result
        // becomes the background instead of image content.
        Glide.with(bgView).asDrawable().load(url).into(new CustomViewTarget<View, Drawable>(bgView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

        });


    }

    /**
     * 加载图片
     */
    public static void loadImage(Object url, ImageView imageView) {
        if (isDestoryed(imageView)) return;

        url = formatUrl(url);

        Glide.with(imageView).load(url).into(imageView);

    }

    /**
     * 加载图片
     */
    public static void loadImage(int resid, ImageView imageView) {
        if (isDestoryed(imageView)) return;
        // A resource id skips formatUrl and is loaded directly.
        Glide.with(imageView).load(resid).into(imageView);

    }

    /**
     * 圆形图片
     */
    public static void loadImageCircle(Object url, ImageView imageView) {
        if (isDestoryed(imageView)) return;
        url = formatUrl(url);
        // circleCropTransform center-crops to a square and masks it to a circle.
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Result callback for the download helpers, where T is Bitmap or Drawable depending on the
     * method.
     */
    public interface OnDownload<T> {
        void onDownloadSucceed(T bitmap);

        void onDownloadFailed();

    }

    /*异步下载图片*/
    public static void downloadBitmap(Context context, Object url, OnDownload<Bitmap> onDownload) {
        // There is no isDestoryed check here. Glide.with(context) ties the request to that
        // context's lifecycle, the unsized SimpleTarget loads at the original size, and a null
        // onDownload drops the result.
        url = formatUrl(url);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (onDownload != null)
                            onDownload.onDownloadSucceed(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (onDownload != null)
                            onDownload.onDownloadFailed();
                    }
                });
    }

    public static void downloadDrawable(Context context, String url, OnDownload<Drawable> onDownload) {
        // This resolves to the String overload of formatUrl.
        url = formatUrl(url);
        Glide.with(context).asDrawable().load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (onDownload != null)
                    onDownload.onDownloadSucceed(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (onDownload != null)
                    onDownload.onDownloadFailed();
            }
        });
    }
}
