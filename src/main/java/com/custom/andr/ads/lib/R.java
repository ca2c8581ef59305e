package com.custom.andr.ads.lib;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772135;
        public static final int adSizes = 2130772136;
        public static final int adUnitId = 2130772137;
        public static final int circleCrop = 2130772347;
        public static final int imageAspectRatio = 2130772346;
        public static final int imageAspectRatioAdjust = 2130772345;
    }
    public static final class id {
        public static final int adjust_height = 2131820635;
        public static final int adjust_width = 2131820636;
        public static final int none = 2131820597;
        public static final int desc = 2131820914;
        public static final int ratingBar = 2131820915;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131558438;
    }
    public static final class layout {
        public static final int fragment_rate = 2130903171;
    }
    public static final class string {
        public static final int accept = 2131296555;
        public static final int auth_google_play_services_client_facebook_display_name = 2131296561;
        public static final int auth_google_play_services_client_google_display_name = 2131296562;
        public static final int common_google_play_services_unknown_issue = 2131296292;
        public static final int create_calendar_message = 2131296575;
        public static final int create_calendar_title = 2131296576;
        public static final int decline = 2131296577;
        public static final int rate_text_1 = 2131296601;
        public static final int store_picture_message = 2131296613;
        public static final int store_picture_title = 2131296614;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772135, 2130772136, 2130772137 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130772345, 2130772346, 2130772347 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131493272;
    }
}
