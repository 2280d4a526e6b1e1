/*
 * Wraps work that should not see a microblog's display span. removeSpannableValue returns the span
 * in a one-element array and clears it. restoreSpannableValue puts element 0 back, and a null or
 * empty array leaves the microblog untouched.
 */
package com.nd.android.weiboui.utils.weibo;

import android.text.SpannableString;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * 微博显示样式的取下与放回
 */
public class WeiboActivityUtils {

    /** Takes the display spans off the microblog and gives them back. */
    public static SpannableString[] removeSpannableValue(MicroblogInfoExt microblog) {
        SpannableString[] original = {microblog.getContentSpan()};
        microblog.setContentSpan(null);
        return original;
    }

    public static void restoreSpannableValue(SpannableString[] original, MicroblogInfoExt microblog) {
        if (original != null && original.length > 0) {
            microblog.setContentSpan(original[0]);
        }
    }
}
