package com.nd.smartcan.appfactory.vm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppFactory host's page link, parsed from
 * {@code <protocol>://<component id>/<page name>?<query>}.
 */
public class PageUri {

    private final String mPageUrl;
    private String mProtocol = "";
    private String mComponentId = "";
    private String mPageName = "";
    private final Map<String, String> mParam = new LinkedHashMap<>();

    public PageUri(String pageUrl) {
        mPageUrl = pageUrl;
        if (pageUrl == null) {
            return;
        }
        String rest = pageUrl;
        int iSchemeEnd = rest.indexOf("://");
        if (iSchemeEnd >= 0) {
            mProtocol = rest.substring(0, iSchemeEnd);
            rest = rest.substring(iSchemeEnd + 3);
        }
        int iQuery = rest.indexOf('?');
        String query = iQuery >= 0 ? rest.substring(iQuery + 1) : "";
        String path = iQuery >= 0 ? rest.substring(0, iQuery) : rest;
        int iSlash = path.indexOf('/');
        mComponentId = iSlash >= 0 ? path.substring(0, iSlash) : path;
        mPageName = iSlash >= 0 ? path.substring(iSlash + 1) : "";
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int iEq = pair.indexOf('=');
            mParam.put(iEq >= 0 ? pair.substring(0, iEq) : pair, iEq >= 0 ? pair.substring(iEq + 1) : "");
        }
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * The query value of the key, URL-decoded; null when the link has no such key.
     */
    public String getParamHaveURLDecoder(String key) {
        String value = mParam.get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
