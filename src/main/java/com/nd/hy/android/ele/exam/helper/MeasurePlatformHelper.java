package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.service.ExamDataLayer;

/**
 * 考试平台：组件初始化时建立，销毁时释放
 */
public class MeasurePlatformHelper {
    private static final MeasurePlatformHelper sInstance = new MeasurePlatformHelper();

    private ExamPlatform mPlatform;
    private ExamDataLayer mDataLayer;
    private boolean mbReady;

    public static MeasurePlatformHelper getInstance() {
        return sInstance;
    }

    public void onInit(Context context, ExamPlatform platform) {
        mPlatform = platform;
        mDataLayer = new ExamDataLayer(platform.getBaseUrl());
    }

    public void afterInit() {
        mbReady = mDataLayer != null;
    }

    public void onDestroy() {
        mbReady = false;
        mDataLayer = null;
        mPlatform = null;
    }

    public boolean isReady() {
        return mbReady;
    }

    public ExamPlatform getPlatform() {
        return mPlatform;
    }

    public ExamDataLayer getDataLayer() {
        return mDataLayer;
    }
}
