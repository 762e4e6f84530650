package com.cmcm.orion.adsdk;

public final class R {
    public static final class attr {
        public static final int gif = 2130772194;
        public static final int gifMoviewViewStyle = 2130772179;
        public static final int paused = 2130772195;
    }

    public static final class drawable {
        public static final int browser_background = 2130837596;
        public static final int browser_close = 2130837597;
        public static final int browser_left_arrow = 2130837598;
        public static final int browser_refresh = 2130837599;
        public static final int browser_right_arrow = 2130837600;
        public static final int browser_unleft_arrow = 2130837601;
        public static final int browser_unright_arrow = 2130837602;
        public static final int cm_loading_pbar = 2130837615;
        public static final int cm_market_top_gp = 2130837616;
        public static final int del = 2130837653;
        public static final int load_more_arrow_icon = 2130837759;
        public static final int pause = 2130837879;
        public static final int play = 2130838142;
    }

    public static final class id {
        public static final int btn_delete = 2131624159;
        public static final int btn_op = 2131624158;
        public static final int btns_layout = 2131624157;
        public static final int browser_back = 2131624149;
        public static final int browser_close = 2131624152;
        public static final int browser_forward = 2131624150;
        public static final int browser_refresh = 2131624151;
        public static final int main_rl = 2131624147;
        public static final int notify_icon = 2131624156;
        public static final int notify_progressbar = 2131624161;
        public static final int notify_title = 2131624160;
        public static final int panel_ll = 2131624148;
        public static final int wait_progressbar = 2131624155;
        public static final int webview = 2131624154;
        public static final int webview_rl = 2131624153;
    }

    public static final class layout {
        public static final int cm_picks_browser = 2130968631;
        public static final int cm_picks_loading = 2130968632;
        public static final int cm_remoteview_layout = 2130968633;
    }

    public static final class string {
        public static final int banner_btn_text = 2131165468;
        public static final int cancel = 2131165469;
        public static final int download = 2131165470;
        public static final int downloading = 2131165471;
        public static final int gps_prompt_context = 2131165473;
        public static final int gps_prompt_title = 2131165474;
        public static final int interstitial_default_button_text = 2131165476;
    }

    public static final class style {
        public static final int Widget_GifMoviewView = 2131362158;
    }

    public static final class styleable {
        public static final int CustomTheme_gifMoviewViewStyle = 0;
        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;
        public static final int[] CustomTheme = {2130772179};
        public static final int[] GifMoviewView = {2130772194, 2130772195};
    }
}
