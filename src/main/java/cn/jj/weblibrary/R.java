package cn.jj.weblibrary;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int portrait_return_bg_trans = 2131231157;
        public static final int web_back_btn_new = 2131231338;
        public static final int myinfo_back_btn = 2131231128;

        private drawable() {}
    }

    public static final class id {
        public static final int web_bottom_back_btn = 2131297277;
        public static final int web_bottom_layout_land = 2131297279;
        public static final int web_bottom_layout = 2131297278;
        public static final int web_bottom_left_layout = 2131297281;
        public static final int web_bottom_left_btn = 2131297280;
        public static final int web_bottom_view_land = 2131297287;
        public static final int web_bottom_view = 2131297286;
        public static final int web_bottom_title = 2131297285;

        private id() {}
    }

    public static final class layout {
        public static final int web_bottom_layout_land = 2131493094;
        public static final int web_bottom_layout = 2131493093;

        private layout() {}
    }

    public static final class string {
        public static final int loading_progress_text = 2131886575;
        public static final int network_progress_text = 2131886713;
        public static final int network_not_stable_text = 2131886712;
        public static final int upload_progress_text = 2131887285;

        private string() {}
    }
}
