/*
 * Collects constants shared across the IM module: string keys, request codes, image size presets
 * taken from the content-service size enum, message length and refresh values, and URI scheme
 * prefixes. The class cannot be instantiated and holds no state.
 */
package com.nd.module_im;

import com.nd.smartcan.content.CsManager;

public final class IMConst {
    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private IMConst() {
    }

    public static final class KEY {

        public static final String NEW_MESSAGE_DIVIDER = "newMessageDivider";
        public static final String TIME_DIVIDER = "timeDivider";
        public static final String TIME = "time";
        public static final String MESSAGE_READ_KEY = "messageRead";
        public static final String CACHED_AUDIO_TO_TEXT_RESULT = "CACHED_AUDIO_TO_TEXT_RESULT";

    }

    public static final class REQUEST_CODE {
        public static final int REQUEST_CODE_WRITING = 4098;
        public static final int REQUEST_CODE_SEARCH_MSG =4099;

    }

    public final static String IM_INTENT_REFRESH_RECENT_CONTACT = "IM_INTENT_REFRESH_RECENT_CONTACT";
    public final static String IM_INTENT_SUCCESS_LOGIN = "IM_INTENT_SUCCESS_LOGIN";

    public static final int DEFAULT_FULL_SIZE = 0;
    /**
     * These sizes come from a getSize() call at class initialization, so they are not compile-time
     * constants and are not inlined into callers the way the literal values here are.
     */
    public static final int DEFAULT_AVATAR_SIZE = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
    public static final int DEFAULT_THUMB_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();
    public static final int DEFAULT_BIG_SIZE = CsManager.CS_FILE_SIZE.SIZE_960.getSize();
    public static final int MAX_TEXT_MESSAGE_LENGH=1000;
    public static final int MESSAGE_REFRESH_DELAY=300;

    // ------- [Begin] CMP和Protocol前缀名 --------
    public static final String PRE_CMP = "cmp://";
    /**
     * Each prefix already carries its "://" separator, so a prefix check or concatenation needs no
     * extra characters.
     */
    public static final String PRE_EVENT = "event://";
    public static final String PRE_HTTP = "http://";
    public static final String PRE_HTTPS = "https://";
    // ------- [End] CMP和Protocol前缀名 --------

    public static final String SKIN_APK_PATH="/sdcard/im-skin.apk";
}
