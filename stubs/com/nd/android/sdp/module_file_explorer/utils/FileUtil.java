package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the file explorer's helper: the view intent for a file by its extension's MIME
 * type, or null when the type is unknown or no installed app views it.
 */
public class FileUtil {

    public static Intent getOpenFileIntent(File file) {
        String name = file.getName();
        int iDot = name.lastIndexOf('.');
        String mime = iDot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(iDot + 1).toLowerCase(Locale.US));
        if (mime == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppContextUtils.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return null;
        }
        return intent;
    }
}
