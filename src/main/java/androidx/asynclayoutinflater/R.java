package androidx.asynclayoutinflater;

/**
 * Wrapper class for resources.
 */
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int alpha = 2130968627;

        public static int font = 2130969390;

        public static int fontProviderAuthority = 2130969393;

        public static int fontProviderCerts = 2130969394;

        public static int fontProviderFetchStrategy = 2130969396;

        public static int fontProviderFetchTimeout = 2130969397;

        public static int fontProviderPackage = 2130969398;

        public static int fontProviderQuery = 2130969399;

        public static int fontStyle = 2130969401;

        public static int fontVariationSettings = 2130969402;

        public static int fontWeight = 2130969403;

        public static int ttcIndex = 2130970617;
    }

    public static final class color {
        private color() {}

        public static int notification_action_color_filter = 2131100906;

        public static int notification_icon_bg_color = 2131100907;

        public static int ripple_material_light = 2131100954;

        public static int secondary_text_default_material_light = 2131100956;
    }

    public static final class dimen {
        private dimen() {}

        public static int compat_button_inset_horizontal_material = 2131165298;

        public static int compat_button_inset_vertical_material = 2131165299;

        public static int compat_button_padding_horizontal_material = 2131165300;

        public static int compat_button_padding_vertical_material = 2131165301;

        public static int compat_control_corner_material = 2131165302;

        public static int compat_notification_large_icon_max_height = 2131165303;

        public static int compat_notification_large_icon_max_width = 2131165304;

        public static int notification_action_icon_size = 2131166263;

        public static int notification_action_text_size = 2131166264;

        public static int notification_big_circle_margin = 2131166265;

        public static int notification_content_margin_start = 2131166266;

        public static int notification_large_icon_height = 2131166267;

        public static int notification_large_icon_width = 2131166268;

        public static int notification_main_column_padding_top = 2131166269;

        public static int notification_media_narrow_margin = 2131166270;

        public static int notification_right_icon_size = 2131166271;

        public static int notification_right_side_padding_top = 2131166272;

        public static int notification_small_icon_background_padding = 2131166273;

        public static int notification_small_icon_size_as_large = 2131166274;

        public static int notification_subtext_size = 2131166275;

        public static int notification_top_pad = 2131166276;

        public static int notification_top_pad_large_text = 2131166277;
    }

    public static final class drawable {
        private drawable() {}

        public static int notification_action_background = 2131232320;

        public static int notification_bg = 2131232321;

        public static int notification_bg_low = 2131232322;

        public static int notification_bg_low_normal = 2131232323;

        public static int notification_bg_low_pressed = 2131232324;

        public static int notification_bg_normal = 2131232325;

        public static int notification_bg_normal_pressed = 2131232326;

        public static int notification_icon_background = 2131232327;

        public static int notification_template_icon_bg = 2131232329;

        public static int notification_template_icon_low_bg = 2131232330;

        public static int notification_tile_bg = 2131232331;

        public static int notify_panel_notification_icon_bg = 2131232332;
    }

    public static final class id {
        private id() {}

        public static int action_container = 2131361871;

        public static int action_divider = 2131361873;

        public static int action_image = 2131361874;

        public static int action_text = 2131361880;

        public static int actions = 2131361883;

        public static int async = 2131361945;

        public static int blocking = 2131362011;

        public static int chronometer = 2131362125;

        public static int forever = 2131362528;

        public static int icon = 2131362638;

        public static int icon_group = 2131362645;

        public static int info = 2131362747;

        public static int italic = 2131362766;

        public static int line1 = 2131362994;

        public static int line3 = 2131362996;

        public static int normal = 2131363324;

        public static int notification_background = 2131363330;

        public static int notification_main_column = 2131363332;

        public static int notification_main_column_container = 2131363333;

        public static int right_icon = 2131363622;

        public static int right_side = 2131363624;

        public static int tag_transition_group = 2131363917;

        public static int tag_unhandled_key_event_manager = 2131363918;

        public static int tag_unhandled_key_listeners = 2131363919;

        public static int text = 2131363922;

        public static int text2 = 2131363924;

        public static int time = 2131363949;

        public static int title = 2131363963;
    }

    public static final class integer {
        private integer() {}

        public static int status_bar_notification_info_maxnum = 2131427402;
    }

    public static final class layout {
        private layout() {}

        public static int notification_action = 2131559141;

        public static int notification_action_tombstone = 2131559142;

        public static int notification_template_custom_big = 2131559149;

        public static int notification_template_icon_group = 2131559150;

        public static int notification_template_part_chronometer = 2131559154;

        public static int notification_template_part_time = 2131559155;
    }

    public static final class string {
        private string() {}

        public static int status_bar_notification_info_overflow = 2131953217;
    }

    public static final class style {
        private style() {}

        public static int TextAppearance_Compat_Notification = 2132017769;

        public static int TextAppearance_Compat_Notification_Info = 2132017770;

        public static int TextAppearance_Compat_Notification_Line2 = 2132017772;

        public static int TextAppearance_Compat_Notification_Time = 2132017775;

        public static int TextAppearance_Compat_Notification_Title = 2132017777;

        public static int Widget_Compat_NotificationActionContainer = 2132018178;

        public static int Widget_Compat_NotificationActionText = 2132018179;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968627, 2130969550};

        public static int ColorStateListItem_alpha = 3;

        public static int ColorStateListItem_android_alpha = 1;

        public static int ColorStateListItem_android_color;

        public static int ColorStateListItem_android_lStar = 2;

        public static int ColorStateListItem_lStar = 4;

        public static int[] FontFamily = {2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398,
                2130969399, 2130969400};

        public static int FontFamilyFont_android_font;

        public static int FontFamilyFont_android_fontStyle = 2;

        public static int FontFamilyFont_android_fontVariationSettings = 4;

        public static int FontFamilyFont_android_fontWeight = 1;

        public static int FontFamilyFont_android_ttcIndex = 3;

        public static int FontFamilyFont_font = 5;

        public static int FontFamilyFont_fontStyle = 6;

        public static int FontFamilyFont_fontVariationSettings = 7;

        public static int FontFamilyFont_fontWeight = 8;

        public static int FontFamilyFont_ttcIndex = 9;

        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969390, 2130969401,
                2130969402, 2130969403, 2130970617};

        public static int FontFamily_fontProviderAuthority;

        public static int FontFamily_fontProviderCerts = 1;

        public static int FontFamily_fontProviderFallbackQuery = 2;

        public static int FontFamily_fontProviderFetchStrategy = 3;

        public static int FontFamily_fontProviderFetchTimeout = 4;

        public static int FontFamily_fontProviderPackage = 5;

        public static int FontFamily_fontProviderQuery = 6;

        public static int FontFamily_fontProviderSystemFontFamily = 7;

        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};

        public static int GradientColorItem_android_color;

        public static int[] GradientColorItem = {16843173, 16844052};

        public static int GradientColorItem_android_offset = 1;

        public static int GradientColor_android_centerColor = 7;

        public static int GradientColor_android_centerX = 3;

        public static int GradientColor_android_centerY = 4;

        public static int GradientColor_android_endColor = 1;

        public static int GradientColor_android_endX = 10;

        public static int GradientColor_android_endY = 11;

        public static int GradientColor_android_gradientRadius = 5;

        public static int GradientColor_android_startColor;

        public static int GradientColor_android_startX = 8;

        public static int GradientColor_android_startY = 9;

        public static int GradientColor_android_tileMode = 6;

        public static int GradientColor_android_type = 2;
    }
}
