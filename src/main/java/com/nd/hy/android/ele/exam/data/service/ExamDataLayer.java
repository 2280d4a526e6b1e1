/*
 * Fetches a user's attempt history for an exam over plain HTTP and returns it as an Rx Observable.
 * ExamDataLayer keeps one ExamService bound to a base URL. MeasurePlatformHelper creates the
 * layer, and BaseFragment.getExamDataLayer hands it out.
 */
package com.nd.hy.android.ele.exam.data.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 考试数据层：按平台地址访问考试服务
 */
public class ExamDataLayer {
    private final ExamService mExamService;

    public ExamDataLayer(String baseUrl) {
        mExamService = new ExamService(baseUrl);
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public static class ExamService {
        /**
         * One mapper is shared by all requests, which Jackson allows once configuration is
         * finished; unknown JSON fields are skipped instead of failing the parse.
         */
        private static final ObjectMapper MAPPER = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        private final String mBaseUrl;

        ExamService(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        /** 用户某场考试的作答历史，第page页（从0开始） */
        public Observable<HistoryPageResult> getExamsHistory(final String examId, final long userId,
                                                             final int page, final int size) {
            // Nothing is sent until subscription, and the call runs on the subscribing thread, so
            // callers apply BaseFragment.transformSchedulers to keep network work off the main
            // thread.
            return Observable.fromCallable(new Callable<HistoryPageResult>() {
                @Override
                public HistoryPageResult call() throws Exception {
                    // The exam id is URL-encoded as UTF-8, so an id such as "a b" is sent as
                    // "a+b". Page 0 with size 10 ends the URL with page=0&size=10.
                    String url = mBaseUrl + "/exam/v1/exams/" + URLEncoder.encode(examId, "UTF-8") + "/users/"
                            + userId + "/history?page=" + page + "&size=" + size;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 turns into an IOException, which reaches
                    // subscribers through onError.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("exam history: HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        return MAPPER.readValue(in, HistoryPageResult.class);
                    } finally {
                        in.close();
                    }
                }
            });
        }
    }
}
