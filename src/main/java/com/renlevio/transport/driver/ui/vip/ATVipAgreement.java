/*
 * Shows the membership agreement and collects the driver's signature for it. Callers open it
 * through sign(), which passes the chosen price plan, or showAgreement(), which passes none.
 * initData downloads the agreement image when a plan is present and asks SignatureLogic for the
 * signature state, and changeView then picks what to show: the regular-member rule page in the
 * WebView, an already signed agreement image, or the sign button. The sign button opens ATSign;
 * the returned stroke image is stamped onto the downloaded agreement, saved as a JPEG and
 * uploaded. When the upload succeeds, the payment screen opens and this one closes. agreementFile
 * is the state shared between the download callback and the signing path, and it must be set
 * before signing can start.
 */
package com.renlevio.transport.driver.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.BitmapUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.logic.SignatureLogic;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 主要功能：购买会员合同
 */
public class ATVipAgreement extends BaseActivity {

    /**
     * Holds the agreement image; a SubsamplingScaleImageView is fed a file URI, which is why
     * downloads go through Glide's asFile().
     */
    private SubsamplingScaleImageView agreementView;
    protected BrowserView mBrowserView;
    /**
     * Null when the screen was opened with showAgreement(); the save-signature path reads its
     * price and buy type.
     */
    private VipPriceBean vipPriceBean;
    /**
     * Set by each finished download; createBitmap reads it as the base image to stamp the
     * signature onto.
     */
    private File agreementFile;
    private View button;

    public static void sign(Context context, VipPriceBean vipPriceBean) {
        Intent intent = new Intent(context, ATVipAgreement.class);
        intent.putExtra("data", vipPriceBean);
        // A Context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showAgreement(Context context) {
        Intent intent = new Intent(context, ATVipAgreement.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {
        switch (status) {
            case 0:
                // The instanceof check also screens out a null result, so changeView always gets a
                // bean.
                if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                    if (result != null && result instanceof SignatureBean) {
                        changeView((SignatureBean) result);
                    }
                } else if (action == Actions.Signature.ACTION_SAVE_SIGNATURE) {
                    hideDialog();
                    // Reaching here requires vipPriceBean, because the sign button only stays
                    // usable when a plan was passed in; see changeView.
                    startActivity(new Intent(this, VipPayActivity.class)
                            .putExtra("price", vipPriceBean.getPrice())
                            .putExtra("buyType", vipPriceBean.getBuyType()));
                    finish();
                }
                break;
            // Status 3 and 4 only close the progress dialog, so failures leave the screen as it
            // was.
            case 3:
            case 4:
                hideDialog();
                break;
        }
    }

    void changeView(SignatureBean bean) {
        // isSignature 0 shows the rule page. Otherwise, a non-empty signature URL shows that
        // signed image in place of the agreement. isSignature 1 with needSignature 1 shows the
        // sign button. Any other combination leaves the views untouched.
        if (bean.isSignature == 0) {
            showRule();
        } else {
            if (!StringUtil.isEmpty(bean.signature)) {
                button.setVisibility(View.GONE);
                // Replaces the agreement image with the signed copy. Whichever download finishes
                // last sets agreementFile and the displayed image.
                downloadFile(bean.signature);
                mBrowserView.setVisibility(View.GONE);
            } else if (1 == bean.isSignature && 1 == bean.needSignature) {
                button.setVisibility(View.VISIBLE);
                // Signing needs a price plan to continue to payment, so a screen opened without
                // one closes itself.
                if (vipPriceBean == null) {
                    finish();
                }
                mBrowserView.setVisibility(View.GONE);
            }
        }
    }

    void downloadFile(String url) {
        // Glide fetches the URL into a local file at original size on its own threads. The
        // listener only stores the file and posts setImage to the view, which runs it on the UI
        // thread.
        Glide.with(this)
                .asFile()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure agreementFile stays as it was; if it is still null, the sign
                        // button asks the user to wait.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            agreementFile = resource;
                            agreementView.post(new Runnable() {
                                @Override
                                public void run() {
                                    agreementView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide finish its normal handling of the request.
                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The intent extra comes first. The saved-state copy written by onSaveInstanceState is
        // used only when the extra is absent.
        vipPriceBean = (VipPriceBean) getParcelable("data");
        if (null != savedInstanceState && null == vipPriceBean) {
            vipPriceBean = savedInstanceState.getParcelable("data");
        }
        if (vipPriceBean != null) {
            downloadFile(vipPriceBean.getAgreementLink());
        }
        // The signature state decides the layout through changeView, so the view is not final
        // until this call answers.
        SignatureLogic.getInstance().isSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
    }

    //显示章程 普通会员
    void showRule() {
        showDialog();

        agreementView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        mBrowserView.setVisibility(View.VISIBLE);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=RegularMember", new BaseLogic<String>() {
                    @Override
                    protected void success(int requestCode, final int extParam, final String result, Object obj) {
                        // The view changes are handed to ObserverManager.post, not run on the HTTP
                        // callback directly.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                DataListResponse<DictBean> response = GsonHelper.fromJson(result, new TypeToken<DataListResponse<DictBean>>() {
                                }.getType());
                                // An empty or unparsable response leaves the browser view blank,
                                // with only the dialog closed.
                                if (null != response && StringUtil.isListValidate(response.getData())) {
                                    mBrowserView.loadUrl(response.getData().get(0).getValue());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int requestCode, int extParam, String errorMsg, Object obj) {
                        hideDialog();
                    }
                }, null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vipPriceBean != null) {
            outState.putParcelable("data", vipPriceBean);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        agreementView = findViewById(R.id.imageView);

        mBrowserView = findViewById(R.id.webView);
        mBrowserView.setLifecycleOwner(this);
        mBrowserView.setBrowserViewClient(new BrowserView.BrowserViewClient());
        mBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mBrowserView));

        button = findViewById(R.id.button);
        button.setOnClickListener(view -> {
            // The merge in createBitmap needs the downloaded agreement, so signing is blocked
            // until a download has finished.
            if (agreementFile == null) {
                toast("请等待协议加载完成");
                return;
            }
            startActivityForResult(ATSign.class, new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // A cancelled signature, or one whose save failed, returns without RESULT_OK
                    // and is ignored.
                    if (resultCode == RESULT_OK && data != null) {
                        createBitmap(data.getStringExtra("data"));
                    }
                }
            });
        });
    }

    /**
     * 合成图像
     *
     * @param signaturePath 手写影像路径
     */
    void createBitmap(String signaturePath) {
        showDialog();

        try {

            // The agreement is normalised to 720 pixels wide, so the signature size and position
            // are the same on every device. Example: a 1080-wide image gets scale 720/1080 ≈
            // 0.667.
            Bitmap bitmap = BitmapUtil.getBitmapFromFile(agreementFile.getAbsolutePath(), 750);
            if (bitmap.getWidth() != 720) {
                float scale = 720f / bitmap.getWidth();
                Bitmap newBmp = BitmapUtil.scale(bitmap, scale, scale);
                // 释放原始图片内存
                bitmap.recycle();
                bitmap = newBmp;
            }

            // The signature is requested at a quarter of the page width, 720 / 4 = 180.
            Bitmap icon = BitmapUtil.getBitmapFromFile(signaturePath, bitmap.getWidth() / 4);
            // 合成
            int width = Math.max(bitmap.getWidth(), icon.getWidth());
            int height = Math.max(bitmap.getHeight(), icon.getHeight());

            // At width 720 the signature starts 180 px from the left. Its bottom edge sits 720 /
            // 28 = 25 px (integer division) above the bottom of the agreement.
            int x = bitmap.getWidth() / 4;
            int y = bitmap.getWidth() / 28;

            Bitmap bitmapMerge = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            Canvas canvas = new Canvas(bitmapMerge);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            canvas.drawBitmap(icon, x, (bitmap.getHeight() - icon.getHeight() - y), paint);
            icon.recycle();


            //保存图像
            String path = StorageUtil.getImageCacheFile(this).getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(path);
            // The merged page is written as a JPEG at quality 100 to a fresh cache file, and that
            // file's path is what gets uploaded.
            bitmapMerge.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            //保存数据
            new SignatureLogic().saveSignature(multiAction(Actions.Signature.ACTION_SAVE_SIGNATURE), path);
        } catch (Exception e) {
            // Any failure in loading, drawing or writing closes the dialog and skips the upload,
            // so the user stays on this screen.
            hideDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_agreement;
    }

    /**
     * 浏览器视图客户端
     */
    public static class AppBrowserViewClient extends BrowserView.BrowserViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Returning false lets the WebView load URLs on this host itself. All other URLs
                // follow BrowserViewClient's default handling.
                if (url.contains("wx.tenpay.com")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
