package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the IM SDK's file paths: chat downloads and videos under the app's files folder.
 * Without a context there is no file.
 */
public class FilePathManager {

    public static File getDownloadFile(Context context, String fid, boolean bCreate) {
        return file(context, "im/download", fid, bCreate);
    }

    public static File getVideoFile(Context context, String fid, boolean bCreate) {
        return file(context, "im/video", fid + ".mp4", bCreate);
    }

    private static File file(Context context, String folder, String name, boolean bCreate) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), folder);
        if (bCreate) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
