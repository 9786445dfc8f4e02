package com.brivovia.photolib;

public final class R {
    public static final class anim {
        /**  Animation for focus
         */
        public static final int record_focus=0x7f040000;
    }
    public static final class array {
        public static final int adjustV=0x7f060000;
        public static final int bwFilters=0x7f060002;
        public static final int coldFilters=0x7f060003;
        public static final int collageBorderRadius=0x7f060004;
        public static final int collageBorderWidth=0x7f060005;
        public static final int collageCameraMenuList=0x7f060006;
        public static final int collageSCameraMenuList=0x7f060007;
        public static final int google_colors=0x7f060008;
        public static final int hotFilters=0x7f060009;
        public static final int overlaySize=0x7f06000a;
        public static final int purpleFilters=0x7f06000b;
        public static final int resolutionNames=0x7f06000c;
        public static final int resolutionValues=0x7f06000d;
        public static final int shapeTexturesMenuList=0x7f06000e;
        public static final int shapeTypesMenuList=0x7f06000f;
        public static final int timerNames=0x7f060010;
        public static final int timerValues=0x7f060011;
        public static final int yellowFilters=0x7f060012;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int supportsAlpha=0x7f010002;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int bg_end_color=0x7f070000;
        public static final int bg_start_color=0x7f070001;
        public static final int blue=0x7f070002;
        public static final int btn_bg_color_pressed=0x7f070003;
        public static final int camera_color=0x7f070004;
        public static final int camera_color_pressed=0x7f070005;
        public static final int collage_camera_color=0x7f070006;
        public static final int collage_camera_color_pressed=0x7f070007;
        public static final int collage_color=0x7f070008;
        public static final int collage_color_pressed=0x7f070009;
        public static final int common_action_bar_splitter=0x7f07000a;
        public static final int common_signin_btn_dark_text_default=0x7f07000b;
        public static final int common_signin_btn_dark_text_disabled=0x7f07000c;
        public static final int common_signin_btn_dark_text_focused=0x7f07000d;
        public static final int common_signin_btn_dark_text_pressed=0x7f07000e;
        public static final int common_signin_btn_default_background=0x7f07000f;
        public static final int common_signin_btn_light_text_default=0x7f070010;
        public static final int common_signin_btn_light_text_disabled=0x7f070011;
        public static final int common_signin_btn_light_text_focused=0x7f070012;
        public static final int common_signin_btn_light_text_pressed=0x7f070013;
        public static final int common_signin_btn_text_dark=0x7f070025;
        public static final int common_signin_btn_text_light=0x7f070026;
        public static final int default_camera_preview_actionbar=0x7f070014;
        public static final int default_main_editor_actionbar=0x7f070015;
        public static final int default_sub_editor_actionbar=0x7f070016;
        public static final int explore_color=0x7f070017;
        public static final int explore_color_pressed=0x7f070018;
        public static final int gallery_color=0x7f070019;
        public static final int gallery_color_pressed=0x7f07001a;
        public static final int green=0x7f07001b;
        public static final int local_color=0x7f07001c;
        public static final int local_color_pressed=0x7f07001d;
        public static final int more_color=0x7f07001e;
        public static final int more_color_pressed=0x7f07001f;
        public static final int nocolor=0x7f070020;
        public static final int red=0x7f070021;
        public static final int template_color=0x7f070022;
        public static final int template_color_pressed=0x7f070023;
        public static final int yellow=0x7f070024;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f080006;
        /**  Dimensions for AmbilWarnaDialog 
         */
        public static final int ambilwarna_hsvHeight=0x7f080000;
        public static final int ambilwarna_hsvWidth=0x7f080001;
        public static final int ambilwarna_hueWidth=0x7f080002;
        public static final int ambilwarna_spacer=0x7f080003;
        public static final int photo_height=0x7f080004;
        public static final int photo_width=0x7f080005;
    }
    public static final class drawable {
        public static final int ambilwarna_alphacheckered=0x7f020000;
        public static final int ambilwarna_alphacheckered_tiled=0x7f020001;
        public static final int ambilwarna_arrow_down=0x7f020002;
        public static final int ambilwarna_arrow_right=0x7f020003;
        public static final int ambilwarna_cursor=0x7f020004;
        public static final int ambilwarna_hue=0x7f020005;
        public static final int ambilwarna_target=0x7f020006;
        public static final int bg_menu=0x7f020007;
        public static final int bg_start=0x7f020008;
        public static final int bg_tile=0x7f020009;
        public static final int bg_tile_repeat=0x7f02000a;
        public static final int bg_titlebar=0x7f02000b;
        public static final int btn_background=0x7f02000c;
        public static final int btn_camera=0x7f02000d;
        public static final int btn_camera_switch=0x7f02000e;
        public static final int btn_camera_switch_d=0x7f02000f;
        public static final int btn_camera_switch_p=0x7f020010;
        public static final int btn_capture=0x7f020011;
        public static final int btn_capture_default=0x7f020012;
        public static final int btn_capture_pressed=0x7f020013;
        public static final int btn_collage=0x7f020014;
        public static final int btn_collage_camera=0x7f020015;
        public static final int btn_effect=0x7f020016;
        public static final int btn_effect_d=0x7f020017;
        public static final int btn_effect_p=0x7f020018;
        public static final int btn_explore=0x7f020019;
        public static final int btn_flash_auto=0x7f02001a;
        public static final int btn_flash_off=0x7f02001b;
        public static final int btn_flash_on=0x7f02001c;
        public static final int btn_flash_torch=0x7f02001d;
        public static final int btn_frame=0x7f02001e;
        public static final int btn_frame_d=0x7f02001f;
        public static final int btn_frame_p=0x7f020020;
        public static final int btn_gallery=0x7f020021;
        public static final int btn_gift_d=0x7f020022;
        public static final int btn_gift_icon_sel=0x7f020023;
        public static final int btn_gift_p=0x7f020024;
        public static final int btn_local=0x7f020025;
        public static final int btn_more=0x7f020026;
        public static final int btn_overflow=0x7f020027;
        public static final int btn_r1=0x7f020028;
        public static final int btn_r1_d=0x7f020029;
        public static final int btn_r1_p=0x7f02002a;
        public static final int btn_random=0x7f02002b;
        public static final int btn_random_d=0x7f02002c;
        public static final int btn_random_p=0x7f02002d;
        public static final int btn_resolution=0x7f02002e;
        public static final int btn_resolution_d=0x7f02002f;
        public static final int btn_resolution_p=0x7f020030;
        public static final int btn_sel=0x7f020031;
        public static final int btn_settings=0x7f020032;
        public static final int btn_settings_default=0x7f020033;
        public static final int btn_settings_pressed=0x7f020034;
        public static final int btn_template=0x7f020035;
        public static final int btn_timer_off=0x7f020036;
        public static final int btn_timer_on10=0x7f020037;
        public static final int btn_timer_on3=0x7f020038;
        public static final int btn_timer_on6=0x7f020039;
        public static final int checkbox_selected=0x7f02003c;
        public static final int checkbox_up=0x7f02003d;
        public static final int common_signin_btn_icon_dark=0x7f02003e;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02003f;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020040;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020041;
        public static final int common_signin_btn_icon_disabled_light=0x7f020042;
        public static final int common_signin_btn_icon_focus_dark=0x7f020043;
        public static final int common_signin_btn_icon_focus_light=0x7f020044;
        public static final int common_signin_btn_icon_light=0x7f020045;
        public static final int common_signin_btn_icon_normal_dark=0x7f020046;
        public static final int common_signin_btn_icon_normal_light=0x7f020047;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020048;
        public static final int common_signin_btn_icon_pressed_light=0x7f020049;
        public static final int common_signin_btn_text_dark=0x7f02004a;
        public static final int common_signin_btn_text_disabled_dark=0x7f02004b;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02004c;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02004d;
        public static final int common_signin_btn_text_disabled_light=0x7f02004e;
        public static final int common_signin_btn_text_focus_dark=0x7f02004f;
        public static final int common_signin_btn_text_focus_light=0x7f020050;
        public static final int common_signin_btn_text_light=0x7f020051;
        public static final int common_signin_btn_text_normal_dark=0x7f020052;
        public static final int common_signin_btn_text_normal_light=0x7f020053;
        public static final int common_signin_btn_text_pressed_dark=0x7f020054;
        public static final int common_signin_btn_text_pressed_light=0x7f020055;
        public static final int dialog_curve_bg=0x7f020056;
        public static final int effect_full=0x7f020057;
        public static final int effect_half=0x7f020058;
        public static final int flash_auto_d=0x7f020059;
        public static final int flash_auto_p=0x7f02005a;
        public static final int flash_off_d=0x7f02005b;
        public static final int flash_off_p=0x7f02005c;
        public static final int flash_on_d=0x7f02005d;
        public static final int flash_on_p=0x7f02005e;
        public static final int flash_torch_d=0x7f02005f;
        public static final int flash_torch_p=0x7f020060;
        public static final int ic_launcher=0x7f020061;
        public static final int ic_plusone_medium_off_client=0x7f020062;
        public static final int ic_plusone_small_off_client=0x7f020063;
        public static final int ic_plusone_standard_off_client=0x7f020064;
        public static final int ic_plusone_tall_off_client=0x7f020065;
        public static final int icon_camera=0x7f020066;
        public static final int icon_collage=0x7f020067;
        public static final int icon_contact=0x7f020068;
        public static final int icon_gallery=0x7f020069;
        public static final int icon_more=0x7f02006a;
        public static final int icon_overflow_black=0x7f02006b;
        public static final int icon_overflow_white=0x7f02006c;
        public static final int icon_rate=0x7f02006d;
        public static final int icon_settings=0x7f02006e;
        public static final int icon_share=0x7f02006f;
        public static final int icon_template=0x7f020070;
        public static final int logo_fb=0x7f020071;
        public static final int logo_instagram=0x7f020072;
        public static final int logo_title=0x7f020073;
        public static final int logo_twitter=0x7f020074;
        public static final int menu_add=0x7f020075;
        public static final int menu_blender_camera=0x7f020076;
        public static final int menu_blender_editor=0x7f020077;
        public static final int menu_cancel=0x7f020078;
        public static final int menu_change=0x7f020079;
        public static final int menu_collage_camera=0x7f02007a;
        public static final int menu_collage_editor=0x7f02007b;
        public static final int menu_gallery=0x7f02007c;
        public static final int menu_mirror_camera=0x7f02007d;
        public static final int menu_mirror_editor=0x7f02007e;
        public static final int menu_more=0x7f02007f;
        public static final int menu_random=0x7f020080;
        public static final int menu_reset=0x7f020081;
        public static final int menu_save=0x7f020082;
        public static final int menu_shape_camera=0x7f020083;
        public static final int menu_shape_editor=0x7f020084;
        public static final int menu_share=0x7f020085;
        public static final int menu_template=0x7f020086;
        public static final int no_media=0x7f020087;
        public static final int on_focus_checkbox=0x7f020088;
        public static final int photo_adjust_editor=0x7f020089;
        public static final int photo_border=0x7f02008a;
        public static final int photo_mirror_editor=0x7f02008b;
        public static final int photo_shape_editor=0x7f02008c;
        public static final int photoslideshow=0x7f02008d;
        public static final int progress=0x7f02008e;
        public static final int sb_blur=0x7f02008f;
        public static final int sb_slit=0x7f020090;
        public static final int self_timer_off_d=0x7f020091;
        public static final int self_timer_off_p=0x7f020092;
        public static final int self_timer_on10_d=0x7f020093;
        public static final int self_timer_on10_p=0x7f020094;
        public static final int self_timer_on3_d=0x7f020095;
        public static final int self_timer_on3_p=0x7f020096;
        public static final int self_timer_on6_d=0x7f020097;
        public static final int self_timer_on6_p=0x7f020098;
        public static final int video_focus=0x7f020099;
    }
    public static final class id {
        public static final int action_add=0x7f090000;
        public static final int action_cancel=0x7f090001;
        public static final int action_change=0x7f090002;
        public static final int action_done=0x7f090003;
        public static final int action_random=0x7f090004;
        public static final int action_reset=0x7f090005;
        public static final int action_text=0x7f090006;
        public static final int action_tv=0x7f090007;
        public static final int adUnit=0x7f090077;
        public static final int adv2_ll=0x7f090008;
        /**  ads container
         */
        public static final int adv_ll=0x7f090009;
        public static final int ambilwarna_alphaCheckered=0x7f090080;
        public static final int ambilwarna_alphaCursor=0x7f090083;
        public static final int ambilwarna_cursor=0x7f090082;
        public static final int ambilwarna_dialogView=0x7f09007c;
        public static final int ambilwarna_newColor=0x7f090087;
        public static final int ambilwarna_oldColor=0x7f090086;
        public static final int ambilwarna_overlay=0x7f090081;
        public static final int ambilwarna_pref_widget_box=0x7f090088;
        public static final int ambilwarna_state=0x7f090085;
        public static final int ambilwarna_target=0x7f090084;
        public static final int ambilwarna_viewContainer=0x7f09007d;
        public static final int ambilwarna_viewHue=0x7f09007f;
        public static final int ambilwarna_viewSatBri=0x7f09007e;
        public static final int blueshift_operation_sb=0x7f09000a;
        public static final int bottom_ll=0x7f09000b;
        public static final int bottom_rl=0x7f09000c;
        public static final int bt_home_gift=0x7f09000d;
        public static final int btn_adjust=0x7f09000e;
        public static final int btn_blender_camera=0x7f09000f;
        public static final int btn_blender_editor=0x7f090010;
        public static final int btn_camera=0x7f090011;
        public static final int btn_camera_1=0x7f090012;
        public static final int btn_camera_2=0x7f090013;
        public static final int btn_collage_camera=0x7f090014;
        public static final int btn_contact=0x7f090015;
        public static final int btn_copyright=0x7f090016;
        public static final int btn_delete=0x7f090017;
        public static final int btn_edit=0x7f090018;
        public static final int btn_facebook=0x7f090019;
        public static final int btn_free_collage=0x7f09001a;
        public static final int btn_free_collage_ok=0x7f09001b;
        public static final int btn_gallery=0x7f09001c;
        public static final int btn_gallery_camera=0x7f09001d;
        public static final int btn_galley_ok=0x7f09001e;
        public static final int btn_grid_collage=0x7f09001f;
        public static final int btn_instagram=0x7f090020;
        public static final int btn_local_gallery=0x7f090021;
        public static final int btn_more_apps=0x7f090022;
        public static final int btn_next=0x7f090023;
        public static final int btn_rate=0x7f090024;
        public static final int btn_settings=0x7f090025;
        public static final int btn_shape_camera=0x7f090026;
        public static final int btn_shape_edit=0x7f090027;
        public static final int btn_shape_editor=0x7f090028;
        public static final int btn_share=0x7f090029;
        public static final int btn_template=0x7f09002a;
        public static final int btn_twitter=0x7f09002b;
        public static final int btn_version=0x7f09002c;
        public static final int camera_capture_ib=0x7f09002f;
        public static final int camera_effect_btn=0x7f090030;
        public static final int camera_focus=0x7f090031;
        public static final int camera_frame_btn=0x7f090032;
        public static final int camera_r1_btn=0x7f090033;
        public static final int camera_random_btn=0x7f090034;
        public static final int camera_resolution_btn=0x7f090035;
        public static final int camera_settings_btn=0x7f090036;
        public static final int camera_switch_btn=0x7f090037;
        public static final int camera_timer=0x7f090038;
        public static final int camera_zoom_vsb=0x7f090039;
        public static final int center_olrl=0x7f09003a;
        public static final int center_rl=0x7f09003b;
        public static final int dialog_desc_tv=0x7f09003c;
        public static final int dialog_promo_iv=0x7f09003d;
        public static final int fb_native_ad=0x7f09003e;
        public static final int flash_mode_btn=0x7f09003f;
        public static final int frm_queue=0x7f090040;
        public static final int greenshift_operation_sb=0x7f090041;
        /**  Gallery 
         */
        public static final int grid_gallery=0x7f090042;
        public static final int header_ll=0x7f090043;
        public static final int hybrid=0x7f090072;
        public static final int img_no_media=0x7f090044;
        public static final int img_queue=0x7f090045;
        public static final int img_queue_multi_selected=0x7f090046;
        public static final int instagram_btn=0x7f090047;
        public static final int logo_ll=0x7f090048;
        public static final int menu_ll=0x7f090049;
        public static final int menus_ll=0x7f09004a;
        public static final int more_btn=0x7f09004b;
        public static final int nativeAdAd=0x7f090079;
        public static final int nativeAdCTA=0x7f09007b;
        public static final int nativeAdImage=0x7f090078;
        public static final int nativeAdLl=0x7f090089;
        public static final int nativeAdSocialContext=0x7f09008b;
        public static final int nativeAdStarRating=0x7f09008a;
        public static final int nativeAdTitle=0x7f09007a;
        public static final int none=0x7f090073;
        public static final int normal=0x7f090074;
        public static final int operation_iv=0x7f09004c;
        public static final int operation_names_spin=0x7f09004d;
        public static final int operation_sb=0x7f09004e;
        public static final int operation_sb1=0x7f09004f;
        public static final int operation_sb2=0x7f090050;
        public static final int operation_sb_left_color=0x7f090051;
        public static final int operation_sb_right_color=0x7f090052;
        public static final int operation_tv=0x7f090053;
        public static final int operations_ll=0x7f090054;
        public static final int ops_gv=0x7f090055;
        public static final int options_lv=0x7f090056;
        public static final int options_title_tv=0x7f090057;
        public static final int overlay_handle_rotate=0x7f090058;
        public static final int photo1_add_ib=0x7f090059;
        public static final int photo1_iv=0x7f09005a;
        public static final int photo2_add_ib=0x7f09005b;
        public static final int photo2_iv=0x7f09005c;
        public static final int photo_gv=0x7f09005d;
        /**  Big photo
         */
        public static final int photo_iv=0x7f09005e;
        public static final int photo_slideshow_btn=0x7f09005f;
        public static final int photos_pager=0x7f090060;
        public static final int preview_rl=0x7f090061;
        public static final int process_tv=0x7f090062;
        public static final int progress=0x7f090063;
        public static final int promo_item_iv=0x7f090064;
        public static final int promo_item_tv1=0x7f090065;
        public static final int promo_item_tv2=0x7f090066;
        public static final int promo_lv=0x7f090067;
        public static final int r3_ll=0x7f090068;
        public static final int redshift_operation_sb=0x7f090069;
        public static final int row1_ll=0x7f09006a;
        public static final int row2_ll=0x7f09006b;
        public static final int row3_ll=0x7f09006c;
        public static final int row4_ll=0x7f09006d;
        public static final int row5_ll=0x7f09006e;
        public static final int satellite=0x7f090075;
        public static final int self_timer_btn=0x7f09006f;
        public static final int terrain=0x7f090076;
        public static final int top_ll=0x7f090070;
        public static final int viewpager=0x7f090071;
    }
    public static final class integer {
        public static final int default_type=0x7f0a0000;
        public static final int google_play_services_version=0x7f0a0001;
        public static final int param_num_of_frames=0x7f0a0002;
        public static final int param_num_of_patterns=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_camera_preview=0x7f030000;
        public static final int activity_camera_settings=0x7f030001;
        public static final int activity_gallery=0x7f030002;
        public static final int activity_home=0x7f030003;
        public static final int activity_multi_photo_picker=0x7f030004;
        public static final int activity_photo=0x7f030005;
        public static final int activity_photo2_container=0x7f030006;
        public static final int activity_photo_editor=0x7f030007;
        public static final int activity_promo_app=0x7f030008;
        public static final int activity_template=0x7f030009;
        public static final int ad_unit=0x7f03000a;
        public static final int ambilwarna_dialog=0x7f03000b;
        public static final int ambilwarna_pref_widget=0x7f03000c;
        public static final int dialog_promo=0x7f03000d;
        public static final int editor_action_bar=0x7f03000e;
        public static final int frag_free_collage=0x7f03000f;
        public static final int frag_template=0x7f030010;
        public static final int fragment_photo=0x7f030011;
        public static final int item_gallery=0x7f030012;
        public static final int item_photo=0x7f030013;
        public static final int item_photo_ads=0x7f030014;
        public static final int item_promo_app=0x7f030015;
        public static final int part_grid_operations=0x7f030016;
        public static final int part_list_options=0x7f030017;
        public static final int part_operation=0x7f030018;
        public static final int part_operations_double_range=0x7f030019;
        public static final int part_operations_range=0x7f03001a;
        public static final int part_operations_rgbshift_range=0x7f03001b;
    }
    public static final class menu {
        public static final int activity_gallery=0x7f0d0000;
        public static final int activity_main_popup=0x7f0d0001;
        public static final int activity_photo=0x7f0d0002;
        public static final int activity_photo2_container_popup=0x7f0d0003;
    }
    public static final class string {
        public static final int ads_sponsored=0x7f0b0000;
        public static final int alignment_bottom_text=0x7f0b0001;
        public static final int app_name=0x7f0b0002;
        public static final int app_settings=0x7f0b0003;
        public static final int auth_client_needs_enabling_title=0x7f0b0004;
        public static final int auth_client_needs_installation_title=0x7f0b0005;
        public static final int auth_client_needs_update_title=0x7f0b0006;
        public static final int auth_client_play_services_err_notification_msg=0x7f0b0007;
        public static final int auth_client_requested_by_msg=0x7f0b0008;
        public static final int auth_client_using_bad_version_title=0x7f0b0009;
        public static final int banner_admob_id=0x7f0b000a;
        public static final int banner_fb_id=0x7f0b000b;
        public static final int btn_adjust=0x7f0b000c;
        public static final int btn_delete=0x7f0b000d;
        public static final int btn_download=0x7f0b000e;
        public static final int btn_edit=0x7f0b000f;
        public static final int btn_instagram=0x7f0b0010;
        public static final int btn_more=0x7f0b0011;
        public static final int btn_next=0x7f0b0012;
        public static final int btn_shape_edit=0x7f0b0013;
        public static final int btn_share=0x7f0b0014;
        public static final int camera_class=0x7f0b0015;
        public static final int common_google_play_services_enable_button=0x7f0b0016;
        public static final int common_google_play_services_enable_text=0x7f0b0017;
        public static final int common_google_play_services_enable_title=0x7f0b0018;
        public static final int common_google_play_services_install_button=0x7f0b0019;
        public static final int common_google_play_services_install_text_phone=0x7f0b001a;
        public static final int common_google_play_services_install_text_tablet=0x7f0b001b;
        public static final int common_google_play_services_install_title=0x7f0b001c;
        public static final int common_google_play_services_invalid_account_text=0x7f0b001d;
        public static final int common_google_play_services_invalid_account_title=0x7f0b001e;
        public static final int common_google_play_services_network_error_text=0x7f0b001f;
        public static final int common_google_play_services_network_error_title=0x7f0b0020;
        public static final int common_google_play_services_unknown_issue=0x7f0b0021;
        public static final int common_google_play_services_unsupported_date_text=0x7f0b0022;
        public static final int common_google_play_services_unsupported_text=0x7f0b0023;
        public static final int common_google_play_services_unsupported_title=0x7f0b0024;
        public static final int common_google_play_services_update_button=0x7f0b0025;
        public static final int common_google_play_services_update_text=0x7f0b0026;
        public static final int common_google_play_services_update_title=0x7f0b0027;
        public static final int common_signin_button_text=0x7f0b0028;
        public static final int common_signin_button_text_long=0x7f0b0029;
        public static final int dialog_title_text=0x7f0b002a;
        public static final int editor_action_down=0x7f0b002b;
        public static final int editor_action_left=0x7f0b002c;
        public static final int editor_action_remove=0x7f0b002d;
        public static final int editor_action_right=0x7f0b002e;
        public static final int editor_action_rleft=0x7f0b002f;
        public static final int editor_action_rright=0x7f0b0030;
        public static final int editor_action_size=0x7f0b0031;
        public static final int editor_action_up=0x7f0b0032;
        public static final int editor_adjust_brightness=0x7f0b0033;
        public static final int editor_adjust_contrast=0x7f0b0034;
        public static final int editor_adjust_saturation=0x7f0b0035;
        public static final int editor_adjust_vignette=0x7f0b0036;
        public static final int editor_blender_name=0x7f0b0037;
        public static final int editor_collage_bgcolor=0x7f0b0038;
        public static final int editor_collage_border_bg=0x7f0b0039;
        public static final int editor_collage_camera=0x7f0b003a;
        public static final int editor_collage_change=0x7f0b003b;
        public static final int editor_collage_edit=0x7f0b003c;
        public static final int editor_collage_gallery=0x7f0b003d;
        public static final int editor_collage_layout=0x7f0b003e;
        public static final int editor_collage_swap=0x7f0b003f;
        public static final int editor_common_bg=0x7f0b0040;
        public static final int editor_common_border=0x7f0b0041;
        public static final int editor_common_color=0x7f0b0042;
        public static final int editor_common_effect=0x7f0b0043;
        public static final int editor_common_frame=0x7f0b0044;
        public static final int editor_common_pattern=0x7f0b0045;
        public static final int editor_common_radius=0x7f0b0046;
        public static final int editor_common_reso=0x7f0b0047;
        public static final int editor_common_sticker=0x7f0b0048;
        public static final int editor_common_text=0x7f0b0049;
        public static final int editor_common_value=0x7f0b004a;
        public static final int editor_common_width=0x7f0b004b;
        public static final int editor_shape_animal=0x7f0b004c;
        public static final int editor_shape_basic=0x7f0b004d;
        public static final int editor_shape_cool=0x7f0b004e;
        public static final int editor_shape_flower=0x7f0b004f;
        public static final int editor_shape_heart=0x7f0b0050;
        public static final int editor_shape_name=0x7f0b0051;
        public static final int editor_shape_transparency=0x7f0b0052;
        public static final int editor_sticker_emoji1=0x7f0b0053;
        public static final int editor_sticker_emoji2=0x7f0b0054;
        public static final int editor_sticker_emoji_love=0x7f0b0055;
        public static final int editor_text_font=0x7f0b0056;
        public static final int fb_app_id=0x7f0b0057;
        public static final int fb_page_id=0x7f0b0058;
        public static final int feedback_email=0x7f0b0059;
        public static final int image_desc=0x7f0b005a;
        public static final int in_admob_id=0x7f0b005b;
        public static final int in_app_id=0x7f0b005c;
        public static final int in_fb_id=0x7f0b005d;
        public static final int in_page_id=0x7f0b005e;
        public static final int instagram_tag=0x7f0b005f;
        public static final int loading=0x7f0b0060;
        public static final int menu_about=0x7f0b0061;
        public static final int menu_blender_camera=0x7f0b0062;
        public static final int menu_blender_editor=0x7f0b0063;
        public static final int menu_camera=0x7f0b0064;
        public static final int menu_camera1=0x7f0b0065;
        public static final int menu_camera2=0x7f0b0066;
        public static final int menu_collage=0x7f0b0067;
        public static final int menu_collage_camera=0x7f0b0068;
        public static final int menu_edit_photo=0x7f0b0069;
        public static final int menu_free_collage=0x7f0b006a;
        public static final int menu_gallery=0x7f0b006b;
        public static final int menu_gallery_camera=0x7f0b006c;
        public static final int menu_grid_collage=0x7f0b006d;
        public static final int menu_local_gallery=0x7f0b006e;
        public static final int menu_ok=0x7f0b006f;
        public static final int menu_shape_camera=0x7f0b0070;
        public static final int menu_shape_editor=0x7f0b0071;
        public static final int menu_share=0x7f0b0072;
        public static final int menu_template=0x7f0b0073;
        public static final int native_admob_id=0x7f0b0074;
        public static final int native_fb_id=0x7f0b0075;
        public static final int option_full_screen=0x7f0b0076;
        public static final int option_off=0x7f0b0077;
        public static final int popup_menu_facebook=0x7f0b0078;
        public static final int popup_menu_feedback=0x7f0b0079;
        public static final int popup_menu_instagram=0x7f0b007a;
        public static final int popup_menu_more_apps=0x7f0b007b;
        public static final int popup_menu_rate=0x7f0b007c;
        public static final int popup_menu_share=0x7f0b007d;
        public static final int pref_capture_n=0x7f0b007e;
        public static final int pref_capture_n_summary=0x7f0b007f;
        public static final int pref_random_effect=0x7f0b0080;
        public static final int pref_random_effect_summary=0x7f0b0081;
        public static final int pref_shake_random=0x7f0b0082;
        public static final int pref_shake_random_summary=0x7f0b0083;
        public static final int pref_show_after_capture=0x7f0b0084;
        public static final int pref_show_after_capture_summary=0x7f0b0085;
        public static final int processing=0x7f0b0086;
        public static final int publisher_id=0x7f0b0087;
        /**  path 
         */
        public static final int root_folder=0x7f0b0088;
        public static final int str_all_grids_filled=0x7f0b0089;
        public static final int str_download_slideshow=0x7f0b008a;
        public static final int str_exceed_max_selected_photos=0x7f0b008b;
        public static final int str_message_delete=0x7f0b008c;
        public static final int str_min_selected_photos=0x7f0b008d;
        public static final int str_quit_without_saving=0x7f0b008e;
        public static final int str_select_to_swap=0x7f0b008f;
        public static final int str_select_two_photos=0x7f0b0090;
        public static final int str_twice_to_exit=0x7f0b0091;
        public static final int tab_curve=0x7f0b009a;
        public static final int tab_grid=0x7f0b009b;
        public static final int title_flash_mode=0x7f0b0092;
        public static final int title_menu=0x7f0b0093;
        public static final int title_photo2video=0x7f0b0094;
        public static final int title_resolution=0x7f0b0095;
        public static final int title_self_timer=0x7f0b0096;
        public static final int title_warning=0x7f0b0097;
        public static final int tw_app_id=0x7f0b0098;
        public static final int tw_page_id=0x7f0b0099;
    }
    public static final class style {
        /** Application theme.
        
             All customizations that are NOT specific to a particular API-level can go here.
         */
        public static final int AppBaseTheme=0x7f0c0000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0c0001;
        public static final int EditEventCustomActionButton=0x7f0c0002;
        public static final int EditEventCustomActionButtonImage=0x7f0c0003;
        public static final int EditEventCustomActionButtonText=0x7f0c0004;
        public static final int main_menu_btn=0x7f0c0005;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.brivovia.photolib:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.brivovia.photolib:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adUnitId=1;
        /**  Attributes that can be used with a AmbilWarnaPreference.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AmbilWarnaPreference_supportsAlpha com.brivovia.photolib:supportsAlpha}</code></td><td></td></tr>
           </table>
           @see #AmbilWarnaPreference_supportsAlpha
         */
        public static final int[] AmbilWarnaPreference={
            0x7f010002
        };
        public static final int AmbilWarnaPreference_supportsAlpha=0;
        /**  Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.brivovia.photolib:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.brivovia.photolib:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.brivovia.photolib:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.brivovia.photolib:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.brivovia.photolib:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.brivovia.photolib:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.brivovia.photolib:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.brivovia.photolib:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.brivovia.photolib:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.brivovia.photolib:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.brivovia.photolib:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.brivovia.photolib:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.brivovia.photolib:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.brivovia.photolib:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
