package com.cyrabex.base.lib.reactive;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Work on the IO scheduler, results on the main thread.
 */
public class AsyncExecutorTransformer implements ExecutorTransformer {

    @Override
    public <T> Observable.Transformer<T, T> transformer() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
