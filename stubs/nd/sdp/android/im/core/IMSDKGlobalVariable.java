package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Stand-in for the IM SDK's globals: the app context.
 */
public class IMSDKGlobalVariable {

    public static Context getContext() {
        return AppContextUtils.getContext();
    }
}
