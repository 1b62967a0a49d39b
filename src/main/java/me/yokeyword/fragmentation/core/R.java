package me.yokeyword.fragmentation.core;

public final class R {
    public static final class anim {
        public static int a = 2130772029;
        public static int b = 2130772030;
        public static int c = 2130772031;
        public static int d = 2130772032;
        public static int e = 2130772049;
        public static int f = 2130772055;
        public static int g = 2130772076;
        public static int h = 2130772077;
        public static int i = 2130772078;
        public static int j = 2130772079;
    }

    public static final class drawable {
        public static int a = 2131230906;
        public static int b = 2131231217;
        public static int c = 2131231218;
        public static int d = 2131231219;
        public static int e = 2131231220;
    }

    public static final class id {
        public static int a = 2131362611;
        public static int b = 2131362765;
    }

    public static final class string {
        public static int a = 2131952444;
        public static int b = 2131952445;
    }
}
