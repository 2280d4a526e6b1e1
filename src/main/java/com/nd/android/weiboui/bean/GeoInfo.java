/*
 * Holds where a post is published from: coordinates, city code, address and a title.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * 发布位置
 */
public class GeoInfo implements Serializable {
    public double latitude;
    public double longitude;
    public String cityCode;
    public String address;
    public String title;
}
