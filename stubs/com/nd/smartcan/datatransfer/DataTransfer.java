package com.nd.smartcan.datatransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the data transfer SDK: an upload copies the file into the configured local folder
 * under its key, in chunks, off the calling thread, and reports progress and the end on the
 * configured handler.
 */
public class DataTransfer {

    private static final DataTransfer sInstance = new DataTransfer();
    private static final int CHUNK = 64 * 1024;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private DataTransferConfiguration mConfiguration;

    public interface Listener {
        void onProgress(long transferred, long total);

        void onEnd(boolean success, String remotePath);
    }

    public static DataTransfer getInstance() {
        return sInstance;
    }

    public void init(DataTransferConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void upload(final String localFile, final String key, final Listener listener) {
        final DataTransferConfiguration configuration = mConfiguration;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File source = new File(localFile);
                File target = new File(configuration.mFolder, key);
                boolean bSuccess = false;
                try {
                    target.getParentFile().mkdirs();
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[CHUNK];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            post(configuration, listener, done, source.length());
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    bSuccess = true;
                } catch (Exception e) {
                    bSuccess = false;
                }
                final boolean bEnd = bSuccess;
                configuration.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnd(bEnd, target.getAbsolutePath());
                    }
                });
            }
        });
    }

    private static void post(DataTransferConfiguration configuration, final Listener listener,
                             final long done, final long total) {
        configuration.mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(done, total);
            }
        });
    }
}
