package com.cyrabex.essential.data.loader;

/**
 * Common abstract of the downloader loader
 */
public interface LoaderTask {

    /**
     * implement it if you need.
     */
    boolean pause();

    /**
     * implement it if you need.
     */
    boolean restart();

    /**
     * implement it if you need.
     */
    void cancel();

    /**
     * execute in asynchronous.
     */
    void execute(LoaderTaskCallback callback);

    /**
     * execute in current thread.
     */
    LoaderTaskCallback.LoadResult execute() throws LoadException;
}
