/*
 * Creates an UploadTask row for one local file and uploads the file through DataTransfer, writing
 * the upload's progress and result back to that row. execute inserts the row and then starts the
 * upload. The static transfer method alone restarts an existing task, as NetStateHandler does.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 加入上传队列并开始上传，任务行随上传状态更新
 */
public class PutUploadTaskTask {
    private final String mKey;
    private final CsContext mCs;
    private final String mLocalFile;

    public PutUploadTaskTask(String key, CsContext cs, String localFile) {
        mKey = key;
        mCs = cs;
        mLocalFile = localFile;
    }

    public void execute() {
        // The remote key is the context's directory, a slash, then the key, so "docs" and "a.png"
        // give "docs/a.png".
        UploadTask task = new UploadTask(mCs.getSession(), mCs.getPath() + "/" + mKey, mLocalFile);
        // Inserted before the upload starts, so the listener's updates have a row to change.
        FlowManager.j(UploadTask.class).insert(task);
        transfer(task);
    }

    /** Uploads the task's file; progress and the end are written to its row. */
    static void transfer(final UploadTask task) {
        DataTransfer.getInstance().upload(task.getLocalFile(), task.getKey(), new DataTransfer.Listener() {
            @Override
            public void onProgress(long transferred, long total) {
                task.setState(UploadTask.STATE_UPLOADING);
                // Percent from bytes: 512 of 2048 gives 25. A total of 0 or less shows 100.
                task.setProgress(total <= 0 ? 100 : (int) (transferred * 100 / total));
                FlowManager.j(UploadTask.class).update(task);
            }

            @Override
            public void onEnd(boolean success, String remotePath) {
                // On failure the last progress value and the remote path are left as they were.
                task.setState(success ? UploadTask.STATE_SUCCESS : UploadTask.STATE_FAIL);
                if (success) {
                    task.setProgress(100);
                    task.setRemotePath(remotePath);
                }
                FlowManager.j(UploadTask.class).update(task);
            }
        });
    }
}
