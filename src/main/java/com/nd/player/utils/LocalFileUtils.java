/*
 * Lazily created singleton for a private interaction folder under the app's files directory, with
 * a .nomedia marker in it. Per-download unzip folders sit beneath it as unzipped/<id>. A download
 * URL for an id is built through the content-service SDK after its base URL is bound. The path
 * getters create missing folders as a side effect, so even the existence check makes the unzip
 * folder.
 */
package com.nd.player.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.io.IOException;

public class LocalFileUtils {
    static LocalFileUtils INSTANCE;
    private Context mContext;
    private static final String DENTRYID_START = "dentryId={";
    private static final String DENTRYID_END = "}&session=";
    private static final String PATH_UNZIPED = "unzipped";
    private static final String PATH_UNDERLINE = "_";

    public static LocalFileUtils getInstance(Context context) {
        // Only the first caller's context is kept; later contexts are ignored.
        if (INSTANCE == null)
            INSTANCE = new LocalFileUtils(context);
        return INSTANCE;
    }

    protected LocalFileUtils(Context context) {
        this.mContext = context;
    }

    public String getBasePath() {
        String path = mContext.getFilesDir().getAbsolutePath() + File.separator + "interaction";
        createFolderIfNecessary(path);
        File nomedia = new File(path + "/.nomedia");
        // If a directory has that name, createNewFile returns false and nothing changes; IO
        // failures are only printed and the path is still returned.
        if (!nomedia.exists() || nomedia.isDirectory()){
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public String getUrlByDentryId(String downLoadId) {
        // The base URL argument is bound again on every call, before the builder is used.
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", CsManager.CS_SDK_URL.PRE_FORMAL);
        RangeDownUrlBuild urlBuild = new RangeDownUrlBuild();
        urlBuild.setDentryId(downLoadId);
        String url = CsManager.getDownCsUrlByRange(urlBuild);
        return url;
    }


    /**
     * Unzip目录
     */
    public String getUnZipedFilePath(String downLoadId) {
        // For id abc this gives <filesDir>/interaction/unzipped/abc.
        String unzipedPath = getBasePath() + File.separator + PATH_UNZIPED + File.separator + downLoadId;

        createFolderIfNecessary(unzipedPath);
        return unzipedPath;
    }


    public boolean isUnZipedXmlExist(String downLoadId){
        // Only the presence of Animate.xml is checked, not its contents.
        File file = new File(getUnZipedFilePath(downLoadId) + "/Animate.xml");
        return file.exists();
    }

    private static void createFolderIfNecessary(String path) {
        // An empty or null path is skipped; mkdirs also builds any missing parents.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

}
