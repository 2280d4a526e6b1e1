package com.nd.hy.android.download.core;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f02be;
        public static final int dl_exception_file_incomplete = 0x7f0f04b0;
        public static final int dl_exception_file_size_error = 0x7f0f04b1;
        public static final int dl_exception_network_error = 0x7f0f04b2;
        public static final int dl_exception_network_state_error = 0x7f0f04b3;
        public static final int dl_exception_repository_error = 0x7f0f04b4;
        public static final int dl_exception_resource_cannot_reach = 0x7f0f04b5;
        public static final int dl_exception_server_error = 0x7f0f04b6;
        public static final int dl_exception_storage_not_enough = 0x7f0f04b7;
        public static final int dl_exception_unknown_error = 0x7f0f04b8;
    }
}
