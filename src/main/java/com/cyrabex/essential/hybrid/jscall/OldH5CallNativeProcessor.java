/*
 * Routes JSON messages from a web page's JavaScript bridge by their scheme. Data requests go to a
 * repository on a background executor, and the reply goes back through the bridge callback. Page
 * jumps either show a guide or start an intent. The native scheme runs a named action such as
 * toast, download, checkout or logout. Image downloads use a single OkHttpDLTask and are then
 * copied to the gallery on an Rx stream. The host must forward onActivityResult so pay results
 * reach the page, and must call destroy to cancel the download and end pending subscriptions.
 */
package com.cyrabex.essential.hybrid.jscall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.ImageUtils;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.webview.WVJBWebViewClient;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.component.service.login.LoginOutServiceManager;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.download.OkHttpDLTask;
import com.cyrabex.essential.hybrid.HybridUpdateDataRepo;
import com.cyrabex.essential.hybrid.HybridUpdateValue;
import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.essential.hybrid.NativeComponentProvider;
import com.cyrabex.essential.hybrid.entity.HybridUpdateEntity;
import com.cyrabex.essential.hybrid.iml.HybridUpdateDataRepoIml;
import com.cyrabex.essential.hybrid.model.HybridUpdateEntityMapper;
import com.cyrabex.essential.mvp.NearWebLogicView;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.webview.WebLogicPresenter;
import com.cyrabex.essential.webview.WebLogicView;

import in.haojin.nearbymerchant.pay.PaySdkActivity;

import java.io.IOException;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class OldH5CallNativeProcessor {
    /**
     * Created lazily by addSubscription and unsubscribed in destroy; RxJava's
     * CompositeSubscription unsubscribes anything added to it after that point straight away.
     */
    private CompositeSubscription compositeSubscription;
    private UserCache userCache;

    private HybridUpdateDataRepo hybridUpdateDataRepo;
    private NearWebLogicView webLogicView;
    private ExecutorTransformer executorTransformer;
    private Activity activity;
    private Context context;
    private NearWebLogicView.WebLogicListener interaction;
    private WebLogicPresenter presenter;

    /**
     * Holds the callback of the most recent native-scheme call, so each new native call replaces
     * it; onActivityResult answers through it after checkout.
     */
    private WVJBWebViewClient.WVJBResponseCallback callback;

    /**
     * At most one download is tracked: downloadImage cancels the previous task before starting a
     * new one.
     */
    private OkHttpDLTask okHttpDLTask;

    public OldH5CallNativeProcessor(NativeComponentProvider componentProvider, WebLogicPresenter presenter) {
        this.webLogicView = componentProvider.provideWebLogicView();
        this.activity = componentProvider.provideActivityContext();
        // context and activity refer to the same object.
        this.context = activity;
        this.interaction = componentProvider.provideWebInteraction();
        this.presenter = presenter;

        userCache = UserCache.getInstance(context);
        hybridUpdateDataRepo = new HybridUpdateDataRepoIml(context);
        executorTransformer = new AsyncExecutorTransformer();

    }

    private void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    @Deprecated
    public void handleH5Data(JSONObject data, WVJBWebViewClient.WVJBResponseCallback callback) {

        // 按scheme分发h5发过来的请求
        HybridUpdateEntity h5JsCallNative = HybridUpdateEntityMapper.transfer(data);
        // Schemes are compared without regard to case; a message with an unmatched scheme is
        // dropped, and its callback is never answered.
        if ("near-merchant-offlineAPIJS://".equalsIgnoreCase(h5JsCallNative.getScheme())) {
            requestH5Data(h5JsCallNative, callback);
        } else if ("near-merchant-h5://".equalsIgnoreCase(h5JsCallNative.getScheme())) {
            // 跳转到原生页面
            JSONObject jsonParams = h5JsCallNative.getJsonParams();
            // The params are stored on the presenter before the jump, and the same JSON text is
            // passed on to the target page.
            presenter.setJsonParam(jsonParams);
            openNativeFunction(h5JsCallNative.getPath(), jsonParams.toString());
        } else if ("near-merchant-offlineParamsJS://".equalsIgnoreCase(h5JsCallNative.getScheme())) {
            //给h5设置通用参数
            callback.callback(presenter.provideJsonParam());
        } else if ("near-merchant-native://".equalsIgnoreCase(h5JsCallNative.getScheme())) {
            // 调用原生子模块，不用跳转
            this.callback = callback;
            // Only this branch stores the callback, because the checkout result arrives later
            // through onActivityResult rather than as an immediate reply.
            callNativeComponent(h5JsCallNative);
        }

    }

    public void openNativeFunction(String path, String callStr) {
        if (path.startsWith("hjsh://")) {
            if ("hjsh://ppay/guide".equals(path) && webLogicView instanceof WebLogicView) {
                ((WebLogicView) webLogicView).showPpayGuide();
            }
        } else {
            interaction.startNearActivity(HybridUtil.getIntent(context, path, "", true, callStr));
        }
    }

    /**
     * 调用子模块：
     * 1 webview跳转子模块(checkout)
     * 2 子模块返回结果给webview
     *
     * @param h5JsCallNative 存放子模块的数据结构体
     */
    private void callNativeComponent(HybridUpdateEntity h5JsCallNative) {
        // Actions are matched without regard to case, and an unknown action does nothing; toast
        // and alert read their text from the entity's content field.
        if ("toast".equalsIgnoreCase(h5JsCallNative.getAction())) {

            webLogicView.showToast(h5JsCallNative.getContent());

        } else if ("alert".equalsIgnoreCase(h5JsCallNative.getAction())) {

            webLogicView.showAlert(h5JsCallNative.getTitle(), h5JsCallNative.getContent());

        } else if ("download".equalsIgnoreCase(h5JsCallNative.getAction())) {
            String downloadUrl = h5JsCallNative.getUrl();
            // A URL with an image suffix is downloaded and saved locally; any other non-empty URL
            // is opened in a browser, and an empty URL is ignored.
            if (ImageUtils.isImageFormatSuffix(downloadUrl)) {//判断是否是图片格式的后缀名
                downloadImage(downloadUrl);
            } else {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    presenter.goToBrowser(downloadUrl);
                }
            }
        } else if ("back".equalsIgnoreCase(h5JsCallNative.getAction())) {

            interaction.finishActivity();

        } else if ("checkout".equalsIgnoreCase(h5JsCallNative.getAction())) {

            gotoPaySdk(h5JsCallNative);

        } else if ("native-page".equalsIgnoreCase(h5JsCallNative.getAction())) {

            // Unlike openNativeFunction, this jump passes no params string to the target page.
            interaction.startNearActivity(HybridUtil.getIntent(context, h5JsCallNative.getPath(), "", true));
        } else if ("logout".equalsIgnoreCase(h5JsCallNative.getAction())) {
            LoginOutServiceManager.getInstance().loginOut(context, true);
        }
    }


    /**
     * 调用pay_sdk ,收银台
     */

    private void gotoPaySdk(HybridUpdateEntity component) {
        final JSONObject jsonParams = component.getJsonParams();
        // The pay screen receives the H5 params as JSON text together with the cached user id;
        // onActivityResult does not check the request code 0.
        Intent payIntent = PaySdkActivity.getCallingIntent(context, jsonParams.toString(), userCache.getUserId());
        interaction.startNearActivityForResult(payIntent, 0);
    }

    /**
     * h5请求数据，结果通过callback返回给h5
     */

    private void requestH5Data(HybridUpdateEntity h5JsCallNative, final WVJBWebViewClient.WVJBResponseCallback callback) {
        // The repository call runs through the async transformer, and HandleH5Subscriber passes
        // the resulting string to this request's own callback unchanged.
        Subscription subscription = hybridUpdateDataRepo.doRequest(h5JsCallNative)
                .compose(executorTransformer.transformer())
                .subscribe(new HandleH5Subscriber(callback));
        addSubscription(subscription);
    }


    private void downloadImage(String url) {

        // The loading indicator is shown before the task starts and is hidden in both onComplete
        // and onError.
        webLogicView.showLoading(context.getString(R.string.downloading_pic_please_wait));
        // The name is computed once, so the stored file and the file later copied to the gallery
        // are the same.
        final String imageName = HybridUpdateValue.getDownloadImageName();
        if (okHttpDLTask != null) {
            okHttpDLTask.cancel();
        }

        okHttpDLTask = new OkHttpDLTask(context);

        okHttpDLTask.downloadUrl(url)
                .storeFileDir(WebLogicPresenter.DOWNLOAD_IMG_FILE_PATH)
                .storeFileName(imageName)
                .execute(new LoaderTaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long completeCount, long totalCount) {

                    }

                    @Override
                    public void onComplete(LoadResult result) {
                        // saveImage only starts an asynchronous copy, so the loading indicator is
                        // hidden before the save finishes; SaveImageSubscriber reports the
                        // outcome.
                        saveImage(imageName);
                        webLogicView.hideLoading();
                    }

                    @Override
                    public void onError(LoadException e) {
                        webLogicView.hideLoading();
                        webLogicView.showToast(context.getString(R.string.download_pic_err));
                    }
                });

    }

    private void saveImage(final String genImgName) {

        Subscription subscription = Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            // The result stays false unless saveImage2Gallery returns true.
            boolean result = false;
            try {
                result = ImageUtils.saveImage2Gallery(context, WebLogicPresenter.DOWNLOAD_IMG_FILE_PATH, genImgName);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                subscriber.onError(new Throwable(e));
            }
            subscriber.onNext(result);
        })

                .compose(ReactiveExecutor.asycTransformer())
                .subscribe(new SaveImageSubscriber(context));

        // Tracked so that destroy can stop a save that is still running.
        addSubscription(subscription);
    }


    /**
     * requestCode and resultCode are ignored: any returned data is forwarded whenever a native
     * callback is stored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null && callback != null) {
            //调用支付SDK后的返回值
            String callbackParams = "{\"respcd\":\"" + data.getStringExtra("respcd") + "\",\"syssn\":\"" + data.getStringExtra("syssn") + "\"}";
            NearLogger.v("callback" + "-----" + callbackParams);
            callback.callback(callbackParams);
        }
    }

    /**
     * The task is set to null so that a later downloadImage does not cancel it again;
     * compositeSubscription stays set but unsubscribed.
     */
    public void destroy() {
        if (okHttpDLTask != null) {
            okHttpDLTask.cancel();
            okHttpDLTask = null;
        }
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Shows a success toast only for a true result; a false result shows nothing, and errors show
     * the save-failed toast.
     */
    class SaveImageSubscriber extends DefaultSubscriber<Boolean> {

        SaveImageSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            webLogicView.showToast(context.getString(R.string.save_pic_err));
        }

        @Override
        public void onNext(Boolean result) {
            if (result) {
                NearLogger.v("图片保存成功");
                webLogicView.showToast(context.getString(R.string.save_pic_to_gallary));
            }
        }
    }

    /**
     * Each request gets its own subscriber holding its own callback, so overlapping requests
     * answer their own callers instead of sharing the callback field.
     */
    class HandleH5Subscriber extends DefaultSubscriber<String> {

        private WVJBWebViewClient.WVJBResponseCallback callback;

        HandleH5Subscriber(WVJBWebViewClient.WVJBResponseCallback callback) {
            super(context);
            this.callback = callback;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure the page's callback is never called; only a toast is shown.
            webLogicView.showToast(context.getString(R.string.data_error_please_retry));

        }

        @Override
        public void onNext(String data) {
            super.onNext(data);
            callback.callback(data);
        }
    }
}
