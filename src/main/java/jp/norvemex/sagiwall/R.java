package jp.norvemex.sagiwall;

public final class R {
    private R() {}

    public static final class color {
        public static final int baseColor = 0x7f060023;
        public static final int black = 0x7f060024;
        public static final int focus = 0x7f06006d;
        public static final int green = 0x7f060071;
        public static final int green_border = 0x7f060072;
        public static final int ic_launcher_background = 0x7f060077;
        public static final int normal = 0x7f060280;
        public static final int primaryColor = 0x7f060285;
        public static final int primaryDarkColor = 0x7f060286;
        public static final int primaryLightColor = 0x7f060287;
        public static final int primaryTextColor = 0x7f060288;
        public static final int purple_200 = 0x7f060291;
        public static final int purple_500 = 0x7f060292;
        public static final int purple_700 = 0x7f060293;
        public static final int selected = 0x7f06029b;
        public static final int teal_200 = 0x7f0602aa;
        public static final int teal_700 = 0x7f0602ab;
        public static final int white = 0x7f0602b4;

        private color() {}
    }

    public static final class dimen {
        public static final int toast_icon_size = 0x7f0702e0;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_titlelogo = 0x7f080082;
        public static final int border = 0x7f08008a;
        public static final int btn_alert = 0x7f08008b;
        public static final int btn_common = 0x7f080093;
        public static final int btn_common_on = 0x7f080094;
        public static final int btn_common_over = 0x7f080095;
        public static final int btn_common_selector = 0x7f080096;
        public static final int ic_dialog_alert = 0x7f0800d9;
        public static final int ic_dialog_info = 0x7f0800da;
        public static final int ic_notification_icon_security_one = 0x7f0800e7;
        public static final int ic_statusbar_icon_info = 0x7f0800f2;
        public static final int licensing_button_selector_agree = 0x7f08012a;
        public static final int licensing_button_selector_agree_no_read = 0x7f08012b;
        public static final int licensing_button_selector_cancel = 0x7f08012c;
        public static final int logo_bsecu = 0x7f08012d;
        public static final int main_blue_stop = 0x7f080139;
        public static final int main_btn001 = 0x7f08013a;
        public static final int main_btn001_focus = 0x7f08013b;
        public static final int main_btn001_over = 0x7f08013c;
        public static final int main_btn01 = 0x7f08013d;
        public static final int main_btn01_focus = 0x7f08013e;
        public static final int main_btn01_over = 0x7f08013f;
        public static final int main_btn02 = 0x7f080140;
        public static final int main_btn02_focus = 0x7f080141;
        public static final int main_btn02_over = 0x7f080142;
        public static final int main_button_selector_updates = 0x7f080143;
        public static final int main_togglebutton_selector_monitoring = 0x7f080144;
        public static final int main_togglebutton_selector_monitoring_off = 0x7f080145;
        public static final int main_togglebutton_selector_monitoring_on = 0x7f080146;
        public static final int shape_toast = 0x7f080191;
        public static final int textview_selector_link = 0x7f0801af;
        public static final int updating_main = 0x7f0801b6;
        public static final int whitelist_selector_background = 0x7f0801bd;

        private drawable() {}
    }

    public static final class id {
        public static final int eulaLink = 0x7f09019f;
        public static final int iconImage = 0x7f0901da;
        public static final int inappPurchaseStart = 0x7f09021a;
        public static final int textView1 = 0x7f0904a9;
        public static final int textView2 = 0x7f0904b1;
        public static final int textView3 = 0x7f0904b3;
        public static final int textView4 = 0x7f0904b4;
        public static final int textView5 = 0x7f0904b5;
        public static final int textView6 = 0x7f0904b6;
        public static final int textView7 = 0x7f0904b7;
        public static final int textView8 = 0x7f0904b8;
        public static final int textView9 = 0x7f0904b9;

        private id() {}
    }

    public static final class layout {
        public static final int activity_request_iabv3 = 0x7f0c0025;
        public static final int layout_toast = 0x7f0c0093;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;

        private mipmap() {}
    }

    public static final class raw {
        public static final int appcontrol_default = 0x7f120001;
        public static final int packageconfig_default = 0x7f120003;
        public static final int sbaowd01 = 0x7f120004;

        private raw() {}
    }

    public static final class string {
        public static final int accessibility_query_window_description = 0x7f13001e;
        public static final int action_bar_title_licensing = 0x7f130025;
        public static final int action_bar_title_update = 0x7f130026;
        public static final int activity_caption = 0x7f130027;
        public static final int activity_label_iabv3 = 0x7f130028;
        public static final int app_name = 0x7f130033;
        public static final int btn_back = 0x7f13004b;
        public static final int btn_cancel = 0x7f13004c;
        public static final int btn_licensing_agree = 0x7f130051;
        public static final int btn_licensing_disagree = 0x7f130052;
        public static final int button_cancel = 0x7f13005f;
        public static final int button_finish = 0x7f130062;
        public static final int button_no = 0x7f130063;
        public static final int button_ok = 0x7f130064;
        public static final int button_purchase = 0x7f130065;
        public static final int button_retry = 0x7f130067;
        public static final int button_yes = 0x7f130069;
        public static final int checkbox_send_information = 0x7f130072;
        public static final int dataCollectionAndUse_agree = 0x7f130097;
        public static final int dataCollectionAndUse_caption = 0x7f130098;
        public static final int dataCollectionAndUse_close = 0x7f130099;
        public static final int dataCollectionAndUse_disagree = 0x7f13009a;
        public static final int dataCollectionAndUse_message = 0x7f13009b;
        public static final int dataCollectionAndUse_title = 0x7f13009c;
        public static final int definition_filename = 0x7f13009d;
        public static final int dialog_message_iabv3_checking = 0x7f1300ad;
        public static final int dialog_message_iabv3_error = 0x7f1300ae;
        public static final int dialog_message_iabv3_launch_app = 0x7f1300af;
        public static final int dialog_message_iabv3_not_supported = 0x7f1300b0;
        public static final int dialog_message_iabv3_user_canceled = 0x7f1300b1;
        public static final int dialog_msg_err_subuser = 0x7f1300b2;
        public static final int dialog_msg_iabv3_err_outofservice = 0x7f1300b3;
        public static final int dialog_title_iabv3_error = 0x7f1300c1;
        public static final int dialog_title_iabv3_launch_app = 0x7f1300c2;
        public static final int dialog_title_iabv3_not_supported = 0x7f1300c3;
        public static final int dialog_title_iabv3_user_canceled = 0x7f1300c4;
        public static final int information_eula_updated = 0x7f1300f2;
        public static final int information_eula_updated_title = 0x7f1300f3;
        public static final int information_monitored = 0x7f1300f4;
        public static final int information_stopped = 0x7f1300f5;
        public static final int inline_subscription = 0x7f1300fd;
        public static final int licensing = 0x7f130109;
        public static final int licensing_change_message = 0x7f13010a;
        public static final int licensing_change_title = 0x7f13010b;
        public static final int licensing_error_text = 0x7f13010c;
        public static final int licensing_text = 0x7f13010d;
        public static final int licensing_version = 0x7f13010e;
        public static final int list_detection_method_domain = 0x7f13010f;
        public static final int list_detection_method_same_path = 0x7f130110;
        public static final int list_detection_method_url_full = 0x7f130111;
        public static final int log_inspection_monitored = 0x7f130124;
        public static final int log_inspection_startup = 0x7f130125;
        public static final int log_inspection_stopped = 0x7f130126;
        public static final int log_update_cancel = 0x7f130128;
        public static final int log_update_current_version = 0x7f130129;
        public static final int log_update_hashfile_error = 0x7f13012a;
        public static final int log_update_hashfile_loaderror = 0x7f13012b;
        public static final int log_update_ng = 0x7f13012c;
        public static final int log_update_patternfile_error = 0x7f13012d;
        public static final int log_update_schedule_header = 0x7f13012e;
        public static final int log_update_start = 0x7f13012f;
        public static final int log_update_updated = 0x7f130130;
        public static final int log_warning = 0x7f130131;
        public static final int log_warning_whitelist = 0x7f130132;
        public static final int main_confirmation_dialog_button_no = 0x7f13013e;
        public static final int main_confirmation_dialog_button_yes = 0x7f13013f;
        public static final int main_confirmation_dialog_message = 0x7f130140;
        public static final int main_confirmation_dialog_title = 0x7f130141;
        public static final int message_ask_to_confirm = 0x7f13015a;
        public static final int message_ask_update = 0x7f13015b;
        public static final int message_error_connection = 0x7f13015c;
        public static final int message_no_update = 0x7f13015e;
        public static final int message_restart_application = 0x7f13015f;
        public static final int message_subscriber_services = 0x7f130160;
        public static final int message_update = 0x7f130161;
        public static final int message_update_auto = 0x7f130162;
        public static final int message_update_cancel = 0x7f130163;
        public static final int message_update_current_version = 0x7f130164;
        public static final int message_update_fails = 0x7f130165;
        public static final int message_update_inaccessible = 0x7f130166;
        public static final int message_update_ng = 0x7f130167;
        public static final int message_update_ok = 0x7f130168;
        public static final int message_update_updated = 0x7f130169;
        public static final int message_update_updating = 0x7f13016a;
        public static final int newEulaInfo_caption = 0x7f1301ad;
        public static final int notification_channel_name_eula_update = 0x7f1301bb;
        public static final int notification_channel_name_information = 0x7f1301bc;
        public static final int notification_channel_name_notify = 0x7f1301bd;
        public static final int notification_channel_name_service = 0x7f1301be;
        public static final int notification_message_initializing = 0x7f1301c1;
        public static final int notification_message_invalid_browser_protection = 0x7f1301c2;
        public static final int notification_message_overlay_permission_notice = 0x7f1301c3;
        public static final int notification_title = 0x7f1301ca;
        public static final int open_source_license = 0x7f1301d3;
        public static final int open_source_license_text = 0x7f1301d4;
        public static final int screen_summary_notification_icon_hide = 0x7f13025a;
        public static final int screen_summary_subscription_canceled = 0x7f13025b;
        public static final int screen_title_subscription_canceled = 0x7f13025e;
        public static final int textview_description_iabv3 = 0x7f130326;
        public static final int textview_description_iabv3b = 0x7f130327;
        public static final int textview_link_eula = 0x7f130328;
        public static final int textview_link_iabv3 = 0x7f130329;
        public static final int textview_send_information = 0x7f13032a;
        public static final int textview_summary_iabv3_msg1 = 0x7f13032b;
        public static final int textview_summary_iabv3_msg1b = 0x7f13032c;
        public static final int textview_summary_iabv3_msg2 = 0x7f13032d;
        public static final int textview_summary_iabv3_msg3 = 0x7f13032e;
        public static final int textview_summary_iabv3_msg4 = 0x7f13032f;
        public static final int textview_summary_iabv3_title1 = 0x7f130330;
        public static final int textview_summary_iabv3_title2 = 0x7f130331;
        public static final int textview_summary_iabv3_title3 = 0x7f130332;
        public static final int textview_summary_iabv3_title4 = 0x7f130333;
        public static final int title_ask_update = 0x7f130354;
        public static final int toast_overlay_permission_notice_urlcheck = 0x7f130357;
        public static final int toast_overlay_permission_notice_urldetect = 0x7f130358;
        public static final int toast_text = 0x7f130359;
        public static final int trial_default_product_id = 0x7f13035b;
        public static final int update_title_coron = 0x7f130387;
        public static final int update_title_definition_file = 0x7f130388;
        public static final int update_title_last_date_confirmed = 0x7f130389;
        public static final int update_title_last_updated = 0x7f13038a;
        public static final int url_eula = 0x7f13038b;
        public static final int url_sbaowd01_sbd = 0x7f13038c;
        public static final int url_sbd_hash = 0x7f13038d;
        public static final int url_version_sbd = 0x7f13038e;

        private string() {}
    }

    public static final class style {
        public static final int AppAlertTheme = 0x7f14000a;
        public static final int MyThemeOverlay_Toolbar = 0x7f140134;
        public static final int Theme_KAI = 0x7f140226;
        public static final int Theme_KAI_AppBarOverlay = 0x7f140227;
        public static final int Theme_KAI_NoActionBar = 0x7f140228;
        public static final int Theme_KAI_PopupOverlay = 0x7f140229;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f160003;
        public static final int sagiwall_accessibility_service_config = 0x7f160004;

        private xml() {}
    }
}
