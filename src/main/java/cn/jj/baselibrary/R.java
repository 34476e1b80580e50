package cn.jj.baselibrary;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int title_activity_base = 2131887267;
        private string() {
        }
    }
}
