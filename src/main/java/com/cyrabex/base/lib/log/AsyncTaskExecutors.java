/*
 * Runs submitted log tasks one at a time on a single background thread held in a static field.
 * executeTask builds a fresh executor if the current one has been shut down. As a result, shutdown
 * or shutdownNow stops only the current executor, and the next submission starts a new thread.
 */
package com.cyrabex.base.lib.log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTaskExecutors {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * 提交一个任务
	 * @param task
	 */
	public static Future<?> executeTask(Runnable task){
		// After shutdown or shutdownNow, this replaces the executor instead of letting submit
		// throw RejectedExecutionException.
		if(executor == null || executor.isShutdown()){
			executor = Executors.newSingleThreadExecutor();
		}
		return executor.submit(task);
	}

	/**
	 * 取消一个任务的执行
	 * @param task
	 */
	public static void cancelTask(Future<?> task, boolean isRunning){
		task.cancel(isRunning);
	}

	/**
	 * 取消一个任务的执行
	 * @param task
	 */
	public static void cancelTask(Future<?> task){
		// Passing true means a task that is already running is interrupted, not only one still
		// waiting in the queue.
		cancelTask(task, true);
	}

	/**
	 * 关闭executor
	 */
	public static void shutdown(){
		executor.shutdown();
	}

	/**
	 * 立即关闭executor
	 */
	public static List<Runnable> shutdownNow(){
		return executor.shutdownNow();
	}
}
