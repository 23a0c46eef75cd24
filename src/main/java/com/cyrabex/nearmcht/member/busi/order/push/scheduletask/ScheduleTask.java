package com.cyrabex.nearmcht.member.busi.order.push.scheduletask;

/**
 * A repeating task: each run asks its callback for the delay before the next run (0 stops it).
 */
public class ScheduleTask implements Runnable {

    public interface Callback {
        /** @return milliseconds until the next run, or 0 to stop */
        long doSchedule();
    }

    private final Callback mCallback;
    private final ScheduleTaskService.ScheduleTaskManager mManager;
    private volatile boolean mStopped;

    ScheduleTask(Callback callback, ScheduleTaskService.ScheduleTaskManager manager) {
        mCallback = callback;
        mManager = manager;
    }

    void stop() {
        mStopped = true;
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        long next;
        try {
            next = mCallback.doSchedule();
        } catch (RuntimeException e) {
            e.printStackTrace();
            next = 0;
        }
        if (!mStopped) {
            mManager.onTaskRun(this, mCallback, next);
        }
    }
}
