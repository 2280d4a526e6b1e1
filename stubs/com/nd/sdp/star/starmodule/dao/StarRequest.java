package com.nd.sdp.star.starmodule.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the star module's request: execute() runs off the main thread; getDao() does real
 * HTTP and maps the JSON answer into the given class.
 */
public abstract class StarRequest {

    private static final Pattern TOKEN = Pattern.compile("\\$\\{([^}]+)\\}");
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Dao mDao = new Dao();

    public abstract Object execute() throws Exception;

    public Dao getDao() {
        return mDao;
    }

    public static class Dao {

        public <T> T doGet(String url, Map<String, Object> params, Class<T> cls) throws DaoException {
            return request("GET", url, params, null, cls);
        }

        public <T> T doPost(String url, Object body, Map<String, Object> params, Class<T> cls) throws DaoException {
            return request("POST", url, params, body, cls);
        }

        /**
         * Fills each ${name} token from the request's params, then the global arguments; values
         * are URL-encoded except for the leading host token.
         */
        static String fillTokens(String url, Map<String, Object> params) {
            Matcher m = TOKEN.matcher(url);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String name = m.group(1);
                Object value = params != null && params.containsKey(name) ? params.get(name) : GlobalHttpConfig.getArgument(name);
                String text = value == null ? "" : String.valueOf(value);
                if (m.start() > 0) {
                    try {
                        text = URLEncoder.encode(text, "UTF-8");
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(text));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        private <T> T request(String method, String url, Map<String, Object> params, Object body, Class<T> cls) throws DaoException {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(fillTokens(url, params)).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(MAPPER.writeValueAsBytes(body));
                    out.close();
                }
                int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                byte[] data = new byte[0];
                if (in != null) {
                    data = in.readAllBytes();
                    in.close();
                }
                if (status >= 400) {
                    throw new DaoException(status, new String(data, "UTF-8"));
                }
                return data.length == 0 ? null : MAPPER.readValue(data, cls);
            } catch (DaoException e) {
                throw e;
            } catch (Exception e) {
                throw new DaoException(0, e.toString());
            }
        }
    }
}
