package androidx.asynclayoutinflater;

public final class R {
    private R() {}

    public static final class attr {

        public static int alpha = 0x7f040039;

        public static int font = 0x7f040219;

        public static int fontProviderAuthority = 0x7f04021b;

        public static int fontProviderCerts = 0x7f04021c;

        public static int fontProviderFetchStrategy = 0x7f04021e;

        public static int fontProviderFetchTimeout = 0x7f04021f;

        public static int fontProviderPackage = 0x7f040220;

        public static int fontProviderQuery = 0x7f040221;

        public static int fontStyle = 0x7f040223;

        public static int fontVariationSettings = 0x7f040224;

        public static int fontWeight = 0x7f040225;

        public static int ttcIndex = 0x7f04052e;

        private attr() {}
    }

    public static final class color {


        public static int notification_action_color_filter = 0x7f060337;

        public static int notification_icon_bg_color = 0x7f060338;

        public static int ripple_material_light = 0x7f060345;

        public static int secondary_text_default_material_light = 0x7f060347;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f070068;

        public static int compat_button_inset_vertical_material = 0x7f070069;

        public static int compat_button_padding_horizontal_material = 0x7f07006a;

        public static int compat_button_padding_vertical_material = 0x7f07006b;

        public static int compat_control_corner_material = 0x7f07006c;

        public static int compat_notification_large_icon_max_height = 0x7f07006d;

        public static int compat_notification_large_icon_max_width = 0x7f07006e;


        public static int notification_action_icon_size = 0x7f070324;

        public static int notification_action_text_size = 0x7f070325;

        public static int notification_big_circle_margin = 0x7f070326;

        public static int notification_content_margin_start = 0x7f070327;

        public static int notification_large_icon_height = 0x7f070328;

        public static int notification_large_icon_width = 0x7f070329;

        public static int notification_main_column_padding_top = 0x7f07032a;

        public static int notification_media_narrow_margin = 0x7f07032b;

        public static int notification_right_icon_size = 0x7f07032c;

        public static int notification_right_side_padding_top = 0x7f07032d;

        public static int notification_small_icon_background_padding = 0x7f07032e;

        public static int notification_small_icon_size_as_large = 0x7f07032f;

        public static int notification_subtext_size = 0x7f070330;

        public static int notification_top_pad = 0x7f070331;

        public static int notification_top_pad_large_text = 0x7f070332;

        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f080161;

        public static int notification_bg = 0x7f080162;

        public static int notification_bg_low = 0x7f080163;

        public static int notification_bg_low_normal = 0x7f080164;

        public static int notification_bg_low_pressed = 0x7f080165;

        public static int notification_bg_normal = 0x7f080166;

        public static int notification_bg_normal_pressed = 0x7f080167;

        public static int notification_icon_background = 0x7f080168;

        public static int notification_template_icon_bg = 0x7f08016a;

        public static int notification_template_icon_low_bg = 0x7f08016b;

        public static int notification_tile_bg = 0x7f08016c;

        public static int notify_panel_notification_icon_bg = 0x7f08016d;

        private drawable() {}
    }

    public static final class id {
        public static int action_container = 0x7f09003f;

        public static int action_divider = 0x7f090041;

        public static int action_image = 0x7f090044;

        public static int action_text = 0x7f09004b;

        public static int actions = 0x7f090051;

        public static int async = 0x7f090067;

        public static int blocking = 0x7f090075;

        public static int chronometer = 0x7f0900a2;

        public static int forever = 0x7f090121;

        public static int icon = 0x7f090144;

        public static int icon_group = 0x7f09014a;

        public static int info = 0x7f090153;

        public static int italic = 0x7f090157;

        public static int line1 = 0x7f090169;

        public static int line3 = 0x7f09016a;

        public static int normal = 0x7f0901cb;

        public static int notification_background = 0x7f0901ce;

        public static int notification_main_column = 0x7f0901d0;

        public static int notification_main_column_container = 0x7f0901d1;

        public static int right_icon = 0x7f090212;

        public static int right_side = 0x7f090213;

        public static int tag_transition_group = 0x7f09026a;

        public static int tag_unhandled_key_event_manager = 0x7f09026b;

        public static int tag_unhandled_key_listeners = 0x7f09026c;

        public static int text = 0x7f09026e;

        public static int text2 = 0x7f09026f;

        public static int time = 0x7f09027e;

        public static int title = 0x7f090280;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f0a0046;

        private integer() {}
    }

    public static final class layout {

        public static int notification_action = 0x7f0c0082;

        public static int notification_action_tombstone = 0x7f0c0083;


        public static int notification_template_custom_big = 0x7f0c008a;

        public static int notification_template_icon_group = 0x7f0c008b;

        public static int notification_template_part_chronometer = 0x7f0c008f;

        public static int notification_template_part_time = 0x7f0c0090;

        private layout() {}
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f120139;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f130208;

        public static int TextAppearance_Compat_Notification_Info = 0x7f130209;

        public static int TextAppearance_Compat_Notification_Line2 = 0x7f13020b;

        public static int TextAppearance_Compat_Notification_Time = 0x7f13020e;

        public static int TextAppearance_Compat_Notification_Title = 0x7f130210;

        public static int Widget_Compat_NotificationActionContainer = 0x7f13037c;

        public static int Widget_Compat_NotificationActionText = 0x7f13037d;

        private style() {}
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 0x00000003;

        public static int ColorStateListItem_android_alpha = 0x00000001;

        public static int ColorStateListItem_android_color = 0x00000000;

        public static int ColorStateListItem_android_lStar = 0x00000002;

        public static int ColorStateListItem_lStar = 0x00000004;

        public static int FontFamilyFont_android_font = 0x00000000;

        public static int FontFamilyFont_android_fontStyle = 0x00000002;

        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;

        public static int FontFamilyFont_android_fontWeight = 0x00000001;

        public static int FontFamilyFont_android_ttcIndex = 0x00000003;

        public static int FontFamilyFont_font = 0x00000005;

        public static int FontFamilyFont_fontStyle = 0x00000006;

        public static int FontFamilyFont_fontVariationSettings = 0x00000007;

        public static int FontFamilyFont_fontWeight = 0x00000008;

        public static int FontFamilyFont_ttcIndex = 0x00000009;

        public static int FontFamily_fontProviderAuthority = 0x00000000;

        public static int FontFamily_fontProviderCerts = 0x00000001;

        public static int FontFamily_fontProviderFallbackQuery = 0x00000002;

        public static int FontFamily_fontProviderFetchStrategy = 0x00000003;

        public static int FontFamily_fontProviderFetchTimeout = 0x00000004;

        public static int FontFamily_fontProviderPackage = 0x00000005;

        public static int FontFamily_fontProviderQuery = 0x00000006;

        public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;

        public static int GradientColorItem_android_color = 0x00000000;

        public static int GradientColorItem_android_offset = 0x00000001;

        public static int GradientColor_android_centerColor = 0x00000007;

        public static int GradientColor_android_centerX = 0x00000003;

        public static int GradientColor_android_centerY = 0x00000004;

        public static int GradientColor_android_endColor = 0x00000001;

        public static int GradientColor_android_endX = 0x0000000a;

        public static int GradientColor_android_endY = 0x0000000b;

        public static int GradientColor_android_gradientRadius = 0x00000005;

        public static int GradientColor_android_startColor = 0x00000000;

        public static int GradientColor_android_startX = 0x00000008;

        public static int GradientColor_android_startY = 0x00000009;

        public static int GradientColor_android_tileMode = 0x00000006;

        public static int GradientColor_android_type = 0x00000002;

        public static int[] ColorStateListItem = {
                android.R.attr.color,
                android.R.attr.alpha,
                android.R.attr.lStar, 0x7f040039,
                0x7f040293
        };

        public static int[] FontFamily = {
                0x7f04021b,
                0x7f04021c,
                0x7f04021d,
                0x7f04021e,
                0x7f04021f,
                0x7f040220,
                0x7f040221,
                0x7f040222
        };

        public static int[] FontFamilyFont = {
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings, 0x7f040219,
                0x7f040223, 0x7f040224,
                0x7f040225,
                0x7f04052e
        };

        public static int[] GradientColor = {
                android.R.attr.startColor,
                android.R.attr.endColor,
                android.R.attr.type,
                android.R.attr.centerX,
                android.R.attr.centerY,
                android.R.attr.gradientRadius,
                android.R.attr.tileMode,
                android.R.attr.centerColor,
                android.R.attr.startX,
                android.R.attr.startY,
                android.R.attr.endX,
                android.R.attr.endY
        };
        public static int[] GradientColorItem = {
                android.R.attr.color,
                android.R.attr.offset
        };

        private styleable() {}
    }
}
