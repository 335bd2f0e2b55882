/*
 * Integer constants naming the app's resources, grouped by resource type in nested classes whose
 * private constructors block instantiation. Other files read strings such as failing_match,
 * loading_match, screen_orientation, adfit_bid, mopub_banner_id and id_prefix through R.string
 * under the same names. Every field is a compile-time constant, so Java inlines its value into
 * each class that uses it, and changing a value needs those classes rebuilt too.
 */
package com.zalnenix;

public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Attribute ids; the same five values make up the styleable array below, in the same order.
     */
    public static final class attr {
        public static final int adTextColor = 2130903079;
        public static final int adbgcolor = 2130903081;
        public static final int keywords = 2130903486;
        public static final int refreshInterval = 2130903694;
        public static final int subTextColor = 2130903761;

        private attr() {}
    }

    public static final class drawable {
        public static final int ads_hottools = 2131165297;
        public static final int icon = 2131165362;
        public static final int intro = 2131165363;

        private drawable() {}
    }

    public static final class id {
        public static final int BannerAdView = 2131230723;
        public static final int adImage = 2131230790;
        public static final int close = 2131230846;
        public static final int container = 2131230851;
        public static final int home = 2131230922;
        public static final int inter_ad_view = 2131230933;
        public static final int loadingView = 2131230955;
        public static final int maincontainer = 2131230957;
        public static final int native_ad_cta = 2131230996;
        public static final int native_ad_description = 2131230997;
        public static final int native_ad_icon = 2131230998;
        public static final int native_ad_label = 2131230999;
        public static final int native_ad_main = 2131231000;
        public static final int native_ad_title = 2131231001;
        public static final int native_cta = 2131231002;
        public static final int native_icon_image = 2131231003;
        public static final int native_outer_view = 2131231004;
        public static final int native_privacy_information_icon_image = 2131231005;
        public static final int native_text = 2131231006;
        public static final int native_title = 2131231007;
        public static final int native_top = 2131231008;
        public static final int progressBar = 2131231038;
        public static final int spalshimage = 2131231088;
        public static final int tpmnBannerAdView = 2131231149;
        public static final int webview = 2131231175;

        private id() {}
    }

    public static final class layout {
        public static final int adpie_native_ad_template = 2131427365;
        public static final int inter_ad_layout = 2131427389;
        public static final int inter_ad_native_layout = 2131427390;
        public static final int main = 2131427391;
        /**
         * The same name is the layout IntroActivity sets as its content through R.layout.
         */
        public static final int main2 = 2131427392;
        public static final int native_ad_layout = 2131427421;

        private layout() {}
    }

    public static final class menu {
        public static final int menu = 2131492864;

        private menu() {}
    }

    /**
     * String ids. failing_match and loading_match serve as regular expressions in AdWebViewClient,
     * so their texts must be valid Java regex matching whole URLs; screen_orientation is compared
     * against portrait and landscape in IntroActivity.
     */
    public static final class string {
        /**
         * BannerListener treats an empty adfit_bid as no AdFit fallback and otherwise uses it as
         * the client id.
         */
        public static final int adfit_bid = 2131755039;
        public static final int adlib_id = 2131755060;
        public static final int admixer_bid = 2131755061;
        public static final int admixer_iid = 2131755062;
        public static final int admob_appid = 2131755063;
        public static final int adpie_inter_sid = 2131755064;
        public static final int adpie_mid = 2131755065;
        public static final int adpie_sid = 2131755066;
        public static final int adpopcorn_app_key = 2131755067;
        public static final int adpopcorn_hash_key = 2131755068;
        public static final int app_name = 2131755070;
        public static final int cauly_bid = 2131755089;
        public static final int cauly_iid = 2131755090;
        public static final int close = 2131755096;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755099;
        public static final int crypk = 2131755119;
        public static final int default_url = 2131755120;
        public static final int default_url_ko = 2131755121;
        public static final int default_web_client_id = 2131755122;
        /**
         * Tested with String.matches, which needs the whole failing URL to match, together with a
         * timeout or host lookup error code.
         */
        public static final int failing_match = 2131755127;
        public static final int firebase_database_url = 2131755132;
        public static final int ga_trackingId = 2131755133;
        public static final int gcm_defaultSenderId = 2131755134;
        public static final int google_api_key = 2131755135;
        public static final int google_app_id = 2131755136;
        public static final int google_crash_reporting_api_key = 2131755137;
        public static final int google_storage_bucket = 2131755138;
        public static final int hmack = 2131755141;
        public static final int home = 2131755142;
        /**
         * Its text is placed in the store referrer as is, between the encoded utm_source= and
         * &utm_medium parts.
         */
        public static final int id_prefix = 2131755144;
        public static final int load_resource_match = 2131755146;
        public static final int loading = 2131755147;
        /**
         * Whole-URL regex; http(s) links matching it stay inside the WebView even after a tap.
         */
        public static final int loading_match = 2131755148;
        public static final int mezzo_m = 2131755151;
        public static final int mezzo_p = 2131755152;
        public static final int mezzo_s = 2131755153;
        /**
         * Read by SdkInitListener as the banner ad unit id once the MoPub SDK has initialized.
         */
        public static final int mopub_banner_id = 2131755154;
        public static final int mopub_inter_id = 2131755155;
        public static final int msg_app_backpress_end = 2131755156;
        public static final int nostr = 2131755195;
        public static final int project_id = 2131755212;
        /**
         * Expected to be portrait or landscape; any other text leaves the orientation to the
         * system.
         */
        public static final int screen_orientation = 2131755220;
        public static final int str_ad = 2131755223;
        public static final int str_go = 2131755224;
        public static final int surl = 2131755225;
        public static final int tnk_app_id = 2131755226;
        public static final int tnk_pub_id = 2131755227;
        public static final int tpmn_id = 2131755228;
        public static final int tpmn_inter_id = 2131755229;

        private string() {}
    }

    public static final class style {
        public static final int IntroTheme = 2131820774;

        private style() {}
    }

    /**
     * Each index constant gives an attribute's position in net_daum_mobilead_MobileAdView:
     * net_daum_mobilead_MobileAdView_refreshInterval is 3, and element 3 of the array is the
     * refreshInterval attr id 2130903694.
     */
    public static final class styleable {
        public static final int net_daum_mobilead_MobileAdView_adTextColor = 0;
        public static final int net_daum_mobilead_MobileAdView_adbgcolor = 1;
        public static final int net_daum_mobilead_MobileAdView_keywords = 2;
        public static final int net_daum_mobilead_MobileAdView_refreshInterval = 3;
        public static final int net_daum_mobilead_MobileAdView_subTextColor = 4;
        /**
         * Order matters: the entries equal attr.adTextColor, adbgcolor, keywords, refreshInterval
         * and subTextColor in that order, matching indices 0 to 4.
         */
        public static final int[] net_daum_mobilead_MobileAdView = {2130903079, 2130903081, 2130903486, 2130903694,
                2130903761};

        private styleable() {}
    }

    public static final class xml {
        /**
         * The same name is passed to GoogleAnalytics.newTracker in Applications through R.xml.
         */
        public static final int global_tracker = 2131951617;
        public static final int network_security_config = 2131951620;

        private xml() {}
    }
}
