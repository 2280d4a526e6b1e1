/*
 * Lists tags as a vertical stack of tappable rows on white, coloring the current tag with the
 * primary color. A tap marks only the tapped tag current in the stored list, rebuilds every row,
 * then tells the callback. setData must run with a non-null list before refresh, since refresh
 * iterates it.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;

import java.util.List;

/**
 * 标签弹层：每个标签一行，当前标签高亮
 */
public class RankTabTagsView extends LinearLayout {
    private List<RankingTitleTabTag> mListTags;
    private IRankTagClickCallBack mCallBack;

    public RankTabTagsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setData(List<RankingTitleTabTag> listTags, IRankTagClickCallBack callBack) {
        mListTags = listTags;
        mCallBack = callBack;
        refresh();
    }

    /**
     * Rows are recreated rather than recolored, so the highlight always follows the isCurrent
     * flags in the list.
     */
    private void refresh() {
        removeAllViews();
        int iPadding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final RankingTitleTabTag tag : mListTags) {
            TextView tvTag = new TextView(getContext());
            tvTag.setText(tag.getTagName());
            tvTag.setPadding(iPadding, iPadding, iPadding, iPadding);
            tvTag.setTextColor(getResources().getColor(tag.getIsCurrent() ? R.color.colorPrimary : R.color.ranking_text_main));
            tvTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares by identity, so only the tapped object becomes current even if two
                    // tags are equal by value; the flags are written into the caller's own list
                    // objects.
                    for (RankingTitleTabTag item : mListTags) {
                        item.setIsCurrent(item == tag);
                    }
                    refresh();
                    if (mCallBack != null) {
                        mCallBack.onClickTag(tag);
                    }
                }
            });
            addView(tvTag);
        }
    }
}
