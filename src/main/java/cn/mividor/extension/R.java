package cn.mividor.extension;

/**
 * 最终资源常量类
 * 
 * 
 */
public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static final int btn_cancel = 2131624038;

        public static final int dialog_sharetitle = 2131624042;

        public static final int error_replace_explanation = 2131624043;
    }

    public static final class style {

        private style() {}

        public static final int ActionButton = 2131689472;

        public static final int AppBaseTheme = 2131689480;

        public static final int AppTheme = 2131689481;

        public static final int StyleProgressBarMini = 2131689708;

        public static final int adapter_dialog_white = 2131689979;

        public static final int adapter_draw_dialog = 2131689980;

        public static final int gydialog = 2131689994;

        public static final int gyupdatedialog = 2131689995;
    }

    public static final class layout {

        private layout() {}

        public static final int adapter_dialog_loading = 2131427357;

        public static final int adapter_sharedialog_layout = 2131427359;

        public static final int adapter_widget_loading = 2131427362;

        public static final int dialog_material_dialog = 2131427425;

        public static final int gy_activity_web_content = 2131427502;

        public static final int layout_splash = 2131427640;

        public static final int layout_update_game = 2131427641;
    }

    public static final class id {

        private id() {}

        public static final int btn_back = 2131230959;

        public static final int btn_close = 2131230961;

        public static final int btn_install_apk = 2131230969;

        public static final int btn_n = 2131230971;

        public static final int btn_next = 2131230972;

        public static final int btn_p = 2131230975;

        public static final int btn_refresh = 2131230985;

        public static final int buttonLayout = 2131230989;

        public static final int contentView = 2131231004;

        public static final int gv_content_root = 2131231063;

        public static final int img_gysplash = 2131231129;

        public static final int material_background = 2131231706;

        public static final int message = 2131231708;

        public static final int message_content_root = 2131231709;

        public static final int message_content_view = 2131231710;

        public static final int pb_updategamepb = 2131231733;

        public static final int pb_web_progress = 2131231734;

        public static final int rl_adapter_cancel = 2131231751;

        public static final int rl_adapter_wechat = 2131231752;

        public static final int rl_adapter_wechattimeline = 2131231753;

        public static final int rl_adapter_weibo = 2131231754;

        public static final int rl_loging = 2131231759;

        public static final int rl_wait_content = 2131231763;

        public static final int title = 2131231860;

        public static final int tv_message = 2131231910;

        public static final int tv_updategame_progress = 2131231925;

        public static final int wv_content = 2131231944;
    }

    public static final class drawable {

        private drawable() {}

        public static final int adapter_dialog_bg = 2131165274;

        public static final int adapter_dialog_wait_window = 2131165275;

        public static final int adapter_logo = 2131165276;

        public static final int adapter_sdk_loading = 2131165277;

        public static final int dialog_basebackground = 2131165427;

        public static final int dialog_window = 2131165428;

        public static final int flying_pig_web_progress_drawable = 2131165429;

        public static final int material_button = 2131165714;

        public static final int material_button_normal = 2131165715;

        public static final int material_button_pressed = 2131165716;

        public static final int shape_progressbar_bg = 2131165735;

        public static final int shape_progressbar_mini = 2131165736;

        public static final int share_cancel = 2131165737;

        public static final int web_close = 2131165775;

        public static final int web_left = 2131165776;

        public static final int web_left_invisiable = 2131165777;

        public static final int web_refresh = 2131165778;

        public static final int web_right = 2131165779;

        public static final int web_right_invisiable = 2131165780;

        public static final int wechat = 2131165781;

        public static final int wechat_people = 2131165782;

        public static final int weibo = 2131165783;
    }

    public static final class dimen {

        private dimen() {}

        public static final int action_button_height = 2131099723;

        public static final int action_button_min_width = 2131099724;

        public static final int action_button_padding_horizontal = 2131099725;

        public static final int action_button_text_size = 2131099726;
    }

    public static final class color {

        private color() {}

        public static final int adapter_black_de = 2131034138;

        public static final int adapter_card_shadow = 2131034139;

        public static final int adapter_red = 2131034140;

        public static final int adapter_transparent = 2131034141;

        public static final int adapter_white = 2131034142;

        public static final int online_server_backgroud = 2131034334;
    }
}
