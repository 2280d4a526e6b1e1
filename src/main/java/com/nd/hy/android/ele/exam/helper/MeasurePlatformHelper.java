/*
 * Process-wide holder for the exam platform and the data layer built from it. Calls must come in
 * the order onInit, afterInit, onDestroy. getDataLayer returns null before afterInit and after
 * onDestroy.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.service.ExamDataLayer;

/**
 * 考试平台：组件初始化时记下平台，初始化之后建立数据层，销毁时释放
 */
public class MeasurePlatformHelper {
    private static final MeasurePlatformHelper sInstance = new MeasurePlatformHelper();

    private ExamPlatform mPlatform;
    private ExamDataLayer mDataLayer;

    public static MeasurePlatformHelper getInstance() {
        return sInstance;
    }

    public void onInit(Context context, ExamPlatform platform) {
        mPlatform = platform;
    }

    public void afterInit() {
        // mPlatform must already be set by onInit; otherwise this throws NullPointerException.
        mDataLayer = new ExamDataLayer(mPlatform.getBaseUrl());
    }

    public void onDestroy() {
        mDataLayer = null;
        mPlatform = null;
    }

    public ExamDataLayer getDataLayer() {
        return mDataLayer;
    }
}
