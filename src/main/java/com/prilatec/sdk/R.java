package com.prilatec.sdk;

public final class R {
    private R() {}

    public static final class style {
        public static final int loading_dialog_style = 2131624332;

        private style() {}
    }

    public static final class string {
        public static final int action_settings = 2131558441;
        public static final int btn_cancel = 2131558443;
        public static final int btn_edit = 2131558444;
        public static final int btn_save = 2131558445;
        public static final int inventory_name = 2131558507;
        public static final int inventory_type = 2131558508;
        public static final int inventory_zone_id = 2131558509;
        public static final int mediation_type = 2131558532;
        public static final int ok = 2131558533;
        public static final int publisher_type = 2131558536;
        public static final int reward_loading = 2131558537;
        public static final int skip_dialog_cancle_btn = 2131558546;
        public static final int skip_dialog_contents = 2131558547;
        public static final int skip_dialog_ok_btn = 2131558548;
        public static final int skip_dialog_title = 2131558549;
        public static final int title_activity_arpm = 2131558553;
        public static final int title_arpm_alert_title = 2131558554;
        public static final int title_arpm_desc1 = 2131558555;
        public static final int title_arpm_desc2 = 2131558556;
        public static final int title_arpm_sub = 2131558557;

        private string() {}
    }

    public static final class layout {
        public static final int activity_arpm = 2131427356;
        public static final int adop_card = 2131427357;
        public static final int adop_reward_portrait = 2131427358;
        public static final int adop_widget = 2131427359;
        public static final int layout_arpm_label_mask = 2131427371;
        public static final int loading_alert = 2131427372;
        public static final int mediation_item = 2131427374;

        private layout() {}
    }

    public static final class id {
        public static final int adStateText = 2131230779;
        public static final int adminVertical = 2131230788;
        public static final int adopARPMCloseBtn = 2131230789;
        public static final int adopCardExitBtn = 2131230790;
        public static final int adopCardLogoImage = 2131230791;
        public static final int adopCardMainImage = 2131230792;
        public static final int adopExitBtn = 2131230793;
        public static final int adopIconView = 2131230794;
        public static final int adopRewardView = 2131230795;
        public static final int adopSecondsTxtView = 2131230796;
        public static final int advIdxText = 2131230797;
        public static final int areaNoText = 2131230802;
        public static final int btn_skip_cancle = 2131230818;
        public static final int btn_skip_ok = 2131230819;
        public static final int dialogContents = 2131230842;
        public static final int dialogTitle = 2131230843;
        public static final int ecpmLayout = 2131230848;
        public static final int ecpmPercent = 2131230849;
        public static final int ecpmRevInfo = 2131230850;
        public static final int ecpmValue = 2131230851;
        public static final int hamburgerImage = 2131230896;
        public static final int impEcpmRevLayout = 2131230908;
        public static final int impLayout = 2131230909;
        public static final int impPercent = 2131230910;
        public static final int impValue = 2131230911;
        public static final int inventoryNameDesc = 2131230913;
        public static final int inventoryNameLayout = 2131230914;
        public static final int inventoryNameText = 2131230915;
        public static final int inventoryTypeDesc = 2131230916;
        public static final int inventoryTypeLayout = 2131230917;
        public static final int inventoryTypeText = 2131230918;
        public static final int itemConstraint = 2131230921;
        public static final int itemLayout = 2131230922;
        public static final int iv_adop_handler = 2131230924;
        public static final int iv_arrow_1 = 2131230925;
        public static final int iv_arrow_2 = 2131230926;
        public static final int iv_arrow_3 = 2131230927;
        public static final int layout_adop_handler = 2131230928;
        public static final int layout_date = 2131230929;
        public static final int mediationTypeDesc = 2131230939;
        public static final int mediationTypeLayout = 2131230940;
        public static final int mediationTypeText = 2131230941;
        public static final int msgText = 2131230947;
        public static final int netIdxText = 2131230949;
        public static final int netNmText = 2131230950;
        public static final int progressBar1 = 2131230970;
        public static final int publisherTypeDesc = 2131230974;
        public static final int publisherTypeLayout = 2131230975;
        public static final int publisherTypeText = 2131230976;
        public static final int revLayout = 2131230978;
        public static final int revPercent = 2131230979;
        public static final int revValue = 2131230980;
        public static final int skipDialog = 2131231005;
        public static final int textView = 2131231036;
        public static final int title = 2131231043;
        public static final int tv_date_value = 2131231052;
        public static final int tv_desc_1_1 = 2131231053;
        public static final int tv_desc_1_2 = 2131231054;
        public static final int tv_desc_1_2_date = 2131231055;
        public static final int videoLayout = 2131231061;
        public static final int webView = 2131231063;
        public static final int weightText = 2131231064;
        public static final int zoneIdDesc = 2131231070;
        public static final int zoneIdLayout = 2131231071;
        public static final int zoneIdText = 2131231072;

        private id() {}
    }

    public static final class drawable {
        public static final int adop_border = 2131165270;
        public static final int adop_logo_65 = 2131165271;
        public static final int adop_symbol = 2131165272;
        public static final int cancel = 2131165281;
        public static final int cancel_white = 2131165282;
        public static final int house_300x250 = 2131165345;
        public static final int house_320x50 = 2131165346;
        public static final int ic_launcher = 2131165358;
        public static final int icon_arrow_down = 2131165373;
        public static final int icon_arrow_up = 2131165374;
        public static final int icon_close = 2131165375;
        public static final int icon_copy = 2131165376;
        public static final int icon_drag_list = 2131165377;
        public static final int icon_information = 2131165378;
        public static final int indi_close = 2131165379;
        public static final int shape_round_white_fill_color = 2131165397;
        public static final int xml_circle = 2131165401;

        private drawable() {}
    }

    public static final class color {
        public static final int colorAccent = 2131034157;
        public static final int colorPrimary = 2131034158;
        public static final int colorPrimaryDark = 2131034159;

        private color() {}
    }
}
