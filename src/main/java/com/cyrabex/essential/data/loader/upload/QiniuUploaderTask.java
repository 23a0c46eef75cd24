/*
 * Uploads the source file to cloud storage in two steps. fetchToken asks the server for an upload
 * token and key, then uploadFile gives the file, key and token to a shared UploadManager. Both
 * steps run as one Rx chain composed with the executor transformer. Results, errors and progress
 * are posted through a Handler created on the calling thread. cancel unsubscribes and clears that
 * handler. Each instance runs once, and the synchronous execute always throws.
 */
package com.cyrabex.essential.data.loader.upload;

import android.os.Handler;

import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class QiniuUploaderTask extends UploaderTask {

    /**
     * Param keys that choose the token's func and refid. They are read from the task params in
     * fetchToken.
     */
    public static final String ARG_TOKEN_FUNC = "qiniu_token_func";
    public static final String ARG_TOKEN_REFID = "qiniu_token_refid";

    /**
     * Keys of the JSON object stored as the upload result.
     */
    public static final String RESP_URL = "url";
    public static final String RESP_KEY = "key";
    public static final String RESP_RES = "response";

    /**
     * Shared by all tasks: 256 KiB chunks, 512 KiB put threshold, timeouts of 2 s to connect and
     * 60 s for a response, HTTPS, fixed zone0 (EnvironmentUtils sets a saved server's zone and scheme).
     */
    public static Configuration configuration = new Configuration
            .Builder()
            .chunkSize(256 * 1024)
            .putThreshhold(512 * 1024)
            .connectTimeout(2)
            .responseTimeout(60)
            .useHttps(true)
            .zone(FixedZone.zone0)
            .build();

    /**
     * Built once when the class loads, from the value configuration had at that moment. Assigning
     * a new configuration later does not change this manager.
     */
    private static UploadManager uploadManager = new UploadManager(configuration);

    /**
     * Set before the chain starts and never cleared, so a second execute on the same instance
     * reports an error.
     */
    private volatile boolean executed;

    /**
     * Kept so that cancel can unsubscribe the running chain.
     */
    private Subscription subscription;

    private ExecutorTransformer executorTransformer = new AsyncExecutorTransformer();

    private LoaderTaskCallback callback;

    /**
     * Cleared by cancel(). Volatile because the SDK's cancellation signal reads it from an upload
     * thread.
     */
    private volatile Handler handler;

    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean restart() {
        return false;
    }

    @Override
    public void cancel() {
        // cancel may run before execute or after the chain ends, so the subscription is checked
        // for null.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        handler = null;
    }

    @Override
    public void execute(final LoaderTaskCallback callback) {
        if (callback == null) {
            throw new LoadException("the call back must not be null.");
        }
        this.callback = callback;
        if (getSourceFile() == null || !getSourceFile().exists()) {
            this.callback.onError(new LoadException("the upload file is null or not exist."));
            return;
        }

        // This check comes after the file check, so a missing file does not use up the single run.
        if (executed) {
            callback.onError(new LoadException("the request call only can run once."));
            return;
        }

        executed = true;
        handler = new Handler();

        startTime = System.currentTimeMillis();

        // flatMap starts the upload only after a token arrives. A token error skips the upload and
        // goes straight to onError.
        subscription = fetchToken()
                .flatMap(tokenInfo -> uploadFile(getSourceFile(), tokenInfo, callback))
                .compose(executorTransformer.transformer())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // onNext has already posted the result, so that queued message still runs
                        // even though cancel then clears the handler.
                        cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (handler != null) {
                            // Only the message text carries over, so the status code from a failed
                            // upload does not reach the callback.
                            handler.post(() -> callback.onError(new LoadException(e.getMessage())));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverResult((LoaderTaskCallback.LoadResult) o);
                    }

                    public void deliverResult(final LoaderTaskCallback.LoadResult result) {
                        if (handler != null) {
                            handler.post(() -> callback.onComplete(result));
                        }
                    }
                });
    }

    @Override
    @Deprecated
    public LoaderTaskCallback.LoadResult execute() throws LoadException {
        // Always throws. Only the callback form of execute uploads.
        throw new LoadException("qiu niu sdk not support async upload.");
    }

    private Observable<QiNiuTokenInfo> fetchToken() {
        String func = null;
        String refid = null;
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            func = params.get(ARG_TOKEN_FUNC);
            refid = params.get(ARG_TOKEN_REFID);
        }

        // Missing or empty values fall back to fixed defaults. With no params, "default_func" and
        // "default_tag" are sent.
        final String tokenFunc = TextUtils.isEmpty(func) ? "default_func" : func;
        final String tokenRefId = TextUtils.isEmpty(refid) ? "default_tag" : refid;

        return Observable.unsafeCreate((Subscriber<? super QiNiuTokenInfo> subscriber) -> {
            // The Retrofit call blocks inside the subscribe function, so it runs when the chain is
            // subscribed.
            ResponseDataWrapper<QiNiuTokenInfo> wrapper = RetrofitCreatorFactory.createQiNiuInstance()
                    .getService(QiniuService.class)
                    .getQiNiuTokenWithoutSession(tokenFunc, tokenRefId);
            // A failed wrapper becomes a LoadException with the server's error text. A successful
            // one emits its data once and completes.
            if (!wrapper.isSuccess()) {
                subscriber.onError(new LoadException(wrapper.getResponseError()));
                return;
            }
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    private Observable<LoaderTaskCallback.LoadResult> uploadFile(final File file, final QiNiuTokenInfo qiNiuTokenInfo,
                                                                 final LoaderTaskCallback callback) {

        // Read once up front and used as the total for every progress report.
        final long totalSize = file.length();
        UploadOptions uploadOptions = new UploadOptions(
                null, null, false,
                (key, percent) -> {
                    if (callback != null && handler != null) {
                        // percent is treated as a fraction of the file. For example, 1,000,000
                        // bytes at 0.25 reports 250,000.
                        long currentProgress = (long) (totalSize * percent);
                        handler.post(() -> callback.onProgress(totalSize, currentProgress));
                    }
                }, () -> handler == null);

        // The SDK callback drives the subscriber. A success emits one result and completes, and a
        // failed response emits an error carrying the status code.
        return Observable.unsafeCreate(subscriber -> uploadManager.put(file, qiNiuTokenInfo.key,
                qiNiuTokenInfo.upload_token, (key, responseInfo, response) -> {
                    if (response != null) {
                        NearLogger.d("qin niu upload file response is %s", response.toString());
                    }
                    // Only a reply that has both info and a key drives the subscriber.
                    if (responseInfo != null && key != null) {
                        NearLogger.d("qin niu upload file info is %s", responseInfo.toString());
                        NearLogger.d("qin niu upload file key is %s", key);
                        NearLogger.d("qin niu upload file url is %s", qiNiuTokenInfo.img_url);
                        if (responseInfo.isOK()) {
                            // Set on the SDK's callback thread, and the cost is measured from the
                            // startTime taken in execute.
                            endTime = System.currentTimeMillis();
                            final LoaderTaskCallback.LoadResult result = new LoaderTaskCallback.LoadResult();
                            result.setCostTime(endTime - startTime);
                            try {
                                JSONObject object = new JSONObject();
                                // The result is a JSON string holding the image URL from the
                                // token, the key echoed by the SDK and the SDK response text.
                                object.put(RESP_URL, qiNiuTokenInfo.img_url);
                                object.put(RESP_KEY, key);
                                object.put(RESP_RES, response.toString());
                                result.setUploadFileResult(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(new LoadException(e.getMessage()));
                            }
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } else {
                            // A failed response keeps its status code and error text here.
                            subscriber.onError(new LoadException(responseInfo.statusCode, responseInfo.error));
                        }
                    }
                }, uploadOptions));
    }
}
