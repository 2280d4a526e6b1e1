/*
 * Holds one upload task as a plain row object: session, key, local file, remote path, state and
 * progress. UploadTask_Table reads and writes its package-private fields directly when loading
 * rows and when storing the row id after an insert.
 */
package com.nd.hy.android.cs.wrap.model;

/**
 * 上传任务
 */
public class UploadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    /**
     * Stays 0 for a task built in memory until UploadTask_Table.updateAutoIncrement or
     * loadFromCursor sets it.
     */
    long id;
    String session;
    String key;
    String localFile;
    String remotePath;
    int state;
    int progress;

    public UploadTask() {
    }

    /**
     * A new task always starts in STATE_WAITING with no remote path and progress 0.
     */
    public UploadTask(String session, String key, String localFile) {
        this.session = session;
        this.key = key;
        this.localFile = localFile;
        this.state = STATE_WAITING;
    }

    public long getId() {
        return id;
    }

    public String getSession() {
        return session;
    }

    public String getKey() {
        return key;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** 0 to 100 */
    public int getProgress() {
        return progress;
    }

    /**
     * No range check is made here, so the caller keeps the value inside the range given on the
     * getter.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
