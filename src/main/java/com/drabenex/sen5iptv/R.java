package com.drabenex.sen5iptv;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int popup_enter=0x7f040002;
        public static final int popup_enter_t=0x7f040003;
        public static final int popup_exit=0x7f040004;
        public static final int popup_exit_t=0x7f040005;
    }
    public static final class attr {
        public static final int layoutManager = 0x7f010000;
        public static final int reverseLayout = 0x7f010002;
        public static final int spanCount = 0x7f010001;
        public static final int stackFromEnd = 0x7f010003;
    }
    public static final class color {
        public static final int background=0x7f050001;
        public static final int control_back=0x7f050002;
        public static final int dialog_back=0x7f050003;
        public static final int focused=0x7f050004;
        public static final int font_color=0x7f050005;
        public static final int list_bg=0x7f050006;
        public static final int pressed=0x7f050007;
        public static final int selected=0x7f050008;
        public static final int switch_thumb_normal_material_dark=0x7f050009;
        public static final int tab_bar_indicator=0x7f05000a;
        public static final int tb_munion_item_force=0x7f050000;
        public static final int transparent=0x7f05000b;
        public static final int transparent_background=0x7f05000c;
        public static final int unfocused=0x7f05000d;
        public static final int white=0x7f05000e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int customEntry=0x7f080002;
        public static final int customTitle=0x7f080003;
        public static final int infor_bar_height=0x7f080004;
        public static final int infor_bar_width=0x7f080005;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f080006;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f080007;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f080008;
        public static final int sample_button_spacing=0x7f080009;
    }
    public static final class drawable {
        public static final int anim_loading=0x7f020000;
        public static final int back=0x7f020001;
        public static final int backgroup=0x7f020002;
        public static final int banner_nav=0x7f020003;
        public static final int banner_top1=0x7f020004;
        public static final int banner_top2=0x7f020005;
        public static final int bg_game_dialog=0x7f020006;
        public static final int btn_normal_f=0x7f020007;
        public static final int btn_normal_n=0x7f020008;
        public static final int btn_normal_s=0x7f020009;
        public static final int btn_slider_base=0x7f02000a;
        public static final int btn_slider_contorl=0x7f02000b;
        public static final int btn_slider_show=0x7f02000c;
        public static final int checkbox_normal=0x7f02000d;
        public static final int checkbox_pressed=0x7f02000e;
        public static final int checkbox_style=0x7f02000f;
        public static final int contact=0x7f020010;
        public static final int corners_bg=0x7f020011;
        public static final int default_icon=0x7f020012;
        public static final int del=0x7f020013;
        public static final int dialog_btn_c=0x7f020014;
        public static final int dialog_btn_focus=0x7f020015;
        public static final int divider_nav=0x7f020016;
        public static final int dot_sel=0x7f020017;
        public static final int edit=0x7f020018;
        public static final int edit_text_focus=0x7f020019;
        public static final int edit_text_normal=0x7f02001a;
        public static final int edit_text_sel=0x7f02001b;
        public static final int eject=0x7f02001c;
        public static final int fail_image=0x7f02001d;
        public static final int focus_blue=0x7f0200d0;
        public static final int focus_list_item=0x7f0200d1;
        public static final int ibtn_add=0x7f02001e;
        public static final int ibtn_delete=0x7f02001f;
        public static final int ibtn_dialog_btn=0x7f020020;
        public static final int ibtn_edit=0x7f020021;
        public static final int ibtn_edit_all=0x7f020022;
        public static final int ibtn_last=0x7f020023;
        public static final int ibtn_next=0x7f020024;
        public static final int ibtn_normal=0x7f020025;
        public static final int ibtn_pause=0x7f020026;
        public static final int ibtn_play=0x7f020027;
        public static final int ibtn_scan=0x7f020028;
        public static final int ibtn_settings=0x7f020029;
        public static final int ibtn_source=0x7f02002a;
        public static final int ibtn_update=0x7f02002b;
        public static final int ic_channel_lock=0x7f02002c;
        public static final int ic_clear_usb=0x7f02002d;
        public static final int ic_launcher=0x7f02002e;
        public static final int ic_lock=0x7f02002f;
        public static final int ic_play=0x7f020030;
        public static final int ic_unlock=0x7f020031;
        public static final int ic_usb=0x7f020032;
        public static final int ic_web=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int icon_add_f=0x7f020035;
        public static final int icon_add_n=0x7f020036;
        public static final int icon_add_s=0x7f020037;
        public static final int icon_change_f=0x7f020038;
        public static final int icon_change_n=0x7f020039;
        public static final int icon_change_s=0x7f02003a;
        public static final int icon_delete_f=0x7f02003b;
        public static final int icon_delete_n=0x7f02003c;
        public static final int icon_delete_s=0x7f02003d;
        public static final int icon_edit_f=0x7f02003e;
        public static final int icon_edit_n=0x7f02003f;
        public static final int icon_edit_s=0x7f020040;
        public static final int icon_edita_f=0x7f020041;
        public static final int icon_edita_n=0x7f020042;
        public static final int icon_edita_s=0x7f020043;
        public static final int icon_foucs=0x7f020044;
        public static final int icon_last_f=0x7f020045;
        public static final int icon_last_n=0x7f020046;
        public static final int icon_last_s=0x7f020047;
        public static final int icon_next_f=0x7f020048;
        public static final int icon_next_n=0x7f020049;
        public static final int icon_next_s=0x7f02004a;
        public static final int icon_pause_f=0x7f02004b;
        public static final int icon_pause_n=0x7f02004c;
        public static final int icon_pause_s=0x7f02004d;
        public static final int icon_play_f=0x7f02004e;
        public static final int icon_play_n=0x7f02004f;
        public static final int icon_play_s=0x7f020050;
        public static final int icon_scan_f=0x7f020051;
        public static final int icon_scan_n=0x7f020052;
        public static final int icon_scan_s=0x7f020053;
        public static final int icon_search_f=0x7f020054;
        public static final int icon_search_n=0x7f020055;
        public static final int icon_settings_f=0x7f020056;
        public static final int icon_settings_n=0x7f020057;
        public static final int icon_settings_s=0x7f020058;
        public static final int icon_source_f=0x7f020059;
        public static final int icon_source_n=0x7f02005a;
        public static final int icon_source_s=0x7f02005b;
        public static final int icon_update_f=0x7f02005c;
        public static final int icon_update_n=0x7f02005d;
        public static final int icon_update_s=0x7f02005e;
        public static final int icon_usb=0x7f02005f;
        public static final int icon_usb_f=0x7f020060;
        public static final int icon_usb_s=0x7f020061;
        public static final int icon_web=0x7f020062;
        public static final int icon_web_f=0x7f020063;
        public static final int icon_web_s=0x7f020064;
        public static final int img1=0x7f020065;
        public static final int img2=0x7f020066;
        public static final int img3=0x7f020067;
        public static final int img_logo_player=0x7f020068;
        public static final int liner=0x7f020069;
        public static final int list_bg=0x7f0200d2;
        public static final int list_focus=0x7f02006a;
        public static final int list_item_bg=0x7f0200d3;
        public static final int list_item_divide_operate=0x7f02006b;
        public static final int list_item_selector=0x7f02006c;
        public static final int list_item_selector_bg=0x7f02006d;
        public static final int list_item_selector_focus_bg=0x7f02006e;
        public static final int list_s=0x7f02006f;
        public static final int list_scrollbar=0x7f020070;
        public static final int list_selector_bg=0x7f0200d4;
        public static final int list_shade=0x7f020071;
        public static final int list_title=0x7f020072;
        public static final int list_top=0x7f0200d5;
        public static final int list_white=0x7f020073;
        public static final int listview_selector=0x7f020074;
        public static final int litter_disk=0x7f020075;
        public static final int litter_file=0x7f020076;
        public static final int litter_zip=0x7f020077;
        public static final int loading_00=0x7f020078;
        public static final int loading_01=0x7f020079;
        public static final int loading_02=0x7f02007a;
        public static final int loading_03=0x7f02007b;
        public static final int loading_04=0x7f02007c;
        public static final int loading_05=0x7f02007d;
        public static final int loading_06=0x7f02007e;
        public static final int loading_07=0x7f02007f;
        public static final int loading_08=0x7f020080;
        public static final int loading_09=0x7f020081;
        public static final int loading_10=0x7f020082;
        public static final int loading_11=0x7f020083;
        public static final int loading_12=0x7f020084;
        public static final int loading_13=0x7f020085;
        public static final int loading_14=0x7f020086;
        public static final int loading_15=0x7f020087;
        public static final int loading_16=0x7f020088;
        public static final int loading_17=0x7f020089;
        public static final int loading_18=0x7f02008a;
        public static final int loading_19=0x7f02008b;
        public static final int loading_20=0x7f02008c;
        public static final int loading_21=0x7f02008d;
        public static final int loading_22=0x7f02008e;
        public static final int loading_23=0x7f02008f;
        public static final int loading_24=0x7f020090;
        public static final int loading_25=0x7f020091;
        public static final int loading_26=0x7f020092;
        public static final int loading_27=0x7f020093;
        public static final int loading_28=0x7f020094;
        public static final int loading_29=0x7f020095;
        public static final int local_popup_bg=0x7f020096;
        public static final int main_title_bg=0x7f020097;
        public static final int md_transparent=0x7f020098;
        public static final int nav_01=0x7f020099;
        public static final int password_d=0x7f02009a;
        public static final int password_s=0x7f02009b;
        public static final int pause=0x7f02009c;
        public static final int pic=0x7f02009d;
        public static final int play=0x7f02009e;
        public static final int search_box_f=0x7f02009f;
        public static final int search_box_n=0x7f0200a0;
        public static final int seekbar_img=0x7f0200a1;
        public static final int seekbar_style=0x7f0200a2;
        public static final int select=0x7f0200a3;
        public static final int selected=0x7f0200a4;
        public static final int sen5_btn_focus=0x7f0200a5;
        public static final int sen5_list_single_view_selector=0x7f0200a6;
        public static final int settings_backgroud=0x7f0200a7;
        public static final int share_this=0x7f0200a8;
        public static final int sound_line=0x7f0200a9;
        public static final int sound_line1=0x7f0200aa;
        public static final int sounddisable=0x7f0200ab;
        public static final int soundenable=0x7f0200ac;
        public static final int stepbackward=0x7f0200ad;
        public static final int stepforward=0x7f0200ae;
        public static final int switch_channel_usb=0x7f0200af;
        public static final int switch_channel_web=0x7f0200b0;
        public static final int tabbar_bg=0x7f0200b1;
        public static final int tb_munion_icon=0x7f0200b2;
        public static final int tb_munion_item_selector=0x7f0200b3;
        public static final int thumb=0x7f0200b4;
        public static final int tips=0x7f0200b5;
        public static final int title_send_nor=0x7f0200b6;
        public static final int tv_search=0x7f0200b7;
        public static final int umeng_common_gradient_green=0x7f0200b8;
        public static final int umeng_common_gradient_orange=0x7f0200b9;
        public static final int umeng_common_gradient_red=0x7f0200ba;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200bb;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0200bc;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200bd;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200be;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0200bf;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200c0;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0200c1;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0200c2;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0200c3;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200c4;
        public static final int umeng_update_button_check_selector=0x7f0200c5;
        public static final int umeng_update_button_close_bg_selector=0x7f0200c6;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200c7;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200c8;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200c9;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200ca;
        public static final int umeng_update_close_bg_normal=0x7f0200cb;
        public static final int umeng_update_close_bg_tap=0x7f0200cc;
        public static final int umeng_update_dialog_bg=0x7f0200cd;
        public static final int umeng_update_title_bg=0x7f0200ce;
        public static final int umeng_update_wifi_disable=0x7f0200cf;
    }
    public static final class id {
        public static final int action_settings=0x7f090073;
        public static final int ad_image=0x7f090060;
        public static final int btn_cancel=0x7f09002f;
        public static final int btn_clear_channels_page=0x7f090000;
        public static final int btn_clear_usb_channel=0x7f090015;
        public static final int btn_delete_all=0x7f090045;
        public static final int btn_done=0x7f09005f;
        public static final int btn_edit_all=0x7f09004b;
        public static final int btn_last=0x7f090019;
        public static final int btn_load_channels_page=0x7f090001;
        public static final int btn_load_from_usb=0x7f090027;
        public static final int btn_load_from_web=0x7f090026;
        public static final int btn_lock=0x7f090030;
        public static final int btn_next=0x7f09001c;
        public static final int btn_ok_list=0x7f09001d;
        public static final int btn_play=0x7f09001b;
        public static final int btn_reset_password_page=0x7f090002;
        public static final int btn_scan_usb=0x7f090046;
        public static final int btn_screen=0x7f09001f;
        public static final int btn_settings=0x7f09001e;
        public static final int btn_swtich_channel_state=0x7f09001a;
        public static final int btn_user_add=0x7f090049;
        public static final int btn_web_update=0x7f090042;
        public static final int channels_grid_view=0x7f090021;
        public static final int channels_id=0x7f090036;
        public static final int channels_logo=0x7f090011;
        public static final int channels_name=0x7f090012;
        public static final int container_card=0x7f090010;
        public static final int et_pg_name=0x7f090058;
        public static final int et_pg_url=0x7f090059;
        public static final int et_search=0x7f090043;
        public static final int et_update_urlpath=0x7f090041;
        public static final int etxt_confirm_password=0x7f090003;
        public static final int etxt_new_password=0x7f090004;
        public static final int etxt_old_password=0x7f090005;
        public static final int etxt_url=0x7f09005e;
        public static final int fragment=0x7f090009;
        public static final int frame_fragment=0x7f090008;
        public static final int ibtn_source=0x7f09004c;
        public static final int img_clear_usb=0x7f090014;
        public static final int img_dot1=0x7f09002b;
        public static final int img_dot2=0x7f09002c;
        public static final int img_dot3=0x7f09002d;
        public static final int img_dot4=0x7f09002e;
        public static final int img_loading=0x7f090033;
        public static final int img_lock=0x7f090013;
        public static final int info_bar_logo=0x7f09000b;
        public static final int infobar_group=0x7f09000d;
        public static final int infobar_name=0x7f09000c;
        public static final int item_touch_helper_previous_elevation=0x7f090006;
        public static final int lab_column_name=0x7f09004f;
        public static final int lab_column_no=0x7f09004e;
        public static final int lab_column_url=0x7f090050;
        public static final int lab_icon_no=0x7f09004d;
        public static final int list_files=0x7f09003c;
        public static final int ll_dots=0x7f09002a;
        public static final int ll_edit_title=0x7f09003d;
        public static final int ll_loading=0x7f090034;
        public static final int llayout_button=0x7f090018;
        public static final int llayout_seek_bar=0x7f090016;
        public static final int lv_local_url=0x7f090053;
        public static final int main_fragment=0x7f090035;
        public static final int nav_divider1=0x7f090047;
        public static final int nav_divider2=0x7f090048;
        public static final int nav_divider3=0x7f09004a;
        public static final int pb_loading=0x7f090052;
        public static final int program_icon=0x7f090054;
        public static final int rl_loading=0x7f090051;
        public static final int rl_main=0x7f090031;
        public static final int seekbar=0x7f090017;
        public static final int textView=0x7f09000a;
        public static final int toast_massage=0x7f090061;
        public static final int tv_edit_test=0x7f090040;
        public static final int tv_edit_title=0x7f09003e;
        public static final int tv_edit_verion=0x7f09003f;
        public static final int tv_file_time=0x7f090022;
        public static final int tv_infobar_group=0x7f09000f;
        public static final int tv_infobar_name=0x7f09000e;
        public static final int tv_mode=0x7f090044;
        public static final int tv_pg_name=0x7f090056;
        public static final int tv_pg_no=0x7f090055;
        public static final int tv_pg_url=0x7f090057;
        public static final int tv_program_id_name=0x7f09005a;
        public static final int tv_update_time=0x7f090023;
        public static final int txt_confirm_password=0x7f09005d;
        public static final int txt_details=0x7f090072;
        public static final int txt_input_password=0x7f090029;
        public static final int txt_new_password=0x7f09005c;
        public static final int txt_old_password=0x7f09005b;
        public static final int txt_title=0x7f090028;
        public static final int txt_title_clear=0x7f090039;
        public static final int txt_version=0x7f090020;
        public static final int umeng_common_icon_view=0x7f090062;
        public static final int umeng_common_notification=0x7f090066;
        public static final int umeng_common_notification_controller=0x7f090063;
        public static final int umeng_common_progress_bar=0x7f090069;
        public static final int umeng_common_progress_text=0x7f090068;
        public static final int umeng_common_rich_notification_cancel=0x7f090065;
        public static final int umeng_common_rich_notification_continue=0x7f090064;
        public static final int umeng_common_title=0x7f090067;
        public static final int umeng_update_content=0x7f09006d;
        public static final int umeng_update_frame=0x7f09006a;
        public static final int umeng_update_id_cancel=0x7f090070;
        public static final int umeng_update_id_check=0x7f09006e;
        public static final int umeng_update_id_close=0x7f09006c;
        public static final int umeng_update_id_ignore=0x7f090071;
        public static final int umeng_update_id_ok=0x7f09006f;
        public static final int umeng_update_wifi_indicator=0x7f09006b;
        public static final int v_hint=0x7f090037;
        public static final int v_line=0x7f09003a;
        public static final int vertical_viewpager=0x7f09003b;
        public static final int view_line=0x7f090038;
        public static final int view_pager=0x7f090024;
        public static final int view_pager_title_strip=0x7f090025;
        public static final int vv=0x7f090032;
        public static final int webView=0x7f090007;
    }
    public static final class layout {
        public static final int act_sample=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int channel_info=0x7f030002;
        public static final int channels_view=0x7f030003;
        public static final int channels_view_list=0x7f030004;
        public static final int clear_channels_view=0x7f030005;
        public static final int controler=0x7f030006;
        public static final int fragment_channel=0x7f030007;
        public static final int fragment_view_pager=0x7f030008;
        public static final int load_channel_view=0x7f030009;
        public static final int lock_channel_pop=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int player_settings=0x7f03000c;
        public static final int player_settings2=0x7f03000d;
        public static final int player_usb_file_list_pop=0x7f03000e;
        public static final int program_edit=0x7f03000f;
        public static final int program_edit_part_1=0x7f030010;
        public static final int program_edit_part_2=0x7f030011;
        public static final int program_item=0x7f030012;
        public static final int program_item_editing=0x7f030013;
        public static final int program_title=0x7f030014;
        public static final int reset_password_view=0x7f030015;
        public static final int server_url_pop=0x7f030016;
        public static final int tb_munion_aditem=0x7f030017;
        public static final int toast_layout=0x7f030018;
        public static final int umeng_common_download_notification=0x7f030019;
        public static final int umeng_update_dialog=0x7f03001a;
        public static final int usb_file_list_item=0x7f03001b;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f060000;
        public static final int UMBreak_Network=0x7f060001;
        public static final int UMDialog_InstallAPK=0x7f060002;
        public static final int UMGprsCondition=0x7f060003;
        public static final int UMIgnore=0x7f060004;
        public static final int UMNewVersion=0x7f060005;
        public static final int UMNotNow=0x7f060006;
        public static final int UMTargetSize=0x7f060007;
        public static final int UMToast_IsUpdating=0x7f060008;
        public static final int UMUpdateCheck=0x7f060009;
        public static final int UMUpdateContent=0x7f06000a;
        public static final int UMUpdateNow=0x7f06000b;
        public static final int UMUpdateSize=0x7f06000c;
        public static final int UMUpdateTitle=0x7f06000d;
        public static final int account_password=0x7f06000e;
        public static final int account_showpassword=0x7f06000f;
        public static final int account_title=0x7f060010;
        public static final int account_user_name=0x7f060011;
        public static final int action_settings=0x7f060012;
        public static final int all=0x7f060013;
        public static final int app_name=0x7f060044;
        public static final int btn_cancel=0x7f060014;
        public static final int btn_save=0x7f060015;
        public static final int can_not_play_this_channel=0x7f060045;
        public static final int cancel=0x7f060016;
        public static final int cant_access_network=0x7f060017;
        public static final int change_password_success=0x7f060046;
        public static final int change_server_url=0x7f060047;
        public static final int check_your_old_password=0x7f060048;
        public static final int clear_channel=0x7f060018;
        public static final int clear_channels=0x7f060049;
        public static final int clear_usb_cached_file_sucess=0x7f06004a;
        public static final int clear_usb_channel=0x7f060019;
        public static final int confirm_new_password=0x7f06004b;
        public static final int confirm_password=0x7f06004c;
        public static final int data_last_update=0x7f06001a;
        public static final int data_update_time=0x7f06001b;
        public static final int empty_new_password=0x7f06004d;
        public static final int file_list=0x7f06001c;
        public static final int group=0x7f06001d;
        public static final int invalid_device=0x7f06004e;
        public static final int invalid_input=0x7f06001e;
        public static final int iptv_setting_file_list=0x7f06004f;
        public static final int lab_column_name=0x7f06001f;
        public static final int lab_column_no=0x7f060020;
        public static final int lab_column_url=0x7f060021;
        public static final int load=0x7f060022;
        public static final int load_channels=0x7f060050;
        public static final int load_from=0x7f060023;
        public static final int load_from_usb_failure_empty_file=0x7f060024;
        public static final int load_from_usb_failure_same_channels=0x7f060025;
        public static final int load_from_usb_sucess=0x7f060026;
        public static final int load_from_web_failure_empty_file=0x7f060027;
        public static final int load_from_web_failure_same_channels=0x7f060028;
        public static final int load_from_web_or_usb=0x7f060029;
        public static final int load_from_web_sucess=0x7f06002a;
        public static final int load_programs_from=0x7f06002b;
        public static final int load_programs_from_usb=0x7f06002c;
        public static final int load_programs_from_web=0x7f06002d;
        public static final int load_url_from_file=0x7f060051;
        public static final int load_web=0x7f06002e;
        public static final int loading_channels=0x7f060052;
        public static final int lock=0x7f060053;
        public static final int lock_channel=0x7f060054;
        public static final int lock_the_channel=0x7f060055;
        public static final int name=0x7f06002f;
        public static final int new_password=0x7f060056;
        public static final int no_server_list=0x7f060057;
        public static final int ok=0x7f060030;
        public static final int old_password=0x7f060058;
        public static final int password=0x7f060059;
        public static final int password_error=0x7f06005a;
        public static final int password_length_is_four=0x7f06005b;
        public static final int play_this_channel=0x7f06005c;
        public static final int reset_password=0x7f06005d;
        public static final int search_hint=0x7f060031;
        public static final int switch_channel=0x7f06005e;
        public static final int switch_channel_state=0x7f06005f;
        public static final int switch_channel_to_all=0x7f060060;
        public static final int switch_channel_to_usb=0x7f060061;
        public static final int switch_channel_to_usb_failure=0x7f060062;
        public static final int switch_channel_to_web=0x7f060063;
        public static final int tb_munion_tip_download_prefix=0x7f060032;
        public static final int tv_loading_title=0x7f060033;
        public static final int umeng_common_action_cancel=0x7f060034;
        public static final int umeng_common_action_continue=0x7f060035;
        public static final int umeng_common_action_info_exist=0x7f060036;
        public static final int umeng_common_action_pause=0x7f060037;
        public static final int umeng_common_download_failed=0x7f060038;
        public static final int umeng_common_download_finish=0x7f060039;
        public static final int umeng_common_download_notification_prefix=0x7f06003a;
        public static final int umeng_common_icon=0x7f06003b;
        public static final int umeng_common_info_interrupt=0x7f06003c;
        public static final int umeng_common_network_break_alert=0x7f06003d;
        public static final int umeng_common_patch_finish=0x7f06003e;
        public static final int umeng_common_pause_notification_prefix=0x7f06003f;
        public static final int umeng_common_silent_download_finish=0x7f060040;
        public static final int umeng_common_start_download_notification=0x7f060041;
        public static final int umeng_common_start_patch_notification=0x7f060042;
        public static final int unlock_the_channel=0x7f060064;
        public static final int update_to_new_channel_list=0x7f060043;
        public static final int url_is_empty=0x7f060065;
        public static final int version_name=0x7f060066;
        public static final int wrong_password=0x7f060067;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ControlViewPopupAnimation=0x7f070002;
        public static final int CustomCheckboxTheme=0x7f070003;
        public static final int LoadingProgressBar=0x7f070004;
        public static final int MyCustomTheme=0x7f070005;
        public static final int TitleViewPopupAnimation=0x7f070006;
        public static final int dialog_prop=0x7f070007;
        public static final int menu_animation=0x7f070008;
        public static final int transActivity=0x7f070009;
        public static final int transDialog=0x7f07000a;
    }
    public static final class styleable {
        /** Attributes that can be used with a RecyclerView.
         @see #RecyclerView_android_descendantFocusability
         @see #RecyclerView_android_orientation
         @see #RecyclerView_layoutManager
         @see #RecyclerView_reverseLayout
         @see #RecyclerView_spanCount
         @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView={
                0x010100c4, 0x010100f1, 0x7f010000, 0x7f010001,
                0x7f010002, 0x7f010003
        };
        /**
         <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name android:descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability=1;
        /**
         <p>This symbol is the offset where the {@link android.R.attr#orientation}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name android:orientation
         */
        public static final int RecyclerView_android_orientation=0;
        /**
         <p>This symbol is the offset where the {@link com.drabenex.sen5iptv.R.attr#layoutManager}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.drabenex.sen5iptv:layoutManager
         */
        public static final int RecyclerView_layoutManager=2;
        /**
         <p>This symbol is the offset where the {@link com.drabenex.sen5iptv.R.attr#reverseLayout}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.drabenex.sen5iptv:reverseLayout
         */
        public static final int RecyclerView_reverseLayout=4;
        /**
         <p>This symbol is the offset where the {@link com.drabenex.sen5iptv.R.attr#spanCount}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.drabenex.sen5iptv:spanCount
         */
        public static final int RecyclerView_spanCount=3;
        /**
         <p>This symbol is the offset where the {@link com.drabenex.sen5iptv.R.attr#stackFromEnd}
         attribute's value can be found in the {@link #RecyclerView} array.

         @attr name com.drabenex.sen5iptv:stackFromEnd
         */
        public static final int RecyclerView_stackFromEnd=5;
    };
}
