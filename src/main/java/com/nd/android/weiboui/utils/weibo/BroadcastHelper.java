/*
 * Builds the Intents that tell microblog and comment lists to refresh, with one action per kind of
 * change and extras under the KEY_ names. Every broadcast goes through send, which limits delivery
 * to receivers in this app's package. Microblog and comment beans travel as Serializable extras,
 * and their transient fields are not carried.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * 微博列表刷新广播（限本应用）
 */
public class BroadcastHelper {
    /**
     * Receivers match on these action strings, so renaming one breaks their IntentFilters.
     */
    public static final String ACTION_REFRESH_LOCAL_MICROBLOG = "weibo.REFRESH_LOCAL_MICROBLOG";
    public static final String ACTION_REFRESH_FORWARD = "weibo.REFRESH_FORWARD";
    public static final String ACTION_REFRESH_MICROBLOG_FORWARD = "weibo.REFRESH_MICROBLOG_FORWARD";
    public static final String ACTION_REFRESH_MICROBLOG_COMMENT = "weibo.REFRESH_MICROBLOG_COMMENT";
    public static final String ACTION_REFRESH_MICROBLOG_COMMENT_FORWARD = "weibo.REFRESH_MICROBLOG_COMMENT_FORWARD";
    public static final String ACTION_REFRESH_LOCAL_COMMENT = "weibo.REFRESH_LOCAL_COMMENT";

    /**
     * The extra names receivers read. Microblog and comment are Serializable, localCreateAt is a
     * long, and position is an int.
     */
    public static final String KEY_MICROBLOG = "microblog";
    public static final String KEY_MICROBLOG_ID = "microblogId";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_LOCAL_CREATE_AT = "localCreateAt";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_POSITION = "position";

    /** The local placeholder of that creation time and scope becomes the microblog, or failed. */
    public static void sendRefreshLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblog,
                                                          long localCreateAt, MicroblogScope scope) {
        // The receiver finds the local placeholder by the localCreateAt and scope pair, and
        // replaces it with the microblog extra.
        send(context, new Intent(ACTION_REFRESH_LOCAL_MICROBLOG).putExtra(KEY_MICROBLOG, microblog)
                .putExtra(KEY_LOCAL_CREATE_AT, localCreateAt).putExtra(KEY_SCOPE, scope));
    }

    public static void sendRefreshForwardBroadcast(Context context, MicroblogInfoExt microblog) {
        send(context, new Intent(ACTION_REFRESH_FORWARD).putExtra(KEY_MICROBLOG, microblog));
    }

    public static void sendRefreshMicroblogForwardBroadcast(Context context, String microblogId, int position) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_FORWARD).putExtra(KEY_MICROBLOG_ID, microblogId)
                .putExtra(KEY_POSITION, position));
    }

    public static void sendRefreshMicroblogCommentForwardBroadcast(Context context, String microblogId) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_COMMENT_FORWARD).putExtra(KEY_MICROBLOG_ID, microblogId));
    }

    public static void sendRefreshMicroblogCommentBroadcast(Context context, String microblogId, int position) {
        send(context, new Intent(ACTION_REFRESH_MICROBLOG_COMMENT).putExtra(KEY_MICROBLOG_ID, microblogId)
                .putExtra(KEY_POSITION, position));
    }

    public static void sendRefreshLocalMicroblogCommentBroadcast(Context context, MicroblogCommentExt comment,
                                                                 long localCreateAt) {
        // localCreateAt pairs the server's comment with the local entry made for that send, the
        // same way as for microblogs above.
        send(context, new Intent(ACTION_REFRESH_LOCAL_COMMENT).putExtra(KEY_COMMENT, comment)
                .putExtra(KEY_LOCAL_CREATE_AT, localCreateAt));
    }

    private static void send(Context context, Intent intent) {
        // setPackage keeps other apps from receiving these extras.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
