package com.lenovo.leos.weatheranimation;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int app_text_color=0x7f040000;
        public static final int black=0x7f040006;
        public static final int shadow_818181=0x7f040007;
        public static final int text_545454=0x7f040003;
        public static final int text_ababab=0x7f040004;
        public static final int text_white=0x7f040005;
        public static final int transparent=0x7f040002;
        public static final int transparent_settings=0x7f040008;
        public static final int weather_text_color=0x7f040001;
    }
    public static final class dimen {
        public static final int cloud_bottom_diff=0x7f05000a;
        public static final int cloud_bottom_tran_diff=0x7f05000b;
        public static final int cloudy_left_diff1=0x7f050023;
        public static final int cloudy_left_diff2=0x7f050024;
        public static final int cloudy_left_diff3=0x7f050025;
        public static final int cloudy_top_diff1=0x7f050020;
        public static final int cloudy_top_diff2=0x7f050021;
        public static final int cloudy_top_diff3=0x7f050022;
        public static final int cloudy_yin_left_diff1=0x7f05001c;
        public static final int cloudy_yin_left_diff2=0x7f05001d;
        public static final int cloudy_yin_top_diff1=0x7f05001e;
        public static final int cloudy_yin_top_diff2=0x7f05001f;
        public static final int dusty_bottom_diff=0x7f050013;
        public static final int dusty_scrl_diff=0x7f050014;
        public static final int dusty_top_diff=0x7f050012;
        public static final int fog_bottom_diff=0x7f050011;
        public static final int fog_diff=0x7f05000f;
        public static final int fog_top_diff=0x7f050010;
        public static final int padding_large=0x7f050009;
        public static final int padding_medium=0x7f050008;
        public static final int padding_small=0x7f050007;
        public static final int rainline_diff=0x7f05000d;
        public static final int rainy_snom_bottom_diff=0x7f050016;
        public static final int rainy_snom_left_diff1=0x7f050017;
        public static final int rainy_snom_left_diff2=0x7f050018;
        public static final int rainy_snom_top_diff=0x7f050015;
        public static final int rainy_thunder_diff1=0x7f050019;
        public static final int rainy_thunder_diff61=0x7f05001a;
        public static final int rainy_thunder_diff62=0x7f05001b;
        public static final int snow_bottom_diff=0x7f05000c;
        public static final int sunny_left_diff=0x7f050028;
        public static final int sunny_night_top_diff=0x7f050026;
        public static final int sunny_top_diff=0x7f050027;
        public static final int thunder_diff=0x7f05000e;
        public static final int widget_cell_height=0x7f050006;
        public static final int widget_cell_x=0x7f050000;
        public static final int widget_cell_y=0x7f050001;
        public static final int widget_cell_y0=0x7f050002;
        public static final int widget_cell_y1=0x7f050003;
        public static final int widget_cell_y2=0x7f050004;
        public static final int widget_cell_y3=0x7f050005;
    }
    public static final class drawable {
        public static final int bail=0x7f020000;
        public static final int cloud=0x7f020001;
        public static final int clouds_bottom=0x7f020002;
        public static final int clouds_center=0x7f020003;
        public static final int clouds_left=0x7f020004;
        public static final int clouds_right=0x7f020005;
        public static final int darkcloud_thunder=0x7f020006;
        public static final int darkercloud=0x7f020007;
        public static final int drop=0x7f020008;
        public static final int dust=0x7f020009;
        public static final int dust2=0x7f02000a;
        public static final int fog=0x7f02000b;
        public static final int fog1=0x7f02000c;
        public static final int fog2=0x7f02000d;
        public static final int fog3=0x7f02000e;
        public static final int haze=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int icy=0x7f020011;
        public static final int night_bg=0x7f020012;
        public static final int night_bg1=0x7f020013;
        public static final int night_bg2=0x7f020014;
        public static final int night_longer_cloud=0x7f020015;
        public static final int nowidgetbg=0x7f020016;
        public static final int rainline1=0x7f020017;
        public static final int rainline2=0x7f020018;
        public static final int rainline_bg=0x7f020019;
        public static final int sand=0x7f02001a;
        public static final int sand1=0x7f02001b;
        public static final int snow_bottom=0x7f02001c;
        public static final int snow_top=0x7f02001d;
        public static final int snowflake=0x7f02001e;
        public static final int star=0x7f02001f;
        public static final int sun_landmode=0x7f020020;
        public static final int sunny_03=0x7f020021;
        public static final int sunny_04=0x7f020022;
        public static final int sunny_05=0x7f020023;
        public static final int sunny_06=0x7f020024;
        public static final int sunny_07=0x7f020025;
        public static final int sunny_08=0x7f020026;
        public static final int sunny_09=0x7f020027;
        public static final int sunny_longer_cloud=0x7f020028;
        public static final int thunder_01=0x7f020029;
        public static final int thunder_02=0x7f02002a;
        public static final int thunder_03=0x7f02002b;
        public static final int thunder_04=0x7f02002c;
        public static final int thunder_05=0x7f02002d;
        public static final int thunder_06=0x7f02002e;
        public static final int weather_icon=0x7f02002f;
        public static final int yin1=0x7f020030;
        public static final int yin2=0x7f020031;
        public static final int yin3=0x7f020032;
    }
    public static final class integer {
        public static final int cloudy_yin_tran_diff=0x7f060002;
        public static final int rainy_drop_y=0x7f060003;
        public static final int snow_drop_time=0x7f060004;
        public static final int snow_drop_y=0x7f060005;
        public static final int sunny_pivot_x=0x7f060000;
        public static final int sunny_pivot_y=0x7f060001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
        public static final int title_activity_main=0x7f070003;
    }
    public static final class style {
        public static final int Translucent=0x7f080000;
    }
}
