package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader: loads a URL off the main thread, with a memory cache and a disc
 * cache in the app's cache folder, and sets the bitmap on the view on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader sInstance = new ImageLoader();

    private final Map<String, Bitmap> mMemCache = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mDiscDir;

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /**
     * Unlike the library, whose init takes an ImageLoaderConfiguration, this init takes a context;
     * if it is never called, loads still run without a disc cache, whereas the library's
     * displayImage throws IllegalStateException.
     */
    public void init(Context context) {
        mDiscDir = new File(context.getCacheDir(), "images");
        mDiscDir.mkdirs();
    }

    public void removeFromMemCache(String uri) {
        mMemCache.remove(uri);
    }

    public void removeFromDiscCache(DisplayImageOptions options, String uri) {
        File file = discFile(uri);
        if (file != null) {
            file.delete();
        }
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, view, options, null);
    }

    public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // This stub stores the request in the view's tag and overwrites any tag the app set there;
        // the library tracks views separately and leaves the tag alone.
        view.setTag(uri);
        // Even a memory-cache hit goes through the executor and is shown later on the main thread;
        // the library shows such a hit at once, inside the call.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, options);
                } catch (Throwable e) {
                    // reported below as a failed load
                }
                final Bitmap result = bitmap;
                final FailReason reason = new FailReason();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(view.getTag())) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, view);
                            }
                        } else if (result == null) {
                            if (listener != null) {
                                listener.onLoadingFailed(uri, view, reason);
                            }
                        } else {
                            view.setImageBitmap(result);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, view, result);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri, DisplayImageOptions options) throws Exception {
        Bitmap bitmap = mMemCache.get(uri);
        if (bitmap != null) {
            return bitmap;
        }
        File file = discFile(uri);
        byte[] data;
        if (file != null && file.exists()) {
            data = read(new java.io.FileInputStream(file));
        } else {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            data = read(conn.getInputStream());
            if (file != null) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            }
        }
        // The image is decoded at full size, while the library scales it down to the view's size.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (options != null && options.isCircle()) {
            bitmap = toCircle(bitmap);
        }
        mMemCache.put(uri, bitmap);
        return bitmap;
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(target).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return target;
    }

    private File discFile(String uri) {
        return mDiscDir == null || uri == null ? null : new File(mDiscDir, Integer.toHexString(uri.hashCode()));
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
