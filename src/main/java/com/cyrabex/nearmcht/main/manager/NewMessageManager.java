/*
 * Keeps in-memory counts of new system and data messages plus the type of the push message the
 * user last clicked. It is one shared instance, held by a nested holder class. The counters start
 * at 0 and are neither synchronized nor persisted. clearPushMsgType sets the click type to
 * INVALID_MSG_TYPE (-1), which is distinct from its initial value of 0.
 */
package com.cyrabex.nearmcht.main.manager;

/**
 * 新消息管理, 包括系统消息列表和数据消息列表
 */
public class NewMessageManager {
    public static final int INVALID_MSG_TYPE = -1;

    private static NewMessageManager instance;
    private int newSystemMsgCount = 0;
    private int newDataMsgCount = 0;
    private int clickPushMsgType = 0;

    private NewMessageManager() {
    }

    public static NewMessageManager getInstance() {
        // Copies the holder's instance into the static field on every call and returns it.
        instance = NewMessageManagerInstanceHolder.instance;
        return instance;
    }

    public void setNewSystemMsgCount(int newSystemMsgCount) {
        this.newSystemMsgCount = newSystemMsgCount;
    }

    public void setNewDataMsgCount(int newDataMsgCount) {
        this.newDataMsgCount = newDataMsgCount;
    }

    public int getNewSystemMsgCount() {
        return newSystemMsgCount;
    }

    public int getNewDataMsgCount() {
        return newDataMsgCount;
    }

    public int getClickPushMsgType() {
        return clickPushMsgType;
    }

    public void setClickPushMsgType(int clickPushMsgType) {
        this.clickPushMsgType = clickPushMsgType;
    }

    public void clearPushMsgType() {
        this.clickPushMsgType = INVALID_MSG_TYPE;
    }

    public void newSystemMsgCountAddOne() {
        this.newSystemMsgCount++;
    }

    public void newDataMsgCountAddOne() {
        this.newDataMsgCount++;
    }

    public void newSystemMsgCountDecrement() {
        // Subtracts with no floor, so a count of 0 becomes -1.
        this.newSystemMsgCount--;
    }

    public void newDataMsgCountDecrement() {
        this.newDataMsgCount--;
    }

    /**
     * Sum of both counters; for example, 2 system plus 3 data messages gives 5.
     */
    public int getTotalNewMsgCount() {
        return this.newDataMsgCount + this.newSystemMsgCount;
    }

    /**
     * 静态内部类实现单例模式
     */
    static class NewMessageManagerInstanceHolder {
        private static final NewMessageManager instance = new NewMessageManager();
    }
}
