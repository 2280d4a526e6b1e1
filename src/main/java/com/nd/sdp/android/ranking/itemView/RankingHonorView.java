/*
 * Rebuilds a row of text labels, one for each honor string of a ranking item, each time
 * setDataAndType is called; a null honor list leaves the row empty.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;

/**
 * 榜单项的荣誉，每项一个标签
 */
public class RankingHonorView extends LinearLayout {

    public RankingHonorView(Context context) {
        super(context);
    }

    public RankingHonorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param iSize 标签高度(dp)
     */
    public void setDataAndType(RankingItemData data, int iSize) {
        // Old labels go first, so a reused view never keeps the previous item's honors, even when
        // the new item has none.
        removeAllViews();
        if (data.getRankingHonorses() == null) {
            return;
        }
        float fDensity = getResources().getDisplayMetrics().density;
        for (String strHonor : data.getRankingHonorses()) {
            TextView tvHonor = new TextView(getContext());
            tvHonor.setText(strHonor);
            // Text is two thirds of the label height: an iSize of 18 gives 12dp text and a minimum
            // height of 18dp converted to pixels by the screen density.
            tvHonor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iSize * 2 / 3f);
            tvHonor.setTextColor(getResources().getColor(R.color.colorAccent));
            tvHonor.setMinHeight((int) (iSize * fDensity));
            tvHonor.setPadding(0, 0, (int) (6 * fDensity), 0);
            addView(tvHonor);
        }
    }
}
