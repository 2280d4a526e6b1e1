package com.nd.paysdk.libs;

public final class R {
    public static final class drawable {
        public static final int nd_dialog_bg = 2130840277;
        public static final int nd_dialog_close_selector = 2130840278;
        public static final int nd_icon_close_click = 2130840279;
        public static final int nd_icon_close_norma = 2130840280;
        public static final int nd_icon_close_normal = 2130840281;
        public static final int nd_progress_large = 2130840282;
    }
    public static final class string {
        public static final int nd_cancel = 2131694328;
        public static final int nd_cancel_pay_tips = 2131694329;
        public static final int nd_network_disabled = 2131694330;
        public static final int nd_ok = 2131694331;
        public static final int nd_webview_reload = 2131694332;
        public static final int nd_wxpay_auth_denied = 2131694333;
        public static final int nd_wxpay_cancel = 2131694334;
        public static final int nd_wxpay_comm_error = 2131694335;
        public static final int nd_wxpay_sent_failed = 2131694336;
        public static final int nd_wxpay_unsupport = 2131694337;
    }
    public static final class id {
        public static final int nd_btn_webview_reload = 2131561865;
        public static final int nd_dialog_close = 2131561860;
        public static final int nd_dialog_loading = 2131561862;
        public static final int nd_dialog_title = 2131561859;
        public static final int nd_layout_webview_error = 2131561863;
        public static final int nd_tv_webview_error = 2131561864;
        public static final int nd_webview = 2131561861;
    }
    public static final class dimen {
        public static final int nd_dialog_close_margin_bottom = 2131493726;
        public static final int nd_dialog_close_margin_left = 2131493727;
        public static final int nd_dialog_close_margin_right = 2131493728;
        public static final int nd_dialog_close_margin_top = 2131493729;
        public static final int nd_dialog_margin_bottom = 2131493730;
        public static final int nd_dialog_margin_left = 2131493731;
        public static final int nd_dialog_margin_right = 2131493732;
        public static final int nd_dialog_margin_top = 2131493733;
        public static final int nd_dialog_padding_bottom = 2131493734;
        public static final int nd_dialog_padding_left = 2131493735;
        public static final int nd_dialog_padding_right = 2131493736;
        public static final int nd_dialog_padding_top = 2131493737;
        public static final int nd_dialog_title = 2131493738;
        public static final int nd_view_margin = 2131493739;
    }
    public static final class color {
        public static final int nd_dialog_bg = 2131428776;
        public static final int nd_dialog_title = 2131428777;
    }
    public static final class style {
        public static final int nd_dialog_close = 2131755877;
        public static final int nd_dialog_default = 2131755878;
        public static final int nd_dialog_title = 2131755879;
        public static final int nd_layout_dialog = 2131755880;
        public static final int nd_progress_bar = 2131755881;
    }
    public static final class layout {
        public static final int nd_web_dialog = 2130969672;
    }
}
