package com.sc.framework.component.popup;

public final class R {
    public static final class color {
        public static int dividerColor = 2131100843;
        public static int color2 = 2131100844;
        public static int color3 = 2131100845;
    }

    public static final class drawable {
        public static int drawable1 = 2131232190;
        public static int drawable2 = 2131232191;
        public static int drawable3 = 2131232192;
    }

    public static final class id {
        public static int id1 = 2131362940;
        public static int id2 = 2131362943;
        public static int id3 = 2131362981;
        public static int id4 = 2131363621;
        public static int id5 = 2131363693;
    }

    public static final class layout {
        public static int layout1 = 2131559096;
        public static int layout2 = 2131559236;
    }
}
