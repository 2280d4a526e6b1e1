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

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** 秒 */
    public int getSubmitAnswerIntervalTime() {
        return mSubmitAnswerIntervalTime;
    }

    /** 题数 */
    public int getSubmitAnswerIntervalSubjects() {
        return mSubmitAnswerIntervalSubjects;
    }

    public static class Builder {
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
