/*
 * An immutable pair of a content-service session and a remote directory. PutUploadTaskTask joins
 * the directory and a key into the upload's remote key.
 */
package com.nd.hy.android.cs.wrap;

/**
 * 上传所在的内容服务实例：会话与远端目录
 */
public class CsContext {
    private final String mSession;
    private final String mPath;

    public CsContext(String session, String path) {
        mSession = session;
        mPath = path;
    }

    public String getSession() {
        return mSession;
    }

    public String getPath() {
        return mPath;
    }
}
