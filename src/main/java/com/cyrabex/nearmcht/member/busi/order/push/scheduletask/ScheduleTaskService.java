/*
 * Keeps one process-wide scheduler for repeating push tasks, keyed by callback so each callback
 * has at most one live ScheduleTask. A task runs its callback and reports the returned delay to
 * onTaskRun, which either queues the task again on the same thread or drops its entry. Restarting
 * a callback stops the old task instead of removing it from the executor. shutdown stops every
 * task and discards the thread.
 */
package com.cyrabex.nearmcht.member.busi.order.push.scheduletask;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the push client's repeating tasks (heartbeat, rebind) on one background thread.
 */
public class ScheduleTaskService {
    private static final ScheduleTaskService INSTANCE = new ScheduleTaskService();

    private final ScheduleTaskManager mManager = new ScheduleTaskManager();
    private Context mContext;

    private ScheduleTaskService() {
    }

    public static ScheduleTaskService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public ScheduleTaskManager getScheduleTaskManager() {
        return mManager;
    }

    /** Stops every task; tasks started later run on a new thread. */
    public void shutdown() {
        mManager.shutdown();
        mContext = null;
    }

    public static class ScheduleTaskManager {
        /**
         * A concurrent map, so isScheduled can read it without taking the manager's lock.
         */
        private final Map<ScheduleTask.Callback, ScheduleTask> mTasks = new ConcurrentHashMap<>();
        private ScheduledExecutorService mExecutor;

        /**
         * Built lazily, and built again after shutdown, so startSchedule always gets a live
         * executor.
         */
        private synchronized ScheduledExecutorService executor() {
            if (mExecutor == null || mExecutor.isShutdown()) {
                mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "push-schedule");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            return mExecutor;
        }

        /** Runs the callback after the delay, then after each delay it returns; restarts it if it runs. */
        public synchronized void startSchedule(ScheduleTask.Callback callback, long delay) {
            // The old task may still sit in the executor's queue; stop makes it return at once
            // when it runs.
            ScheduleTask old = mTasks.remove(callback);
            if (old != null) {
                old.stop();
            }
            ScheduleTask task = new ScheduleTask(callback, this);
            mTasks.put(callback, task);
            // A negative delay is clamped to 0, so -500 runs immediately.
            executor().schedule(task, Math.max(0, delay), TimeUnit.MILLISECONDS);
        }

        public synchronized void stopSchedule(ScheduleTask.Callback callback) {
            ScheduleTask task = mTasks.remove(callback);
            if (task != null) {
                task.stop();
            }
        }

        public boolean isScheduled(ScheduleTask.Callback callback) {
            return mTasks.containsKey(callback);
        }

        synchronized void onTaskRun(ScheduleTask task, ScheduleTask.Callback callback, long next) {
            // Ignores reports from a task that was replaced or stopped: after a restart the map
            // holds the new task, so the old task's report ends here.
            if (mTasks.get(callback) != task) {
                return;
            }
            // Uses mExecutor directly rather than executor(), so a task finishing after shutdown
            // never starts a new thread; a delay of 0 or less ends the schedule and frees the key.
            if (next > 0 && mExecutor != null && !mExecutor.isShutdown()) {
                mExecutor.schedule(task, next, TimeUnit.MILLISECONDS);
            } else {
                mTasks.remove(callback);
            }
        }

        synchronized void shutdown() {
            for (ScheduleTask task : mTasks.values()) {
                task.stop();
            }
            mTasks.clear();
            if (mExecutor != null) {
                // shutdownNow drops queued runs and interrupts one in progress.
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }
}
