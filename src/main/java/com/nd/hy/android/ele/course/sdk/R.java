package com.nd.hy.android.ele.course.sdk;

public final class R {
    public static final class string {
        public static final int ecs_data_error_tips = 0x7f0f04c7;
        public static final int ecs_net_bad_tips = 0x7f0f04c8;
        public static final int ecs_net_error_tips = 0x7f0f04c9;
    }
}
