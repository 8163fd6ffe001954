package com.normetix;

public final class R {
    public static final class ViewIds {

        public final static int contact_photo =   2131560156 ;

        public final static int ok_bar = 2131559862;

        public final static int rx_bar = 2131559856;

        public final static int tx_bar = 2131559852;

        public final static int snd_stream_level = 2131559859 ;

        public final static int speaker_level = 2131559851 ;

        public final static int micro_level = 2131559855 ;

        public final static int echo_cancellation = 2131559861 ;

        public final static int save_bt = 2131559863 ;

        public final static int tv_snd_stream_level = 2131559860;

        public final static int tv_speaker_level = 2131559853;

        public final static int tv_micro_level = 2131559857;

        public final static int primary_action_view = 2131559501;

        public final static int quick_contact_photo = 2131559502;

        public final static int secondary_action_icon = 2131559503;

        public final static int number = 2131559504;

        public final static int call_type = 2131559505;

        public final static int call_type_icons = 2131559506;

        public final static int call_count_and_date = 2131559507;

        public final static int divider = 2131559508;

        public final static int call_log_divider = 2131559509;

        public final static int call_type_icon = 2131559495;

        public final static int call_type_text = 2131559496;

        public final static int duration = 2131559497;

        public final static int label = 2131559910;

        public final static int  strut = 2131560157;
        public final static int  iconContainer1 = 2131560013;
        public final static int  iconContainer2 = 2131560017;
        public final static int  iconContainer3 = 2131560021;
        public final static int  icon1 = 2131560014;
        public final static int  icon2 = 2131560018;
        public final static int  icon3 = 2131560022;
        public final static int  cell1 = 2131560012;
        public final static int  cell2 = 2131560016;
        public final static int  cell3 = 2131560020;
        public final static int  account_label1 = 2131560015;
        public final static int  account_label2 = 2131560019;
        public final static int  account_label3 = 2131560023;
        public final static int tx_icon = 2131559850;
        public final static int rx_icon = 2131559854;
        public static final int name = 2131558920;
        public static final int date = 2131558558;
        public static final int  progressContainer = 2131559841;
        public static final int  accounts_container = 2131560011;
        public static final int  listContainer      = 2131559500;
        public static final int  iv_init_icon = 2131559858;

    }
    public static final class layout {
        public static final int call_log_fragment=2130968772;
        public static final int call_log_list_item=2130968773;
        public static final int call_detail_history_item=2130968770;
        public static final int  generic_list_progress_view = 2130968848;
        public static final int  in_call_media = 2130968851;
        public static final int notification_registration_layout = 2130968919;
        public static final int  search_contact_list_item = 2130968957;
    }

    public static final class integer {
        public static final int dialpad_layout_weight_additional_buttons = 2131755015;
        public static final int dialpad_layout_weight_autocomplete_list = 2131755016;
        public static final int dialpad_layout_weight_dialpad = 2131755017;
        public static final int dialpad_layout_weight_digits = 2131755018;
    }

    public static final class dimen {
        public static final int call_log_call_action_size=2131361927;
        public static final int call_log_list_contact_photo_size=2131361932;
        public static final int call_log_call_action_width=2131361928;
        public static final int call_log_icon_margin=2131361929;
        public static final int call_log_indent_margin=2131361930;
        public static final int call_log_inner_margin=2131361931;
        public static final int call_log_outer_margin=2131361934;
        public static final int call_log_list_item_height=2131361933;
        public static final int call_detail_contact_name_margin=2131361926;
        public static final int call_detail_button_spacing=2131361925;
        public static final int  message_item_text_padding_top = 2131362106;
        public static final int message_item_text_padding_left_right = 2131362105;
        public static final int message_contact_photo_size = 2131362104;
        public static final int  expanded_height        = 2131362010 ;
        public static final int  normal_height  = 2131362109 ;
        public static final int right_panel_margin_vertical     = 2131362133;
        public static final int right_panel_margin_left                 = 2131362132;
        public static final int right_panel_fading_edge                 = 2131362131;

        public static final int dialpad_vertical_margin = 2131361997;
        public static final int dialpad_digits_text_size = 2131361990;


    }

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg_tile=2130840473;
        public static final int ic_wizard_basic=2130839922;
        public static final int ic_micro_dark=2130839903;
        public static final int ic_speaker_dark=2130839914;

        public static final int abs__list_longpressed_holo=2130837583;
        public static final int abs__item_background_holo_dark=2130837581;
        public static final int ic_ab_dialer_holo_dark=2130839710;
        public static final int ic_call_incoming_holo_dark=2130839715;
        public static final int ic_call_missed_holo_dark=2130839716;
        public static final int ic_call_outgoing_holo_dark=2130839717;
        public static final int ic_divider_dashed_holo_dark=2130839749;
        public static final int abs__list_focused_holo=2130837582;
        public static final int ic_contact_picture_holo_dark = 2130839743;
        public static final int  settings = 2130840327;
        public static final int  emo_im_wtf = 2130837982;
        public static final int abs__list_pressed_holo_dark=2130837584;
        public static final int abs__list_selector_background_transition_holo_dark=2130837585;

        public static final int ic_indicator_on=2130839786;

        public static final int ic_launcher_phone = 2130839788 ;
        public static final int ic_stat_sipok = 2130839918;
        public static final int ic_stat_sipok1 = 2130839919;
        public static final int  stat_notify_sms = 2130840369;
        public static final int abs__list_selector_disabled_holo_dark=2130837586;
    }

    public static final class bool {
        public static final int use_dual_panes = 2131623936;
    }
    public static final class style {
        public static final int list_left_column=2131689982;
        public static final int NotificationTitle = 2131689763;
    }

    public static final class array {
        public static final int filters_type = 2131492881;
        public static final int replace_type = 2131492882;

        public static final int default_smiley_texts    = 2131492880;
    }

    public static final class string {
        public static final int app_name = 2131427921;
        public static final int not_configured_multiple_calls   = 2131428693;
        public static final int no_call_history = 2131428692;
        public static final int  service_ticker_registered_text = 2131428702;
        public static final int acct_registered = 2131428654;
        public static final int unknown = 2131428708;
        public static final int   online       = 2131428696;
        public static final int   offline      = 2131428694;
        public static final int another_application_use_sip_port=2131428658;

        public static final int hint_unmcwill     = 2131428684;
        public static final int hint_unregistered = 2131428685;
        public static final int invalid_sip_uri = 2131428686;
        public static final int hint_service_not_started = 2131428683;
        public static final int custom_regexp = 2131428675;
        public static final int media_echo_cancellation = 2131428689;
        public static final int use_pstn                = 2131428710;
        public static final int hint_no_extrasdata_for_call = 2131428682;

        public static final int away = 2131428659;
        public static final int busy = 2131428661;
        public static final int ongoing_call = 2131428695;
        public static final int type_incoming = 2131428705;
        public static final int type_missed = 2131428706;
        public static final int type_outgoing = 2131428707;


        public static final int media_confirm = 2131428688;
        public static final int callLog_delete_all = 2131428668;
        public static final int callLog_delete_entry = 2131428669;
        public static final int prefix_by = 2131428697;
        public static final int suffix_with = 2131428704;
        public static final int callBack = 2131428662;
        public static final int disconnect_and_will_restart = 2131428677;
        public static final int contains = 2131428673;
        public static final int starts_with = 2131428703;
        public static final int ends_with = 2131428678;
        public static final int is_exactly = 2131428687;
        public static final int bluetooth = 2131428660;
        public static final int has_more_than_n_digits = 2131428681;
        public static final int has_exactly_n_digits = 2131428680;
        public static final int unsupported_media_format = 2131428709;
        public static final int description_call = 2131428676;
        public static final int sent_on = 2131428701;
        public static final int connection_not_valid = 2131428672;
        public static final int replace_all_by = 2131428698;
        public static final int replace_match_by = 2131428699;
        public static final int all = 2131428657;
        public static final int callLog_delDialog_title = 2131428666;
        public static final int callLog_delDialog_message = 2131428664;
        public static final int callLog_delDialog_yes = 2131428667;
        public static final int callLog_delDialog_no = 2131428665;
        public static final int missed_call = 2131428691;
        public static final int call_info_header = 2131428670;
        public static final int call_log_item_count_and_date = 2131428954;
        public static final int  callDetailsDurationFormat = 2131428663;
        public static final int voice_mail = 2131428711;
        public static final int empty_description = 2131429107;
        public static final int loading = 2131428284;
        public static final int cant_write_file = 2131428671;
    }
}
