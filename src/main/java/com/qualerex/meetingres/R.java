package com.qualerex.meetingres;

public final class R {
    public static final class array {
        public static final int bundled_in_assets=0x7f090004;
        public static final int bundled_in_lib=0x7f090003;
        public static final int bundled_libs=0x7f090001;
        public static final int qt_libs=0x7f090002;
        public static final int qt_sources=0x7f090000;
    }
    public static final class attr {
        public static final int left_image_src=0x7f010007;
        public static final int left_text=0x7f010005;
        public static final int right_image_src=0x7f010008;
        public static final int right_text=0x7f010006;
        public static final int tabbtn_image_src=0x7f01000a;
        public static final int tabbtn_text=0x7f010009;
        public static final int titlebar_left_btn_src=0x7f010002;
        public static final int titlebar_left_btn_text=0x7f010001;
        public static final int titlebar_right_btn_src=0x7f010004;
        public static final int titlebar_right_btn_text=0x7f010003;
        /**  自定义titleview属性
         */
        public static final int titlebar_title_text=0x7f010000;
    }
    public static final class color {
        public static final int background_color=0x7f070003;
        public static final int base_color=0x7f070001;
        public static final int base_text_color=0x7f070000;
        public static final int clickable_text=0x7f07000d;
        public static final int disable_color=0x7f070006;
        public static final int drop_pop_menu_bg_color=0x7f070008;
        public static final int gray=0x7f07000a;
        public static final int list_item_split_color=0x7f070009;
        public static final int negative_color=0x7f070007;
        public static final int red=0x7f07000c;
        public static final int tab_btn_text=0x7f07000e;
        public static final int title_background_color=0x7f070002;
        public static final int title_clickable_text=0x7f07000f;
        public static final int titlebar_text_color=0x7f070004;
        public static final int titlebar_text_pressed_color=0x7f070005;
        public static final int yellow=0x7f07000b;
    }
    public static final class dimen {
        public static final int board_option_btn_size=0x7f08000d;
        public static final int color_btn_radius=0x7f08000b;
        public static final int color_btn_scale=0x7f08000c;
        public static final int common_btn_height=0x7f080005;
        public static final int common_edit_height=0x7f080007;
        public static final int common_icon_size=0x7f080006;
        public static final int common_item_height=0x7f08000a;
        public static final int common_item_height_noicon=0x7f080009;
        public static final int common_item_icon_size=0x7f080008;
        public static final int drop_pop_menu_icon_text_margin=0x7f080020;
        public static final int drop_pop_menu_icon_width=0x7f080021;
        /**  ==== drop_pop_menu
         */
        public static final int drop_pop_menu_item_height=0x7f08001d;
        public static final int drop_pop_menu_item_horizontal_margin=0x7f08001f;
        public static final int drop_pop_menu_item_noicon_height=0x7f08001e;
        public static final int drop_pop_menu_text_size=0x7f08001c;
        public static final int edit_corner_radius=0x7f080011;
        public static final int list_item_height=0x7f080010;
        public static final int list_item_icon_size=0x7f08000e;
        public static final int list_item_icon_size_small=0x7f08000f;
        public static final int search_edit_height=0x7f080012;
        public static final int spacing_list_content=0x7f080015;
        public static final int spacing_middle=0x7f080018;
        public static final int spacing_narrow=0x7f080017;
        public static final int spacing_uwide=0x7f08001b;
        public static final int spacing_vnarrow=0x7f080016;
        public static final int spacing_vwide=0x7f08001a;
        public static final int spacing_wide=0x7f080019;
        public static final int swipe_menu_item_width=0x7f080014;
        public static final int text_icon_btn_icon_size=0x7f080013;
        public static final int text_size_base=0x7f080002;
        public static final int text_size_large=0x7f080003;
        public static final int text_size_small=0x7f080001;
        public static final int text_size_ularge=0x7f080004;
        public static final int text_size_vsmall=0x7f080000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg_drop_pop_menu_shap=0x7f020001;
        public static final int bg_drop_pop_menu_shap1=0x7f020002;
        public static final int bk_image=0x7f020003;
        public static final int btn_fill_bg=0x7f020004;
        public static final int btn_fill_normal_bg=0x7f020005;
        public static final int btn_fill_press_bg=0x7f020006;
        public static final int check_btn_bg=0x7f020007;
        public static final int create=0x7f020008;
        public static final int delete=0x7f020009;
        public static final int enterprise=0x7f02000a;
        public static final int enterprise_normal=0x7f02000b;
        public static final int enterprise_pressed=0x7f02000c;
        public static final int et_common_bg=0x7f02000d;
        public static final int et_common_disable_bg=0x7f02000e;
        public static final int et_common_normal_bg=0x7f02000f;
        public static final int et_common_select_bg=0x7f020010;
        public static final int et_corner_bg=0x7f020011;
        public static final int et_corner_disable_bg=0x7f020012;
        public static final int et_corner_normal_bg=0x7f020013;
        public static final int et_corner_select_bg=0x7f020014;
        public static final int et_search_bg=0x7f020015;
        public static final int et_search_normal_bg=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int icon_checked=0x7f020018;
        public static final int icon_info=0x7f020019;
        public static final int icon_meet=0x7f02001a;
        public static final int icon_rec_video=0x7f02001b;
        public static final int icon_rec_video_set=0x7f02001c;
        public static final int icon_toast_back=0x7f02001d;
        public static final int icon_uncheck=0x7f02001e;
        public static final int item_icon=0x7f02001f;
        public static final int join=0x7f020020;
        public static final int list_item_bg=0x7f020021;
        public static final int list_item_bg_normal=0x7f020022;
        public static final int list_item_bg_pressed=0x7f020023;
        public static final int login_logo=0x7f020024;
        public static final int login_pic=0x7f020025;
        public static final int logo=0x7f020026;
        public static final int more=0x7f020027;
        public static final int negative_btn_bg=0x7f020028;
        public static final int negative_btn_bg_disable=0x7f020029;
        public static final int negative_btn_bg_normal=0x7f02002a;
        public static final int person=0x7f02002b;
        public static final int person_normal=0x7f02002c;
        public static final int person_pressed=0x7f02002d;
        public static final int rec_video=0x7f02002e;
        public static final int rec_video_normal=0x7f02002f;
        public static final int rec_video_pressed=0x7f020030;
        public static final int remove=0x7f020031;
        public static final int right=0x7f020032;
        public static final int search=0x7f020033;
        public static final int search_et_bg=0x7f020034;
        public static final int search_et_normal_bg=0x7f020035;
        public static final int search_et_press_bg=0x7f020036;
        public static final int set_et_bg=0x7f020037;
        public static final int setting=0x7f020038;
        public static final int setting_normal=0x7f020039;
        public static final int setting_pressed=0x7f02003a;
        public static final int shape_corner=0x7f02003b;
        public static final int share=0x7f02003c;
        public static final int umeng_share_logo=0x7f02003d;
        public static final int umeng_socialize_back_icon=0x7f02003e;
        public static final int umeng_socialize_btn_bg=0x7f02003f;
        public static final int umeng_socialize_copy=0x7f020040;
        public static final int umeng_socialize_copyurl=0x7f020041;
        public static final int umeng_socialize_delete=0x7f020042;
        public static final int umeng_socialize_edit_bg=0x7f020043;
        public static final int umeng_socialize_fav=0x7f020044;
        public static final int umeng_socialize_menu_default=0x7f020045;
        public static final int umeng_socialize_more=0x7f020046;
        public static final int umeng_socialize_qq=0x7f020047;
        public static final int umeng_socialize_qzone=0x7f020048;
        public static final int umeng_socialize_share_music=0x7f020049;
        public static final int umeng_socialize_share_video=0x7f02004a;
        public static final int umeng_socialize_share_web=0x7f02004b;
        public static final int umeng_socialize_sina=0x7f02004c;
        public static final int umeng_socialize_wechat=0x7f02004d;
        public static final int umeng_socialize_wxcircle=0x7f02004e;
        public static final int update_no=0x7f02004f;
        public static final int upload=0x7f020050;
        public static final int upload_fail=0x7f020051;
        public static final int upload_pause=0x7f020052;
        public static final int uploading=0x7f020053;
    }
    public static final class id {
        public static final int btn_create_meet=0x7f0a0005;
        public static final int btn_delete_meet=0x7f0a0015;
        public static final int btn_edit_meet=0x7f0a0014;
        public static final int btn_enter_meeting=0x7f0a0008;
        public static final int btn_go_login=0x7f0a003c;
        public static final int btn_login=0x7f0a0049;
        public static final int btn_logout=0x7f0a004e;
        public static final int btn_setting=0x7f0a003b;
        public static final int cancel=0x7f0a0039;
        public static final int common_iv_left=0x7f0a0033;
        public static final int common_iv_right=0x7f0a0036;
        public static final int common_tv_state=0x7f0a0035;
        public static final int common_tv_title=0x7f0a0034;
        public static final int cpv_upload_state=0x7f0a0031;
        public static final int et_account=0x7f0a0047;
        public static final int et_input=0x7f0a0041;
        public static final int et_list_search=0x7f0a0046;
        public static final int et_meet_id=0x7f0a0043;
        public static final int et_nickname=0x7f0a0044;
        public static final int et_password=0x7f0a0048;
        public static final int head_arrowImageView=0x7f0a004f;
        public static final int head_progressBar=0x7f0a0050;
        public static final int item_about=0x7f0a004d;
        public static final int item_auto_delete=0x7f0a0019;
        public static final int item_auto_upload=0x7f0a0018;
        public static final int item_cb_right=0x7f0a0028;
        public static final int item_create_pswd=0x7f0a0004;
        public static final int item_et_right=0x7f0a002c;
        public static final int item_first=0x7f0a004a;
        public static final int item_info_meet_host=0x7f0a0010;
        public static final int item_info_meet_id=0x7f0a000f;
        public static final int item_info_meet_pswd=0x7f0a0012;
        public static final int item_info_meet_subject=0x7f0a000e;
        public static final int item_info_member_num=0x7f0a0011;
        public static final int item_iv_left=0x7f0a0025;
        public static final int item_iv_right=0x7f0a002b;
        public static final int item_meet_pswd=0x7f0a000c;
        public static final int item_meet_subject=0x7f0a0003;
        public static final int item_meetid=0x7f0a0006;
        public static final int item_nickname=0x7f0a0007;
        public static final int item_product_name=0x7f0a0002;
        public static final int item_proxy_account_input=0x7f0a001f;
        public static final int item_proxy_check=0x7f0a001b;
        public static final int item_proxy_host_input=0x7f0a001d;
        public static final int item_proxy_port_input=0x7f0a001e;
        public static final int item_proxy_pswd_input=0x7f0a0020;
        public static final int item_second=0x7f0a004b;
        public static final int item_server_check=0x7f0a0021;
        public static final int item_server_input=0x7f0a0023;
        public static final int item_tv_left=0x7f0a0026;
        public static final int item_tv_right=0x7f0a0027;
        public static final int item_upload_olny_wifi=0x7f0a001a;
        public static final int item_version=0x7f0a0001;
        public static final int item_video_upload=0x7f0a004c;
        public static final int iv_exit=0x7f0a005b;
        public static final int iv_icon=0x7f0a0029;
        public static final int iv_login_logo=0x7f0a0042;
        public static final int iv_meet_icon=0x7f0a003d;
        public static final int lv_enterprise_meet=0x7f0a005c;
        public static final int lv_person_meet=0x7f0a005d;
        public static final int lv_rec_video=0x7f0a005e;
        public static final int ok=0x7f0a003a;
        public static final int progress_bar_parent=0x7f0a0068;
        public static final int root=0x7f0a0069;
        public static final int socialize_image_view=0x7f0a005f;
        public static final int socialize_text_view=0x7f0a0060;
        public static final int tabbtn_iv=0x7f0a0053;
        public static final int tabbtn_tv=0x7f0a0054;
        public static final int titlebar_iv_left=0x7f0a0055;
        public static final int titlebar_iv_right=0x7f0a0057;
        public static final int titlebar_tv_left=0x7f0a0056;
        public static final int titlebar_tv_right=0x7f0a0058;
        public static final int titlebar_tv_title=0x7f0a0059;
        public static final int toast_image=0x7f0a003e;
        public static final int toast_text=0x7f0a0040;
        public static final int toast_title=0x7f0a003f;
        public static final int tv_file_info=0x7f0a0030;
        public static final int tv_file_name=0x7f0a002f;
        public static final int tv_head_last_update=0x7f0a0052;
        public static final int tv_head_tips=0x7f0a0051;
        public static final int tv_meet_host=0x7f0a002e;
        public static final int tv_meet_subject=0x7f0a002d;
        public static final int tv_message=0x7f0a0037;
        public static final int tv_or=0x7f0a0045;
        public static final int tv_text=0x7f0a002a;
        public static final int tv_upload_state=0x7f0a0032;
        public static final int umeng_back=0x7f0a0063;
        public static final int umeng_del=0x7f0a0071;
        public static final int umeng_image_edge=0x7f0a006e;
        public static final int umeng_share_btn=0x7f0a0064;
        public static final int umeng_share_icon=0x7f0a006f;
        public static final int umeng_socialize_follow=0x7f0a0065;
        public static final int umeng_socialize_follow_check=0x7f0a0066;
        public static final int umeng_socialize_share_bottom_area=0x7f0a006d;
        public static final int umeng_socialize_share_edittext=0x7f0a006b;
        public static final int umeng_socialize_share_titlebar=0x7f0a006a;
        public static final int umeng_socialize_share_word_num=0x7f0a006c;
        public static final int umeng_socialize_titlebar=0x7f0a0061;
        public static final int umeng_title=0x7f0a0062;
        public static final int umeng_web_title=0x7f0a0070;
        public static final int videoView=0x7f0a0024;
        public static final int view_btn_bar=0x7f0a0038;
        public static final int view_enter_meeting_page=0x7f0a0009;
        public static final int view_login_page=0x7f0a000a;
        public static final int view_meet_option_bar=0x7f0a0013;
        public static final int view_meetinfo=0x7f0a000d;
        public static final int view_meetinfo_edit=0x7f0a000b;
        public static final int view_proxy_edit=0x7f0a001c;
        public static final int view_server_edit=0x7f0a0022;
        public static final int view_tabbtn=0x7f0a0017;
        public static final int view_titlebar=0x7f0a0000;
        public static final int vp_mgr=0x7f0a0016;
        public static final int webView=0x7f0a0067;
        public static final int wv_web=0x7f0a005a;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_create_meet=0x7f030001;
        public static final int activity_join_meet=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_meetinfo=0x7f030004;
        public static final int activity_mgr=0x7f030005;
        public static final int activity_rec_set=0x7f030006;
        public static final int activity_setting=0x7f030007;
        public static final int activity_video_play=0x7f030008;
        public static final int item_check=0x7f030009;
        public static final int item_drop_pop_menu=0x7f03000a;
        public static final int item_info=0x7f03000b;
        public static final int item_input=0x7f03000c;
        public static final int item_meet=0x7f03000d;
        public static final int item_meeting=0x7f03000e;
        public static final int item_rec_video=0x7f03000f;
        public static final int layout_common=0x7f030010;
        public static final int layout_confirm_dailog=0x7f030011;
        public static final int layout_enter_meeting=0x7f030012;
        public static final int layout_enterprise_meeting_item=0x7f030013;
        public static final int layout_icon_toast=0x7f030014;
        public static final int layout_input_dailog=0x7f030015;
        public static final int layout_join_meet=0x7f030016;
        public static final int layout_join_meeting=0x7f030017;
        public static final int layout_list_search_bar=0x7f030018;
        public static final int layout_login=0x7f030019;
        public static final int layout_more=0x7f03001a;
        public static final int layout_person_setting=0x7f03001b;
        public static final int layout_reflush_header=0x7f03001c;
        public static final int layout_tabbtn=0x7f03001d;
        public static final int layout_titlebar=0x7f03001e;
        public static final int layout_webpage=0x7f03001f;
        public static final int layout_welcome=0x7f030020;
        public static final int page_enterprise_meet=0x7f030021;
        public static final int page_person_meet=0x7f030022;
        public static final int page_rec_video=0x7f030023;
        public static final int socialize_share_menu_item=0x7f030024;
        public static final int umeng_socialize_oauth_dialog=0x7f030025;
        public static final int umeng_socialize_share=0x7f030026;
    }
    public static final class string {
        public static final int ASSISTANT=0x7f05000e;
        public static final int AGENDA=0x7f050010;
        public static final int BK_WEBSVRS=0x7f050005;
        public static final int CONTACTS=0x7f050018;
        public static final int COMPANY=0x7f050017;
        public static final int COMPANYMEMBER=0x7f050016;
        public static final int COMPANYDOMAIN=0x7f050003;
        public static final int COMPANYNAME=0x7f050001;
        public static final int DEMO=0x7f05000d;
        public static final int ENTERBYURL=0x7f050012;
        public static final int IM=0x7f050013;
        public static final int HOST=0x7f05000c;
        public static final int INMEETING=0x7f05000b;
        public static final int EXTWEBPAGE_ICONNAME=0x7f050009;
        public static final int EXTWEBPAGE_NAME=0x7f050007;
        public static final int EXTWEBPAGE_URL=0x7f050008;
        public static final int JOIN=0x7f050019;
        public static final int MEETINGROOM=0x7f050014;
        public static final int MEETING=0x7f05000a;
        public static final int NORMALACTOR=0x7f05000f;
        public static final int OEMNAME=0x7f050004;
        public static final int PARTICIPANT=0x7f050011;
        public static final int PRODUCTNAME_NETMT=0x7f050000;
        public static final int PRODUCTNAME_PSTNMT=0x7f050002;
        public static final int TUNNELPARAM_CFG=0x7f050006;
        public static final int USERID=0x7f050015;
        public static final int fatal_error_msg=0x7f05001c;
        public static final int ministro_needed_msg=0x7f05001b;
        public static final int ministro_not_found_msg=0x7f05001a;
        public static final int umeng_socialize_sharetodouban=0x7f05001f;
        public static final int umeng_socialize_sharetolinkin=0x7f050023;
        public static final int umeng_socialize_sharetorenren=0x7f050020;
        public static final int umeng_socialize_sharetosina=0x7f05001e;
        public static final int umeng_socialize_sharetotencent=0x7f050021;
        public static final int umeng_socialize_sharetotwitter=0x7f050022;
        public static final int unsupported_android_version=0x7f05001d;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
        public static final int BoardOptionBtn=0x7f060007;
        public static final int ButtomDialog=0x7f060009;
        public static final int CommonDialog=0x7f060003;
        public static final int CommonEditText=0x7f060006;
        public static final int CommonFillBtn=0x7f060004;
        public static final int ConfirmDialog=0x7f060002;
        public static final int NegativeFillBtn=0x7f060005;
        public static final int TextIconBtn=0x7f060008;
        public static final int Theme_AppStartLoadTranslucent=0x7f06000a;
        public static final int Theme_MgrTheme=0x7f06000b;
        public static final int Theme_UMDefault=0x7f06000d;
        public static final int TitleBar=0x7f060001;
        public static final int umeng_socialize_popup_dialog=0x7f06000c;
    }
    public static final class styleable {
        /**  图片位置 left/right
         */
        public static final int ItemView_left_image_src=2;
        public static final int ItemView_left_text=0;
        public static final int ItemView_right_image_src=3;
        public static final int ItemView_right_text=1;
        public static final int[] ItemView={
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008

        };
        /**  icon
         */
        public static final int TabBtnView_tabbtn_image_src=1;
        public static final int TabBtnView_tabbtn_text=0;
        public static final int[] TabBtnView={
            0x7f010009, 0x7f01000a

        };
        /**  button
         */
        public static final int TitleView_titlebar_left_btn_src=2;
        public static final int TitleView_titlebar_left_btn_text=1;
        public static final int TitleView_titlebar_right_btn_src=4;
        public static final int TitleView_titlebar_right_btn_text=3;
        /**  title
         */
        public static final int TitleView_titlebar_title_text=0;
        public static final int[] TitleView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004

        };
    }
    public static final class xml {
        public static final int file_path=0x7f040000;
    }
}
