/*
 * Holds, for the whole process, the id of the task being viewed. Callers set it,
 * TaskDetailActivity reads it, and clear resets it to null.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

/**
 * 当前查看的任务
 */
public enum CurrentTaskProvider {
    INSTANCE;

    private String mCurrentTaskId;

    public void clear() {
        mCurrentTaskId = null;
    }

    public void setCurrentTaskId(String taskId) {
        mCurrentTaskId = taskId;
    }

    public String getCurrentTaskId() {
        return mCurrentTaskId;
    }
}
