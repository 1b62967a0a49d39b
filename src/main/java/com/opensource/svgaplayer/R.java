package com.opensource.svgaplayer;

public final class R {

    public static final class attr {
        public static int a = 2130968640;
        public static int b = 2130968652;
        public static int c = 2130968843;
        public static int d = 2130968844;
        public static int e = 2130969233;
        public static int f = 2130969685;
        public static int g = 2130970228;
    }

    public static final class string {
        public static int a = 2131951733;
    }

    public static final class styleable {
        public static int[] a = {2130968640, 2130968652, 2130968843, 2130968844, 2130969233, 2130969685, 2130970228};
        public static int b = 0;
        public static int c = 1;
        public static int d = 2;
        public static int e = 3;
        public static int f = 4;
        public static int g = 5;
        public static int h = 6;
    }

    public static final class id {
        public static int a = 2131361795;
        public static int b = 2131361802;
        public static int c = 2131361806;
    }
}
