/*
 * Sets up the compulsory-learning module: chooses the API base URL for the current environment and
 * starts the database layer. initBuild must run before init, because init opens the module's
 * database through FlowManager.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 强制学习模块初始化：环境地址与本地数据库
 */
public class CompulsoryInitHelper {
    public static final String DATABASE_NAME = "ForceLearning";

    public static void initCompulsoryEnv(ProtocolConstant.ENV_TYPE env) {
        // Switching on a null env throws NullPointerException.
        switch (env) {
            case DEV:
                ApiManager.setBaseUrl("http://elearning-compulsory.local.example");
                break;
            case TEST:
            // Both test environments share one base URL.
            case PRESSUER_TEST:
                ApiManager.setBaseUrl("http://elearning-compulsory.qa.example");
                break;
            case PRE_FORMAL:
                ApiManager.setBaseUrl("http://elearning-compulsory.staging.example");
                break;
            case AWS:
                ApiManager.setBaseUrl("http://elearning-compulsory.cloud.example");
                break;
            // Any environment not listed above, including the production one, gets this base URL.
            default:
                ApiManager.setBaseUrl("http://elearning-compulsory.prod.example");
                break;
        }
    }

    /** The database layer the module is built on. */
    public static void initBuild(Context context) {
        FlowManager.init(context);
    }

    /** Opens the module's database, creating its tables on first use. */
    public static void init(Context context) {
        FlowManager.a(DATABASE_NAME).p();
    }
}
