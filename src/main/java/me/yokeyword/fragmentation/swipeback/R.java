package me.yokeyword.fragmentation.swipeback;

public final class R {
    public static final class drawable {
        public static int a = 2131232523;
        public static int b = 2131232524;
        public static int c = 2131232525;
    }
}
