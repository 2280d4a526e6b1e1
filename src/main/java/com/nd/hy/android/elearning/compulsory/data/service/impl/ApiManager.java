/*
 * Fetches from the compulsory-learning service how many study tasks the signed-in user has, and
 * returns that count as an RxJava Observable. Every instance reads the base URL from one static
 * field, so setBaseUrl must run before any request is subscribed. The user id is read from
 * UCManagerUtil when the request runs, not when the Observable is built.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 强制学习服务接口
 */
public class ApiManager {
    /**
     * Empty until setBaseUrl runs. While it is empty the URL has no scheme, so new URL throws
     * MalformedURLException, which reaches the subscriber's onError.
     */
    private static String sBaseUrl = "";

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /**
     * The number of the user's study tasks with that status and finished flag.
     */
    public Observable<Integer> getStudyTaskList(final int status, final int page, final int size, final boolean finished) {
        // fromCallable holds back the HTTP call until subscription and sends any thrown exception
        // to onError. No scheduler is chosen here, so the call runs on whichever thread
        // subscribes.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // When nobody is signed in, id 0 goes into the path. Example: user 42, status 1,
                // page 0, size 20 and finished false give
                // .../users/42/study_tasks?status=1&page=0&size=20&finished=false.
                String url = sBaseUrl + "/compulsory/v1/users/" + UCManagerUtil.INSTANCE.getUserId()
                        + "/study_tasks?status=" + status + "&page=" + page + "&size=" + size + "&finished=" + finished;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Any status other than 200 ends the stream with an IOException, and no body is
                // parsed.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("study tasks: HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                try {
                    JsonNode result = new ObjectMapper().readTree(in);
                    // path() never returns null: a missing count key gives a missing node, and its
                    // asInt is 0.
                    return result.path("count").asInt();
                } finally {
                    in.close();
                }
            }
        });
    }
}
