/*
 * Carries what is needed to open a measure: its id, caller-defined custom data and its
 * MeasureType. It is Serializable so ExamPrepareActivity can pass it as an Intent extra. Builder
 * setters write straight into a single instance that build returns.
 */
package com.nd.hy.android.ele.exam.config;

import com.nd.ele.android.measure.problem.common.MeasureType;

import java.io.Serializable;

/**
 * 测评入口配置：测评id、自定义数据、类型
 */
public class MeasureConfig implements Serializable {
    private String mMeasureId;
    private String mCustomData;
    private MeasureType mMeasureType;

    public String getMeasureId() {
        return mMeasureId;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public static class Builder {
        /**
         * build returns this same object on every call, so setter calls made after build still
         * change a config already handed out.
         */
        private final MeasureConfig mConfig = new MeasureConfig();

        public Builder setMeasureId(String measureId) {
            mConfig.mMeasureId = measureId;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            mConfig.mMeasureType = measureType;
            return this;
        }

        public MeasureConfig build() {
            return mConfig;
        }
    }
}
