package com.nd.hy.android.ele.platform.data;

public final class R {

    public static final class string {

        public static final int ecs_net_bad_tips = 2131690696;

        public static final int ecs_data_error_tips = 2131690695;

        public static final int ecs_net_error_tips = 2131690697;

    }


}
