package com.cyrabex.base.lib.reactive;

import rx.Observable;

public class ReactiveExecutor {

    private static final ExecutorTransformer ASYNC = new AsyncExecutorTransformer();

    private ReactiveExecutor() {
    }

    /**
     * Work on a background scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> asycTransformer() {
        return ASYNC.transformer();
    }
}
