/*
 * Downloads a promotion image from a URL into the image cache directory with an OkHttp download
 * task, then copies it into the device gallery on an Rx stream. Progress and outcome reach a
 * DownloadPromotionView through loading indicators and toasts. downloadPromotion starts the flow,
 * and its completion callback hands the stored file to savePromotionImage, whose subscription is
 * registered with the base presenter. The current task is kept in a field so a new download or
 * destroy() can cancel it.
 */
package com.cyrabex.nearmcht.member.busi.benefits.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.CachePathUtil;
import com.cyrabex.base.lib.utils.FileUtil;
import com.cyrabex.base.lib.utils.ImageUtils;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.download.OkHttpDLTask;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.benefits.view.DownloadPromotionView;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;

public class DownloadPromotionPresenter extends BasePresenter {
    private Context context;
    private ExecutorTransformer executorTransformer;
    /**
     * Holds only the most recent download task; it stays null until the first downloadPromotion
     * call with a non-empty URL.
     */
    private OkHttpDLTask downloadTask;

    @Inject
    public DownloadPromotionPresenter(Context context, ExecutorTransformer executorTransformer) {
        this.context = context;
        this.executorTransformer = executorTransformer;
    }

    @Override
    public void destroy() {
        super.destroy();

        // destroy() may run before any download was started, hence the null check.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public void downloadPromotion(DownloadPromotionView view, String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so no task is created and only a
        // toast is shown.
        if (TextUtils.isEmpty(url)) {
            view.showToast(context.getString(R.string.common_url_is_empty_please_retry));
        } else {
            view.showLoading(context.getString(R.string.common_download_material_please_waite));
            // The cache directory must exist before the task writes into it.
            FileUtil.createDirIfNotExist(CachePathUtil.getImageCacheDir());
            // Cancelling the old task before replacing the field means a second request does not
            // leave an earlier download running unreferenced.
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            downloadTask = new OkHttpDLTask(context);
            downloadTask.downloadUrl(url)
                    .storeFileDir(CachePathUtil.getImageCacheDir())
                    .storeFileName(System.currentTimeMillis() + ".jpg")
                    .execute(new LoaderTaskCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long progress, long max) {
                        }

                        @Override
                        public void onComplete(LoaderTaskCallback.LoadResult result) {
                            if (view != null) {
                                // The downloaded file is passed on with loading still shown;
                                // savePromotionImage hides it once the gallery save finishes.
                                savePromotionImage(new File(result.getDownloadFilePath()), view);
                            }
                        }

                        @Override
                        public void onError(LoadException e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showToast(e.getMessage());
                            }
                        }
                    });
        }
    }

    private void savePromotionImage(File file, DownloadPromotionView view) {
        // ImageUtils.saveImage2Gallery is given the file's folder and name separately, and its
        // boolean result is emitted as the stream value, which then passes through the injected
        // executor transformer before subscription.
        addSubscription(Observable.create(subscriber -> {
            boolean isSuccess = false;
            try {
                isSuccess = ImageUtils.saveImage2Gallery(context, file.getParent(), file.getName());
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(new Throwable(e));
            }
            subscriber.onNext(isSuccess);
        }).compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        // The raw Object from the untyped stream is cast back to the Boolean
                        // emitted above.
                        onSaveResult((Boolean) o);
                    }

                    // Loading is hidden in both cases; the toast tells whether the gallery save
                    // returned true.
                    public void onSaveResult(Boolean isSuccess) {
                        super.onNext(isSuccess);
                        view.hideLoading();
                        if (isSuccess) {
                            view.showToast(context.getString(R.string.coupon_manager_save_success_check_in_gallery));
                        } else {
                            view.showToast(context.getString(R.string.common_save_fail_please_retry));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including a wrapped IOException from the save, end with loading
                        // hidden and the generic save-failed toast.
                        super.onError(e);
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(context.getString(R.string.common_save_fail_please_retry));
                        }
                    }
                }));
    }
}
