/*
 * Holds the exam platform settings: environment, base URL and the two answer-submission interval
 * values, set only through Builder. MeasurePlatformHelper keeps the built platform and reads its
 * base URL to create the ExamDataLayer.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 考试平台配置：环境、服务地址、答案提交间隔
 */
public class ExamPlatform {
    private ProtocolConstant.ENV_TYPE mEnvironment;
    private String mBaseUrl;
    private int mSubmitAnswerIntervalTime;
    private int mSubmitAnswerIntervalSubjects;

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public static class Builder {
        /**
         * Each setter writes directly into this one instance, and build returns it without
         * copying, so changes made after build still affect the platform already returned.
         */
        private final ExamPlatform mPlatform = new ExamPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mPlatform.mEnvironment = environment;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            mPlatform.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setSubmitAnswerIntervalTime(int iSeconds) {
            mPlatform.mSubmitAnswerIntervalTime = iSeconds;
            return this;
        }

        public Builder setSubmitAnswerIntervalSubjects(int iSubjects) {
            mPlatform.mSubmitAnswerIntervalSubjects = iSubjects;
            return this;
        }

        public ExamPlatform build() {
            return mPlatform;
        }
    }
}
