package com.github.torlevel.koreanindexer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130968787;
        public static final int fastScrollHorizontalThumbDrawable = 2130968788;
        public static final int fastScrollHorizontalTrackDrawable = 2130968789;
        public static final int fastScrollVerticalThumbDrawable = 2130968790;
        public static final int fastScrollVerticalTrackDrawable = 2130968791;
        public static final int font = 2130968794;
        public static final int fontProviderAuthority = 2130968796;
        public static final int fontProviderCerts = 2130968797;
        public static final int fontProviderFetchStrategy = 2130968798;
        public static final int fontProviderFetchTimeout = 2130968799;
        public static final int fontProviderPackage = 2130968800;
        public static final int fontProviderQuery = 2130968801;
        public static final int fontStyle = 2130968803;
        public static final int fontWeight = 2130968805;
        public static final int indexerBackground = 2130968834;
        public static final int indexerMargin = 2130968835;
        public static final int indexerRadius = 2130968836;
        public static final int indexerTextColor = 2130968837;
        public static final int indexerWidth = 2130968838;
        public static final int layoutManager = 2130968859;
        public static final int reverseLayout = 2130968968;
        public static final int sectionBackground = 2130968976;
        public static final int sectionDelay = 2130968977;
        public static final int sectionTextColor = 2130968978;
        public static final int spanCount = 2130968992;
        public static final int stackFromEnd = 2130968998;
        public static final int useSection = 2130969104;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099793;
        public static final int notification_icon_bg_color = 2131099794;
        public static final int ripple_material_light = 2131099805;
        public static final int secondary_text_default_material_light = 2131099807;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int fastscroll_default_thickness = 2131165322;
        public static final int fastscroll_margin = 2131165323;
        public static final int fastscroll_minimum_range = 2131165324;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165332;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165333;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165334;
        public static final int notification_action_icon_size = 2131165386;
        public static final int notification_action_text_size = 2131165387;
        public static final int notification_big_circle_margin = 2131165388;
        public static final int notification_content_margin_start = 2131165389;
        public static final int notification_large_icon_height = 2131165390;
        public static final int notification_large_icon_width = 2131165391;
        public static final int notification_main_column_padding_top = 2131165392;
        public static final int notification_media_narrow_margin = 2131165393;
        public static final int notification_right_icon_size = 2131165394;
        public static final int notification_right_side_padding_top = 2131165395;
        public static final int notification_small_icon_background_padding = 2131165396;
        public static final int notification_small_icon_size_as_large = 2131165397;
        public static final int notification_subtext_size = 2131165398;
        public static final int notification_top_pad = 2131165399;
        public static final int notification_top_pad_large_text = 2131165400;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230972;
        public static final int notification_bg = 2131230973;
        public static final int notification_bg_low = 2131230974;
        public static final int notification_bg_low_normal = 2131230975;
        public static final int notification_bg_low_pressed = 2131230976;
        public static final int notification_bg_normal = 2131230977;
        public static final int notification_bg_normal_pressed = 2131230978;
        public static final int notification_icon_background = 2131230979;
        public static final int notification_template_icon_bg = 2131230980;
        public static final int notification_template_icon_low_bg = 2131230981;
        public static final int notification_tile_bg = 2131230982;
        public static final int notify_panel_notification_icon_bg = 2131230983;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361933;
        public static final int action_divider = 2131361935;
        public static final int action_image = 2131361936;
        public static final int action_text = 2131361943;
        public static final int actions = 2131361944;
        public static final int async = 2131361956;
        public static final int blocking = 2131361961;
        public static final int chronometer = 2131362073;
        public static final int forever = 2131362161;
        public static final int icon = 2131362177;
        public static final int icon_group = 2131362178;
        public static final int info = 2131362189;
        public static final int italic = 2131362190;
        public static final int item_touch_helper_previous_elevation = 2131362198;
        public static final int line1 = 2131362209;
        public static final int line3 = 2131362210;
        public static final int normal = 2131362250;
        public static final int notification_background = 2131362251;
        public static final int notification_main_column = 2131362252;
        public static final int notification_main_column_container = 2131362253;
        public static final int right_icon = 2131362296;
        public static final int right_side = 2131362297;
        public static final int text = 2131362394;
        public static final int text2 = 2131362395;
        public static final int time = 2131362405;
        public static final int title = 2131362406;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427343;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558580;
        public static final int notification_action_tombstone = 2131558581;
        public static final int notification_template_custom_big = 2131558588;
        public static final int notification_template_icon_group = 2131558589;
        public static final int notification_template_part_chronometer = 2131558593;
        public static final int notification_template_part_time = 2131558594;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755071;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820825;
        public static final int TextAppearance_Compat_Notification_Info = 2131820826;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820828;
        public static final int TextAppearance_Compat_Notification_Time = 2131820831;
        public static final int TextAppearance_Compat_Notification_Title = 2131820833;
        public static final int Widget_Compat_NotificationActionContainer = 2131821005;
        public static final int Widget_Compat_NotificationActionText = 2131821006;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968794, 2130968803, 2130968804, 2130968805, 2130969102};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] KoreanIndexerListView = new int[]{2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968976, 2130968977, 2130968978, 2130969104};
        public static final int KoreanIndexerListView_indexerBackground = 0;
        public static final int KoreanIndexerListView_indexerMargin = 1;
        public static final int KoreanIndexerListView_indexerRadius = 2;
        public static final int KoreanIndexerListView_indexerTextColor = 3;
        public static final int KoreanIndexerListView_indexerWidth = 4;
        public static final int KoreanIndexerListView_sectionBackground = 5;
        public static final int KoreanIndexerListView_sectionDelay = 6;
        public static final int KoreanIndexerListView_sectionTextColor = 7;
        public static final int KoreanIndexerListView_useSection = 8;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968859, 2130968968, 2130968992, 2130968998};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        private styleable() {
        }
    }
}
