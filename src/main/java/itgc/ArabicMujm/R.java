package itgc.ArabicMujm;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010009;
        public static final int adUnitId=0x7f01000a;
        public static final int ad_text=0x7f010008;
        public static final int adfonic_adslot_id=0x7f010000;
        public static final int background_colour=0x7f010005;
        public static final int loading_text=0x7f010004;
        public static final int progress_text=0x7f010003;
        public static final int progress_title=0x7f010002;
        public static final int show_progress_dialog=0x7f010001;
        public static final int test_mode=0x7f010007;
        public static final int text_colour=0x7f010006;
    };
    public static final class color {
        public static final int AliceBlue=0x7f050004;
        public static final int candidate_background=0x7f050003;
        public static final int candidate_other=0x7f050002;
        public static final int candidate_recommended=0x7f050001;
        public static final int gold=0x7f050005;
        public static final int goldenrod=0x7f050006;
        public static final int gray=0x7f050007;
        public static final int transparent=0x7f050000;
    };
    public static final class drawable {
        public static final int about_2=0x7f020000;
        public static final int bubble_bbar=0x7f020001;
        public static final int bubble_bbar_selected=0x7f020002;
        public static final int bubbles=0x7f020003;
        public static final int button_long_non_selected=0x7f020004;
        public static final int button_long_selected=0x7f020005;
        public static final int button_non_selected=0x7f020006;
        public static final int button_selected=0x7f020007;
        public static final int clear_button=0x7f020008;
        public static final int cutombutton=0x7f020009;
        public static final int daleel_2=0x7f02000a;
        public static final int delete_12_2=0x7f02000b;
        public static final int dictionary_maqayys_bbar=0x7f02000c;
        public static final int dictionary_maqayys_bbar_selected=0x7f02000d;
        public static final int dictionary_mufradat_bbar=0x7f02000e;
        public static final int dictionary_mufradat_bbar_selected=0x7f02000f;
        public static final int dictionary_waseed_bbar=0x7f020010;
        public static final int dictionary_waseed_bbar_selected=0x7f020011;
        public static final int dukhul_2=0x7f020012;
        public static final int empty=0x7f020013;
        public static final int front_button=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int key_button=0x7f020016;
        public static final int key_button_long=0x7f020017;
        public static final int oasis2=0x7f020018;
        public static final int palms_large=0x7f020019;
        public static final int search_box_12_2=0x7f02001a;
        public static final int search_icon_12_2=0x7f02001b;
        public static final int theme_bbar_10=0x7f02001c;
    };
    public static final class id {
        public static final int BANNER=0x7f040000;
        public static final int IAB_BANNER=0x7f040002;
        public static final int IAB_LEADERBOARD=0x7f040003;
        public static final int IAB_MRECT=0x7f040001;
        public static final int about_2=0x7f040009;
        public static final int about_page=0x7f040005;
        public static final int adLayout=0x7f04004f;
        public static final int adView=0x7f040050;
        public static final int amthal=0x7f040013;
        public static final int do_search=0x7f040018;
        public static final int dukhul_2=0x7f04000a;
        public static final int empty1=0x7f040007;
        public static final int empty2=0x7f04000b;
        public static final int empty_layout=0x7f040006;
        public static final int initscreen=0x7f040004;
        public static final int instruct_2=0x7f040008;
        public static final int instructmain=0x7f04000d;
        public static final int instructview=0x7f04000e;
        public static final int keyBoardFifthRow=0x7f040046;
        public static final int keyBoardFirstRow=0x7f04001e;
        public static final int keyBoardFourthRow=0x7f04003c;
        public static final int keyBoardSecondRow=0x7f040028;
        public static final int keyBoardThirdRow=0x7f040032;
        public static final int key_ain=0x7f04003b;
        public static final int key_alef=0x7f040027;
        public static final int key_alefMagsura=0x7f04003d;
        public static final int key_alefMamdudah=0x7f040040;
        public static final int key_ba=0x7f040026;
        public static final int key_da=0x7f04002b;
        public static final int key_dal=0x7f040020;
        public static final int key_delete=0x7f040049;
        public static final int key_empty=0x7f040047;
        public static final int key_fa=0x7f040039;
        public static final int key_gaf=0x7f040038;
        public static final int key_ghain=0x7f04003a;
        public static final int key_ha=0x7f040022;
        public static final int key_haa=0x7f040033;
        public static final int key_hamza=0x7f040043;
        public static final int key_hamzaAbove=0x7f040042;
        public static final int key_hamzaBelow=0x7f040041;
        public static final int key_hamzaWow=0x7f04003f;
        public static final int key_hamzaYa=0x7f04003e;
        public static final int key_jeem=0x7f040023;
        public static final int key_kaf=0x7f040037;
        public static final int key_kha=0x7f040021;
        public static final int key_lam=0x7f040036;
        public static final int key_meem=0x7f040035;
        public static final int key_noon=0x7f040034;
        public static final int key_ra=0x7f040031;
        public static final int key_sad=0x7f04002d;
        public static final int key_seen=0x7f04002f;
        public static final int key_sheen=0x7f04002e;
        public static final int key_space=0x7f040048;
        public static final int key_ta=0x7f040025;
        public static final int key_taamarbutah=0x7f040029;
        public static final int key_tha=0x7f040024;
        public static final int key_thaa=0x7f04002a;
        public static final int key_thad=0x7f04002c;
        public static final int key_thal=0x7f04001f;
        public static final int key_wow=0x7f040045;
        public static final int key_ya=0x7f040044;
        public static final int key_zain=0x7f040030;
        public static final int keyboardLayout=0x7f04001d;
        public static final int main_view=0x7f04000f;
        public static final int maqayys=0x7f040014;
        public static final int mufradat=0x7f040012;
        public static final int search_delete=0x7f04001b;
        public static final int search_field=0x7f040019;
        public static final int search_items=0x7f040017;
        public static final int selection=0x7f04004b;
        public static final int shuffle=0x7f04001a;
        public static final int textintro=0x7f04000c;
        public static final int theme=0x7f04004e;
        public static final int tools_above=0x7f040010;
        public static final int tools_down=0x7f04004a;
        public static final int tools_empty1=0x7f040011;
        public static final int tools_empty2=0x7f040016;
        public static final int tools_empty3=0x7f04004c;
        public static final int tools_empty4=0x7f04004d;
        public static final int waseed=0x7f040015;
        public static final int wordMeanings=0x7f04001c;
    };
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int init=0x7f030001;
        public static final int instruct=0x7f030002;
        public static final int main=0x7f030003;
    };
    public static final class string {
        public static final int app_name=0x7f060000;
    };
    public static final class style {
        public static final int CustomDialogTheme=0x7f070002;
        public static final int LightTabWidget=0x7f070001;
        public static final int TabTheme=0x7f070000;
        public static final int TransparentTheme=0x7f070003;
    };
    public static final class styleable {
        public static final int[] com_adfonic_android_AdfonicAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int com_adfonic_android_AdfonicAdView_ad_text = 8;
        public static final int com_adfonic_android_AdfonicAdView_adfonic_adslot_id = 0;
        public static final int com_adfonic_android_AdfonicAdView_background_colour = 5;
        public static final int com_adfonic_android_AdfonicAdView_loading_text = 4;
        public static final int com_adfonic_android_AdfonicAdView_progress_text = 3;
        public static final int com_adfonic_android_AdfonicAdView_progress_title = 2;
        public static final int com_adfonic_android_AdfonicAdView_show_progress_dialog = 1;
        public static final int com_adfonic_android_AdfonicAdView_test_mode = 7;
        public static final int com_adfonic_android_AdfonicAdView_text_colour = 6;
        public static final int[] com_google_ads_AdView = {
            0x7f010009, 0x7f01000a
        };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
