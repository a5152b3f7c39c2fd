package com.alritro.autopilot;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int background_card = 0x7f020002;

    public static int background_dark = 0x7f020003;

    public static int background_input = 0x7f020004;

    public static int error = 0x7f020012;

    public static int ic_launcher_background = 0x7f020013;

    public static int primary = 0x7f020016;

    public static int primary_dark = 0x7f020017;

    public static int primary_light = 0x7f020018;

    public static int secondary = 0x7f020019;

    public static int secondary_dark = 0x7f02001a;

    public static int secondary_light = 0x7f02001b;

    public static int splash_background = 0x7f02001c;

    public static int success = 0x7f02001d;

    public static int text_hint = 0x7f02001e;

    public static int text_primary = 0x7f02001f;

    public static int text_secondary = 0x7f020020;

    public static int warning = 0x7f020023;
  }

  public static final class drawable {
    private drawable() {}

    public static int splash_icon = 0x7f04002b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_foreground = 0x7f080001;

    public static int ic_launcher_round = 0x7f080002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0a0001;

    public static int btn_add = 0x7f0a0006;

    public static int btn_back = 0x7f0a0007;

    public static int btn_cancel = 0x7f0a0008;

    public static int btn_close = 0x7f0a0009;

    public static int btn_confirm = 0x7f0a000a;

    public static int btn_delete = 0x7f0a000b;

    public static int btn_got_it = 0x7f0a000c;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0a0017;

    public static int duration_label = 0x7f0a004d;

    public static int gcm_defaultSenderId = 0x7f0a004f;

    public static int google_api_key = 0x7f0a0050;

    public static int google_app_id = 0x7f0a0051;

    public static int google_crash_reporting_api_key = 0x7f0a0052;

    public static int google_storage_bucket = 0x7f0a0053;

    public static int history_count = 0x7f0a0054;

    public static int history_delete = 0x7f0a0055;

    public static int history_delete_confirm = 0x7f0a0056;

    public static int history_delete_title = 0x7f0a0057;

    public static int history_empty = 0x7f0a0058;

    public static int history_empty_hint = 0x7f0a0059;

    public static int history_instruction = 0x7f0a005a;

    public static int history_steps = 0x7f0a005b;

    public static int history_timeline = 0x7f0a005c;

    public static int history_title = 0x7f0a005d;

    public static int home_connect_shizuku = 0x7f0a005e;

    public static int home_executing = 0x7f0a005f;

    public static int home_input_placeholder = 0x7f0a0060;

    public static int home_ready = 0x7f0a0061;

    public static int home_send = 0x7f0a0062;

    public static int home_stop = 0x7f0a0063;

    public static int home_try_these = 0x7f0a0064;

    public static int onboarding_ai = 0x7f0a006c;

    public static int onboarding_ai_desc = 0x7f0a006d;

    public static int onboarding_easy = 0x7f0a006e;

    public static int onboarding_easy_desc = 0x7f0a006f;

    public static int onboarding_next = 0x7f0a0070;

    public static int onboarding_safe = 0x7f0a0071;

    public static int onboarding_safe_desc = 0x7f0a0072;

    public static int onboarding_skip = 0x7f0a0073;

    public static int onboarding_start = 0x7f0a0074;

    public static int onboarding_welcome = 0x7f0a0075;

    public static int onboarding_welcome_desc = 0x7f0a0076;

    public static int overlay_feature1 = 0x7f0a0077;

    public static int overlay_feature2 = 0x7f0a0078;

    public static int overlay_feature3 = 0x7f0a0079;

    public static int overlay_how = 0x7f0a007a;

    public static int overlay_how_desc = 0x7f0a007b;

    public static int overlay_privacy = 0x7f0a007c;

    public static int overlay_privacy_desc = 0x7f0a007d;

    public static int overlay_reason = 0x7f0a007e;

    public static int overlay_why = 0x7f0a007f;

    public static int preset_bilibili = 0x7f0a0080;

    public static int preset_bilibili_cmd = 0x7f0a0081;

    public static int preset_burger = 0x7f0a0082;

    public static int preset_burger_cmd = 0x7f0a0083;

    public static int preset_message = 0x7f0a0084;

    public static int preset_message_cmd = 0x7f0a0085;

    public static int preset_music = 0x7f0a0086;

    public static int preset_music_cmd = 0x7f0a0087;

    public static int preset_takeout = 0x7f0a0088;

    public static int preset_takeout_cmd = 0x7f0a0089;

    public static int preset_weibo = 0x7f0a008a;

    public static int preset_weibo_cmd = 0x7f0a008b;

    public static int project_id = 0x7f0a008c;

    public static int settings_about = 0x7f0a0091;

    public static int settings_add_model = 0x7f0a0092;

    public static int settings_add_model_hint = 0x7f0a0093;

    public static int settings_api = 0x7f0a0094;

    public static int settings_api_key = 0x7f0a0095;

    public static int settings_api_key_hint = 0x7f0a0096;

    public static int settings_api_key_set = 0x7f0a0097;

    public static int settings_api_key_unset = 0x7f0a0098;

    public static int settings_app_desc = 0x7f0a0099;

    public static int settings_appearance = 0x7f0a009a;

    public static int settings_custom_models = 0x7f0a009b;

    public static int settings_help = 0x7f0a009c;

    public static int settings_hide = 0x7f0a009d;

    public static int settings_model = 0x7f0a009e;

    public static int settings_model_name_example = 0x7f0a009f;

    public static int settings_model_name_hint = 0x7f0a00a0;

    public static int settings_overlay_help = 0x7f0a00a1;

    public static int settings_overlay_help_desc = 0x7f0a00a2;

    public static int settings_provider = 0x7f0a00a3;

    public static int settings_provider_custom = 0x7f0a00a4;

    public static int settings_select_model = 0x7f0a00a5;

    public static int settings_shizuku_guide = 0x7f0a00a6;

    public static int settings_shizuku_guide_desc = 0x7f0a00a7;

    public static int settings_show = 0x7f0a00a8;

    public static int settings_subtitle = 0x7f0a00a9;

    public static int settings_theme = 0x7f0a00aa;

    public static int settings_title = 0x7f0a00ab;

    public static int settings_version = 0x7f0a00ac;

    public static int shizuku_available = 0x7f0a00ad;

    public static int shizuku_connected = 0x7f0a00ae;

    public static int shizuku_help_step1_desc = 0x7f0a00af;

    public static int shizuku_help_step1_title = 0x7f0a00b0;

    public static int shizuku_help_step2_desc = 0x7f0a00b1;

    public static int shizuku_help_step2_title = 0x7f0a00b2;

    public static int shizuku_help_step3_desc = 0x7f0a00b3;

    public static int shizuku_help_step3_title = 0x7f0a00b4;

    public static int shizuku_help_step4_desc = 0x7f0a00b5;

    public static int shizuku_help_step4_title = 0x7f0a00b6;

    public static int shizuku_not_connected = 0x7f0a00b7;

    public static int shizuku_unavailable = 0x7f0a00b8;

    public static int status_completed = 0x7f0a00bb;

    public static int status_failed = 0x7f0a00bc;

    public static int status_label = 0x7f0a00bd;

    public static int status_running = 0x7f0a00be;

    public static int status_stopped = 0x7f0a00bf;

    public static int steps_label = 0x7f0a00c0;

    public static int tab_history = 0x7f0a00c4;

    public static int tab_home = 0x7f0a00c5;

    public static int tab_settings = 0x7f0a00c6;

    public static int theme_dark = 0x7f0a00c8;

    public static int theme_light = 0x7f0a00c9;

    public static int theme_select = 0x7f0a00ca;

    public static int theme_system = 0x7f0a00cb;

    public static int toast_enter_api_key = 0x7f0a00d8;

    public static int toast_enter_instruction = 0x7f0a00d9;

    public static int toast_error = 0x7f0a00da;

    public static int toast_grant_overlay = 0x7f0a00db;

    public static int toast_max_steps = 0x7f0a00dc;

    public static int toast_sensitive_page = 0x7f0a00dd;

    public static int toast_shizuku_granted = 0x7f0a00de;

    public static int toast_shizuku_old = 0x7f0a00df;

    public static int toast_start_shizuku = 0x7f0a00e0;

    public static int toast_task_complete = 0x7f0a00e1;

    public static int toast_user_stopped = 0x7f0a00e2;
  }

  public static final class style {
    private style() {}

    public static int Theme_Baozi = 0x7f0b000f;

    public static int Theme_Baozi_Splash = 0x7f0b0010;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f0d0000;

    public static int network_security_config = 0x7f0d0002;
  }
}
