package com.nd.hy.android.device;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f02be;
        public static final int plt_elg_china_mobile = 0x7f0f13b9;
        public static final int plt_elg_china_telecom = 0x7f0f13ba;
        public static final int plt_elg_china_unicom = 0x7f0f13bb;
    }
}
