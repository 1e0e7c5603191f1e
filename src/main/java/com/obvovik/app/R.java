package com.obvovik.app;

public final class R {

    public static final class array {

        private array() {
        }

        public static int calendar_weekdays = 2130903041;
        public static int record_flow_desc = 2130903046;
        public static int record_flow_names = 2130903047;
        public static int record_mood_names = 2130903048;
        public static int record_symptom_names = 2130903049;
        public static int weekday_short = 2130903050;
    }

    public static final class bool {

        private bool() {
        }

        public static int light_navigation_bar = 2131034117;
        public static int light_status_bar = 2131034118;
    }

    public static final class color {

        private color() {
        }

        public static int black = 2131099682;
        public static int button_gradient_end = 2131099689;
        public static int button_gradient_start = 2131099690;
        public static int cal_fertile = 2131099693;
        public static int cal_fertile_fill = 2131099694;
        public static int cal_on_ovulation = 2131099695;
        public static int cal_on_period_logged = 2131099696;
        public static int cal_ovulation = 2131099697;
        public static int cal_period_logged = 2131099698;
        public static int cal_period_predicted = 2131099699;
        public static int cal_period_predicted_fill = 2131099700;
        public static int cal_today = 2131099701;
        public static int card_gradient_end = 2131099704;
        public static int card_gradient_start = 2131099705;
        public static int divider = 2131099752;
        public static int error_on_wallpaper = 2131099755;
        public static int header_gradient_end = 2131099758;
        public static int header_gradient_start = 2131099759;
        public static int hero_surface = 2131099760;
        public static int home_dial_apricot = 2131099763;
        public static int home_dial_face = 2131099764;
        public static int home_dial_ink = 2131099765;
        public static int home_dial_mauve = 2131099766;
        public static int launcher_background = 2131099767;
        public static int launcher_foreground = 2131099768;
        public static int nav_item_active = 2131100594;
        public static int nav_item_color = 2131100595;
        public static int nav_item_inactive = 2131100596;
        public static int on_header_gradient = 2131100599;
        public static int privacy_accent = 2131100608;
        public static int privacy_surface = 2131100609;
        public static int record_chip_background = 2131100610;
        public static int record_chip_stroke = 2131100611;
        public static int record_chip_text = 2131100612;
        public static int rose_error = 2131100615;
        public static int rose_on_error = 2131100616;
        public static int rose_on_primary = 2131100617;
        public static int rose_on_secondary = 2131100618;
        public static int rose_primary = 2131100619;
        public static int rose_primary_variant = 2131100620;
        public static int rose_secondary = 2131100621;
        public static int surface_background = 2131100626;
        public static int surface_card = 2131100627;
        public static int surface_variant = 2131100628;
        public static int system_bar = 2131100635;
        public static int system_navigation_bar = 2131100636;
        public static int system_status_bar = 2131100637;
        public static int text_on_hero = 2131100638;
        public static int text_on_wallpaper = 2131100639;
        public static int text_primary = 2131100640;
        public static int text_secondary = 2131100641;
        public static int text_tertiary = 2131100642;
        public static int white = 2131100645;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int page_horizontal_padding = 2131166208;
        public static int radius_card = 2131166209;
        public static int radius_large = 2131166210;
        public static int radius_small = 2131166211;
        public static int section_spacing = 2131166212;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int bg_bottom_nav = 2131230841;
        public static int bg_calendar_card = 2131230842;
        public static int bg_gradient_button = 2131230843;
        public static int bg_gradient_card = 2131230844;
        public static int bg_gradient_header = 2131230845;
        public static int bg_page_header = 2131230846;
        public static int bg_privacy_panel = 2131230847;
        public static int bg_soft_panel = 2131230848;
        public static int bg_widget = 2131230849;
        public static int calendar_legend_fertile = 2131230858;
        public static int calendar_legend_has_log = 2131230859;
        public static int calendar_legend_logged = 2131230860;
        public static int calendar_legend_ovulation = 2131230861;
        public static int calendar_legend_predicted = 2131230862;
        public static int calendar_legend_today = 2131230863;
        public static int calendar_sheet_handle = 2131230864;
        public static int ic_chevron_left = 2131230879;
        public static int ic_chevron_right = 2131230880;
        public static int ic_launcher_background = 2131230886;
        public static int ic_launcher_foreground = 2131230887;
        public static int ic_nav_calendar = 2131230896;
        public static int ic_nav_home = 2131230897;
        public static int ic_nav_settings = 2131230898;
        public static int ic_nav_stats = 2131230899;
        public static int ic_notification = 2131230900;
        public static int pin_dot = 2131230975;
        public static int yueya_brand_crescent = 2131230979;
        public static int yueya_floral_corner = 2131230980;
        public static int yueya_home_moon_rabbit = 2131230981;
        public static int yueya_privacy_leaves = 2131230982;
    }

    public static final class id {

        private id() {
        }

        public static int aboutFragment = 2131296270;
        public static int action_app_lock_to_backup = 2131296309;
        public static int action_calendar_to_record = 2131296317;
        public static int action_global_onboarding = 2131296321;
        public static int action_global_unlock = 2131296322;
        public static int action_home_to_record = 2131296323;
        public static int action_onboarding_to_home = 2131296330;
        public static int action_settings_to_about = 2131296331;
        public static int action_settings_to_app_lock = 2131296332;
        public static int action_settings_to_backup = 2131296333;
        public static int activity_content = 2131296337;
        public static int appLockFragment = 2131296350;
        public static int app_bar = 2131296351;
        public static int app_title = 2131296352;
        public static int appearance_background = 2131296353;
        public static int avg_cycle_value = 2131296364;
        public static int avg_period_value = 2131296365;
        public static int backupFragment = 2131296367;
        public static int bio_title = 2131296374;
        public static int bottom_nav = 2131296377;
        public static int btn_backfill = 2131296382;
        public static int btn_bio_enable = 2131296383;
        public static int btn_bio_skip = 2131296384;
        public static int btn_biometric = 2131296385;
        public static int btn_change_launch_background = 2131296386;
        public static int btn_change_theme_background = 2131296387;
        public static int btn_clear = 2131296388;
        public static int btn_clear_date = 2131296389;
        public static int btn_clear_launch_background = 2131296390;
        public static int btn_clear_theme_background = 2131296391;
        public static int btn_cycle_minus = 2131296392;
        public static int btn_cycle_plus = 2131296393;
        public static int btn_cycle_unsure = 2131296394;
        public static int btn_delete = 2131296395;
        public static int btn_done = 2131296396;
        public static int btn_edit = 2131296397;
        public static int btn_end = 2131296398;
        public static int btn_export = 2131296399;
        public static int btn_forgot = 2131296400;
        public static int btn_import = 2131296401;
        public static int btn_main = 2131296402;
        public static int btn_more = 2131296403;
        public static int btn_next = 2131296404;
        public static int btn_next_day = 2131296405;
        public static int btn_period_minus = 2131296406;
        public static int btn_period_plus = 2131296407;
        public static int btn_period_unsure = 2131296408;
        public static int btn_pick_date = 2131296409;
        public static int btn_prev = 2131296410;
        public static int btn_prev_day = 2131296411;
        public static int btn_record = 2131296412;
        public static int btn_risk_backup = 2131296413;
        public static int btn_risk_cancel = 2131296414;
        public static int btn_risk_continue = 2131296415;
        public static int btn_save = 2131296416;
        public static int btn_set_launch_background = 2131296417;
        public static int btn_set_theme_background = 2131296418;
        public static int btn_skip = 2131296419;
        public static int btn_start = 2131296420;
        public static int btn_today = 2131296421;
        public static int calendarFragment = 2131296424;
        public static int chart_cycle = 2131296436;
        public static int chart_cycle_empty = 2131296437;
        public static int chart_cycle_hint = 2131296438;
        public static int chart_period = 2131296439;
        public static int chart_period_empty = 2131296440;
        public static int chart_period_hint = 2131296441;
        public static int chevron = 2131296444;
        public static int clear_button = 2131296447;
        public static int content = 2131296458;
        public static int coordinator = 2131296462;
        public static int count_value = 2131296464;
        public static int cycle_dial = 2131296471;
        public static int cycle_value = 2131296472;
        public static int data_note = 2131296473;
        public static int date_text = 2131296475;
        public static int disclaimer = 2131296494;
        public static int dots = 2131296496;
        public static int empty_body = 2131296515;
        public static int empty_button = 2131296516;
        public static int empty_hint = 2131296517;
        public static int empty_page = 2131296518;
        public static int empty_title = 2131296519;
        public static int end_button = 2131296522;
        public static int error = 2131296526;
        public static int flow_desc = 2131296548;
        public static int flow_group = 2131296549;
        public static int forecast_dates = 2131296550;
        public static int forgot_body = 2131296552;
        public static int forgot_input = 2131296553;
        public static int grid = 2131296562;
        public static int group_appearance = 2131296563;
        public static int group_data = 2131296564;
        public static int group_other = 2131296566;
        public static int group_predict = 2131296567;
        public static int group_privacy = 2131296568;
        public static int group_reminder = 2131296569;
        public static int hint_action = 2131296576;
        public static int hint_no_prediction = 2131296577;
        public static int hint_notification = 2131296578;
        public static int hint_text = 2131296579;
        public static int homeFragment = 2131296582;
        public static int ignored_text = 2131296591;
        public static int info_text = 2131296597;
        public static int key_delete = 2131296604;
        public static int keys = 2131296605;
        public static int launch_background_actions = 2131296607;
        public static int launch_background_preview = 2131296608;
        public static int launch_background_summary = 2131296609;
        public static int launch_background_title = 2131296610;
        public static int launch_brand = 2131296611;
        public static int launch_image = 2131296612;
        public static int legend_fertile = 2131296617;
        public static int legend_has_log = 2131296618;
        public static int legend_logged = 2131296619;
        public static int legend_ovulation = 2131296620;
        public static int legend_predicted = 2131296621;
        public static int legend_today = 2131296622;
        public static int month_title = 2131296664;
        public static int mood_group = 2131296665;
        public static int nav_graph = 2131296691;
        public static int nav_host_fragment = 2131296692;
        public static int note_delay = 2131296712;
        public static int note_input = 2131296713;
        public static int note_layout = 2131296714;
        public static int old_date_hint = 2131296719;
        public static int onboardingFragment = 2131296722;
        public static int pad = 2131296744;
        public static int page_bio = 2131296745;
        public static int page_pin = 2131296746;
        public static int page_profile = 2131296747;
        public static int page_risk = 2131296748;
        public static int page_welcome = 2131296749;
        public static int period_value = 2131296760;
        public static int pin_error = 2131296762;
        public static int pin_title = 2131296763;
        public static int pred_date_label = 2131296766;
        public static int prediction_group = 2131296767;
        public static int progress_overlay = 2131296771;
        public static int progress_text = 2131296772;
        public static int prompt = 2131296773;
        public static int recordFragment = 2131296776;
        public static int record_scroll = 2131296777;
        public static int reminder = 2131296779;
        public static int risk_body = 2131296787;
        public static int risk_title = 2131296788;
        public static int row_about = 2131296790;
        public static int row_backup = 2131296791;
        public static int row_biometric = 2131296792;
        public static int row_change_pin = 2131296793;
        public static int row_cycle = 2131296794;
        public static int row_lock = 2131296796;
        public static int row_period = 2131296797;
        public static int row_remind_days = 2131296798;
        public static int row_remind_time = 2131296799;
        public static int row_reminder = 2131296800;
        public static int row_theme = 2131296801;
        public static int settingsFragment = 2131296826;
        public static int sheet_disclaimer = 2131296829;
        public static int sheet_note = 2131296830;
        public static int sheet_summary = 2131296831;
        public static int sheet_tags = 2131296832;
        public static int sheet_title = 2131296833;
        public static int spotting_hint = 2131296853;
        public static int start_button = 2131296866;
        public static int statsFragment = 2131296870;
        public static int status_big = 2131296871;
        public static int status_card = 2131296872;
        public static int status_fertile = 2131296873;
        public static int status_meaning = 2131296874;
        public static int status_notes = 2131296875;
        public static int status_ovulation = 2131296876;
        public static int status_pred_date = 2131296877;
        public static int status_sub = 2131296878;
        public static int status_title = 2131296879;
        public static int status_unit = 2131296880;
        public static int summary = 2131296885;
        public static int symptom_group = 2131296887;
        public static int theme_background = 2131296918;
        public static int theme_background_actions = 2131296919;
        public static int theme_background_preview = 2131296920;
        public static int theme_background_summary = 2131296921;
        public static int theme_background_title = 2131296922;
        public static int title = 2131296924;
        public static int today_card = 2131296927;
        public static int today_summary = 2131296928;
        public static int toggle = 2131296929;
        public static int toolbar = 2131296930;
        public static int unlockFragment = 2131296949;
        public static int version = 2131296952;
        public static int weekday_row = 2131296964;
        public static int widget_big = 2131296966;
        public static int widget_line = 2131296967;
        public static int widget_root = 2131296968;
    }

    public static final class layout {

        private layout() {
        }

        public static int activity_main = 2131492892;
        public static int dialog_forgot_pin = 2131492909;
        public static int dialog_period_edit = 2131492910;
        public static int fragment_about = 2131492912;
        public static int fragment_app_lock = 2131492913;
        public static int fragment_backup = 2131492914;
        public static int fragment_calendar = 2131492915;
        public static int fragment_home = 2131492916;
        public static int fragment_onboarding = 2131492917;
        public static int fragment_record = 2131492918;
        public static int fragment_settings = 2131492919;
        public static int fragment_stats = 2131492920;
        public static int fragment_unlock = 2131492921;
        public static int overlay_launch = 2131492983;
        public static int sheet_day = 2131492987;
        public static int view_pin_pad = 2131492989;
        public static int view_setting_hint = 2131492990;
        public static int view_setting_row = 2131492991;
        public static int widget_countdown = 2131492992;
    }

    public static final class menu {

        private menu() {
        }

        public static int menu_bottom_nav = 2131623936;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class navigation {

        private navigation() {
        }

        public static int nav_graph = 2131755008;
    }

    public static final class string {

        private string() {
        }

        public static int about_data_note = 2131886107;
        public static int about_version = 2131886108;
        public static int app_name = 2131886110;
        public static int applock_bio_ask_enable = 2131886112;
        public static int applock_bio_ask_skip = 2131886113;
        public static int applock_bio_ask_title = 2131886114;
        public static int applock_biometric_locked_out = 2131886115;
        public static int applock_biometric_negative = 2131886116;
        public static int applock_biometric_title = 2131886117;
        public static int applock_changed = 2131886118;
        public static int applock_confirm_title = 2131886119;
        public static int applock_current_title = 2131886120;
        public static int applock_disabled = 2131886121;
        public static int applock_dots_progress = 2131886122;
        public static int applock_enabled = 2131886123;
        public static int applock_forgot = 2131886124;
        public static int applock_forgot_body = 2131886125;
        public static int applock_forgot_confirm = 2131886126;
        public static int applock_forgot_hint = 2131886127;
        public static int applock_forgot_keyword = 2131886128;
        public static int applock_forgot_title = 2131886129;
        public static int applock_key_delete = 2131886130;
        public static int applock_load_failed = 2131886131;
        public static int applock_mismatch = 2131886132;
        public static int applock_new_title = 2131886133;
        public static int applock_risk_backup = 2131886134;
        public static int applock_risk_body = 2131886135;
        public static int applock_risk_continue = 2131886136;
        public static int applock_risk_title = 2131886137;
        public static int applock_set_title = 2131886138;
        public static int applock_unlock_app = 2131886139;
        public static int applock_unlock_title = 2131886140;
        public static int applock_use_biometric = 2131886141;
        public static int applock_wrong_pin = 2131886142;
        public static int backup_btn_export = 2131886143;
        public static int backup_btn_import = 2131886144;
        public static int backup_d12_confirm = 2131886145;
        public static int backup_d12_empty_extra = 2131886146;
        public static int backup_d12_message = 2131886147;
        public static int backup_d12_title = 2131886148;
        public static int backup_err_field = 2131886149;
        public static int backup_err_not_json = 2131886150;
        public static int backup_err_structure = 2131886151;
        public static int backup_err_unreadable = 2131886152;
        public static int backup_err_version = 2131886153;
        public static int backup_export_done = 2131886154;
        public static int backup_export_empty = 2131886155;
        public static int backup_export_failed = 2131886156;
        public static int backup_import_done = 2131886157;
        public static int backup_import_failed = 2131886158;
        public static int backup_import_symptoms_ignored = 2131886159;
        public static int backup_info = 2131886160;
        public static int backup_progress_export = 2131886161;
        public static int backup_progress_import = 2131886162;
        public static int backup_reason_date = 2131886163;
        public static int backup_reason_end_before_start = 2131886164;
        public static int backup_reason_flow = 2131886165;
        public static int backup_reason_mood = 2131886166;
        public static int backup_reason_note = 2131886167;
        public static int backup_reason_overlap = 2131886168;
        public static int backup_reminder = 2131886169;
        public static int calendar_a11y_cell = 2131886175;
        public static int calendar_a11y_has_log = 2131886176;
        public static int calendar_a11y_no_log = 2131886177;
        public static int calendar_btn_delete = 2131886178;
        public static int calendar_btn_edit = 2131886179;
        public static int calendar_btn_end = 2131886180;
        public static int calendar_btn_record = 2131886181;
        public static int calendar_btn_start = 2131886182;
        public static int calendar_empty_hint = 2131886183;
        public static int calendar_legend_fertile = 2131886184;
        public static int calendar_legend_has_log = 2131886185;
        public static int calendar_legend_logged = 2131886186;
        public static int calendar_legend_ovulation = 2131886187;
        public static int calendar_legend_predicted = 2131886188;
        public static int calendar_legend_today = 2131886189;
        public static int calendar_mark_fertile = 2131886190;
        public static int calendar_mark_logged = 2131886191;
        public static int calendar_mark_none = 2131886192;
        public static int calendar_mark_ovulation = 2131886193;
        public static int calendar_mark_predicted = 2131886194;
        public static int calendar_next_month = 2131886195;
        public static int calendar_prev_month = 2131886196;
        public static int calendar_sheet_empty = 2131886197;
        public static int calendar_sheet_future = 2131886198;
        public static int calendar_tag_separator = 2131886199;
        public static int calendar_today = 2131886200;
        public static int common_cancel = 2131886212;
        public static int common_close = 2131886213;
        public static int common_error_unexpected = 2131886214;
        public static int common_ok = 2131886215;
        public static int common_retry = 2131886216;
        public static int common_save_failed = 2131886217;
        public static int common_undo = 2131886218;
        public static int date_month_day = 2131886220;
        public static int date_range = 2131886221;
        public static int date_with_weekday = 2131886222;
        public static int date_year_month = 2131886223;
        public static int date_year_month_day = 2131886224;
        public static int disclaimer_full = 2131886227;
        public static int home_big_days = 2131886244;
        public static int home_big_due_today = 2131886245;
        public static int home_big_empty = 2131886246;
        public static int home_big_ongoing = 2131886247;
        public static int home_big_overdue = 2131886248;
        public static int home_big_today = 2131886249;
        public static int home_btn_backfill = 2131886250;
        public static int home_btn_end = 2131886251;
        public static int home_btn_start = 2131886252;
        public static int home_empty_body = 2131886253;
        public static int home_empty_card_a11y = 2131886254;
        public static int home_empty_status = 2131886255;
        public static int home_empty_title = 2131886256;
        public static int home_estimated = 2131886257;
        public static int home_irregular = 2131886258;
        public static int home_loading = 2131886259;
        public static int home_long_ongoing = 2131886260;
        public static int home_meaning_due = 2131886261;
        public static int home_meaning_empty = 2131886262;
        public static int home_meaning_ongoing = 2131886263;
        public static int home_meaning_overdue = 2131886264;
        public static int home_meaning_upcoming = 2131886265;
        public static int home_missing_end = 2131886266;
        public static int home_number = 2131886267;
        public static int home_pred_cycle = 2131886268;
        public static int home_pred_days = 2131886269;
        public static int home_pred_fertile = 2131886270;
        public static int home_pred_ovulation = 2131886271;
        public static int home_pred_period = 2131886272;
        public static int home_prediction_label = 2131886273;
        public static int home_status_card_a11y = 2131886274;
        public static int home_sub_date_range = 2131886275;
        public static int home_sub_ongoing = 2131886276;
        public static int home_sub_overdue = 2131886277;
        public static int home_sub_start_range = 2131886278;
        public static int home_title_next = 2131886279;
        public static int home_title_ongoing = 2131886280;
        public static int home_today_card_a11y = 2131886281;
        public static int home_today_card_empty = 2131886282;
        public static int home_today_card_title = 2131886283;
        public static int home_unit_day = 2131886284;
        public static int nav_about = 2131886392;
        public static int nav_app_lock = 2131886395;
        public static int nav_backup = 2131886396;
        public static int nav_calendar = 2131886397;
        public static int nav_home = 2131886398;
        public static int nav_onboarding = 2131886399;
        public static int nav_record = 2131886402;
        public static int nav_settings = 2131886403;
        public static int nav_stats = 2131886404;
        public static int nav_unlock = 2131886405;
        public static int onboarding_app_title = 2131886406;
        public static int onboarding_clear = 2131886407;
        public static int onboarding_date_unset = 2131886408;
        public static int onboarding_days_value = 2131886409;
        public static int onboarding_decrease = 2131886410;
        public static int onboarding_done = 2131886411;
        public static int onboarding_increase = 2131886412;
        public static int onboarding_old_date_hint = 2131886413;
        public static int onboarding_page2_title = 2131886414;
        public static int onboarding_point_1 = 2131886415;
        public static int onboarding_point_2 = 2131886416;
        public static int onboarding_point_3 = 2131886417;
        public static int onboarding_profile_note = 2131886418;
        public static int onboarding_q1 = 2131886419;
        public static int onboarding_q1_hint = 2131886420;
        public static int onboarding_q2 = 2131886421;
        public static int onboarding_q2_hint = 2131886422;
        public static int onboarding_q3 = 2131886423;
        public static int onboarding_q3_hint = 2131886424;
        public static int onboarding_skip = 2131886425;
        public static int onboarding_start = 2131886426;
        public static int onboarding_unsure = 2131886427;
        public static int onboarding_welcome_note = 2131886428;
        public static int period_d02_later = 2131886434;
        public static int period_d02_title = 2131886435;
        public static int period_d03_clear = 2131886436;
        public static int period_d03_end = 2131886437;
        public static int period_d03_end_empty = 2131886438;
        public static int period_d03_err_future = 2131886439;
        public static int period_d03_err_order = 2131886440;
        public static int period_d03_err_overlap = 2131886441;
        public static int period_d03_start = 2131886442;
        public static int period_d03_title = 2131886443;
        public static int period_d04_confirm = 2131886444;
        public static int period_d04_message = 2131886445;
        public static int period_d04_title = 2131886446;
        public static int period_d05_confirm = 2131886447;
        public static int period_d05_message = 2131886448;
        public static int period_d05_title = 2131886449;
        public static int period_d06_message = 2131886450;
        public static int period_d06_set_end = 2131886451;
        public static int period_d06_title = 2131886452;
        public static int period_in_existing = 2131886453;
        public static int period_pick_date_title = 2131886454;
        public static int period_snack_backfilled = 2131886455;
        public static int period_snack_deleted = 2131886456;
        public static int period_snack_edited = 2131886457;
        public static int period_snack_ended = 2131886458;
        public static int period_snack_started = 2131886459;
        public static int record_btn_clear = 2131886460;
        public static int record_btn_save = 2131886461;
        public static int record_clear_confirm = 2131886462;
        public static int record_clear_message = 2131886463;
        public static int record_clear_title = 2131886464;
        public static int record_cleared = 2131886465;
        public static int record_discard_confirm = 2131886466;
        public static int record_discard_continue = 2131886467;
        public static int record_discard_message = 2131886468;
        public static int record_discard_title = 2131886469;
        public static int record_more_collapse = 2131886470;
        public static int record_more_expand = 2131886471;
        public static int record_next_day = 2131886472;
        public static int record_note_hint = 2131886473;
        public static int record_prev_day = 2131886474;
        public static int record_saved = 2131886475;
        public static int record_section_flow = 2131886476;
        public static int record_section_mood = 2131886477;
        public static int record_section_note = 2131886478;
        public static int record_section_symptoms = 2131886479;
        public static int record_spotting_hint = 2131886480;
        public static int reminder_body_days = 2131886481;
        public static int reminder_body_tomorrow = 2131886482;
        public static int reminder_channel_desc = 2131886483;
        public static int reminder_channel_name = 2131886484;
        public static int reminder_title = 2131886485;
        public static int settings_background_change_image = 2131886490;
        public static int settings_background_clear_image = 2131886491;
        public static int settings_background_custom = 2131886492;
        public static int settings_background_import_failed = 2131886493;
        public static int settings_background_not_set = 2131886494;
        public static int settings_background_reset_confirm = 2131886495;
        public static int settings_background_set_image = 2131886496;
        public static int settings_backup_info_title = 2131886497;
        public static int settings_biometric_not_enrolled = 2131886498;
        public static int settings_d09_body = 2131886499;
        public static int settings_d09_continue = 2131886500;
        public static int settings_d09_title = 2131886501;
        public static int settings_days_before = 2131886502;
        public static int settings_days_value = 2131886503;
        public static int settings_default_hint = 2131886504;
        public static int settings_delay_note = 2131886505;
        public static int settings_group_appearance = 2131886506;
        public static int settings_group_data = 2131886507;
        public static int settings_group_other = 2131886508;
        public static int settings_group_predict = 2131886509;
        public static int settings_group_privacy = 2131886510;
        public static int settings_group_reminder = 2131886511;
        public static int settings_launch_background_description = 2131886512;
        public static int settings_launch_background_title = 2131886513;
        public static int settings_no_prediction = 2131886514;
        public static int settings_notif_blocked = 2131886515;
        public static int settings_notif_denied = 2131886516;
        public static int settings_notif_enable = 2131886517;
        public static int settings_notif_open_settings = 2131886518;
        public static int settings_notif_retry = 2131886519;
        public static int settings_notif_system_off = 2131886520;
        public static int settings_pick_cycle_title = 2131886521;
        public static int settings_pick_days_title = 2131886522;
        public static int settings_pick_period_title = 2131886523;
        public static int settings_pick_theme_title = 2131886524;
        public static int settings_pick_time_title = 2131886525;
        public static int settings_privacy_body = 2131886526;
        public static int settings_privacy_title = 2131886527;
        public static int settings_reminder_enabled = 2131886528;
        public static int settings_row_about = 2131886529;
        public static int settings_row_backup = 2131886530;
        public static int settings_row_biometric = 2131886531;
        public static int settings_row_change_pin = 2131886532;
        public static int settings_row_cycle = 2131886533;
        public static int settings_row_lock = 2131886534;
        public static int settings_row_period = 2131886535;
        public static int settings_row_remind_days = 2131886536;
        public static int settings_row_remind_time = 2131886537;
        public static int settings_row_reminder = 2131886538;
        public static int settings_row_theme = 2131886539;
        public static int settings_state_off = 2131886540;
        public static int settings_state_on = 2131886541;
        public static int settings_theme_background_description = 2131886542;
        public static int settings_theme_background_title = 2131886543;
        public static int settings_theme_dark = 2131886544;
        public static int settings_theme_follow = 2131886545;
        public static int settings_theme_light = 2131886546;
        public static int settings_time_value = 2131886547;
        public static int stats_chart_cycle_empty = 2131886550;
        public static int stats_chart_cycle_title = 2131886551;
        public static int stats_chart_desc = 2131886552;
        public static int stats_chart_hint = 2131886553;
        public static int stats_chart_period_empty = 2131886554;
        public static int stats_chart_period_title = 2131886555;
        public static int stats_empty_body = 2131886556;
        public static int stats_empty_button = 2131886557;
        public static int stats_empty_title = 2131886558;
        public static int stats_footer = 2131886559;
        public static int stats_ignored = 2131886560;
        public static int stats_label_avg_cycle = 2131886561;
        public static int stats_label_avg_period = 2131886562;
        public static int stats_label_count = 2131886563;
        public static int stats_value_days = 2131886564;
        public static int stats_value_none = 2131886565;
        public static int stats_value_separator = 2131886566;
        public static int stats_value_times = 2131886567;
        public static int summary_flow = 2131886569;
        public static int summary_mood = 2131886570;
        public static int widget_big_days = 2131886571;
        public static int widget_big_empty = 2131886572;
        public static int widget_big_ongoing = 2131886573;
        public static int widget_big_overdue = 2131886574;
        public static int widget_big_today = 2131886575;
        public static int widget_description = 2131886576;
        public static int widget_label = 2131886577;
        public static int widget_line_app = 2131886578;
        public static int widget_line_reminder = 2131886579;
    }

    public static final class style {

        private style() {
        }

        public static int ShapeAppearanceOverlay_MyApplication_BottomSheet = 2131952062;
        public static int ShapeAppearance_MyApplication_Button = 2131952038;
        public static int ShapeAppearance_MyApplication_Card = 2131952039;
        public static int ShapeAppearance_MyApplication_Large = 2131952040;
        public static int ShapeAppearance_MyApplication_NavIndicator = 2131952041;
        public static int ShapeAppearance_MyApplication_Small = 2131952042;
        public static int TextAppearance_MyApplication_Body = 2131952210;
        public static int TextAppearance_MyApplication_Button = 2131952211;
        public static int TextAppearance_MyApplication_Caption = 2131952212;
        public static int TextAppearance_MyApplication_Display = 2131952213;
        public static int TextAppearance_MyApplication_Navigation = 2131952214;
        public static int TextAppearance_MyApplication_ScreenTitle = 2131952215;
        public static int TextAppearance_MyApplication_SectionTitle = 2131952216;
        public static int TextAppearance_MyApplication_Subtitle = 2131952217;
        public static int TextAppearance_MyApplication_Title = 2131952218;
        public static int ThemeOverlay_MyApplication_BottomSheetDialog = 2131952451;
        public static int Theme_MyApplication = 2131952327;
        public static int Theme_MyApplication_AppBarOverlay = 2131952328;
        public static int Theme_MyApplication_NoActionBar = 2131952329;
        public static int Theme_MyApplication_PopupOverlay = 2131952330;
        public static int Widget_MyApplication_BottomSheet_Modal = 2131952864;
        public static int Widget_MyApplication_Button = 2131952865;
        public static int Widget_MyApplication_Button_Outlined = 2131952866;
        public static int Widget_MyApplication_CardView = 2131952867;
        public static int Widget_MyApplication_FloatingActionButton = 2131952868;
        public static int Widget_MyApplication_NavIndicator = 2131952869;
    }

    public static final class xml {

        private xml() {
        }

        public static int backup_rules = 2132082688;
        public static int countdown_widget_info = 2132082689;
        public static int data_extraction_rules = 2132082690;
    }

    private R() {
    }
}
