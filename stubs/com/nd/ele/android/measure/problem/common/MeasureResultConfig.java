package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

/**
 * Stand-in for the measure-problem library's result screen config.
 */
public class MeasureResultConfig implements Serializable {

    private String mMeasureId;
    private MeasureType mMeasureType;
    private String mCustomData;
    private Serializable mUserExam;
    private boolean mbFromScore;

    public String getMeasureId() {
        return mMeasureId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public Serializable getUserExam() {
        return mUserExam;
    }

    public boolean isFromScore() {
        return mbFromScore;
    }

    public static class Builder {
        private final MeasureResultConfig mConfig = new MeasureResultConfig();

        public Builder setMeasureId(String measureId) {
            mConfig.mMeasureId = measureId;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            mConfig.mMeasureType = measureType;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setUserExam(Serializable userExam) {
            mConfig.mUserExam = userExam;
            return this;
        }

        public Builder setFromScore(boolean bFromScore) {
            mConfig.mbFromScore = bFromScore;
            return this;
        }

        public MeasureResultConfig build() {
            return mConfig;
        }
    }
}
