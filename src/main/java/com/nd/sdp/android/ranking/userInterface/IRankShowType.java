/*
 * Reports which show type is currently in use, as an int.
 */
package com.nd.sdp.android.ranking.userInterface;

/**
 * 当前显示样式：0--列表，1--宫格
 */
public interface IRankShowType {

    int getShowType();
}
