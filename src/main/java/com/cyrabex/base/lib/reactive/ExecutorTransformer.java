package com.cyrabex.base.lib.reactive;

import rx.Observable;

/**
 * Decides on which threads a stream does its work and delivers its results.
 */
public interface ExecutorTransformer {
    <T> Observable.Transformer<T, T> transformer();
}
