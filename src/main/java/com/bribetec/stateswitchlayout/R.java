package com.bribetec.stateswitchlayout;

public final class R {
    public static final class attr {
        public static int stateAttrA = 2130969160;
        public static int stateAttrB = 2130969482;
        public static int stateAttrC = 2130969563;
        public static int stateAttrD = 2130969564;
        public static int stateAttrE = 2130969566;
        public static int stateAttrF = 2130969567;
        public static int stateAttrG = 2130969680;
        public static int stateAttrH = 2130969810;
    }

    public static final class drawable {
        public static int stateDrawable = 2131231257;
    }

    public static final class id {
        public static int emptyViewId = 2131363813;
        public static int loadingViewId = 2131363814;
        public static int errorViewId = 2131363815;
        public static int retryViewId = 2131363816;
        public static int contentViewId = 2131363817;
        public static int extraViewId = 2131363818;
    }

    public static final class layout {
        public static int emptyLayout = 2131559226;
        public static int loadingLayout = 2131559227;
        public static int errorLayout = 2131559228;
        public static int retryLayout = 2131559229;
    }

    public static final class string {
        public static int emptyText = 2131953207;
        public static int loadingText = 2131953208;
        public static int errorText = 2131953209;
    }

    public static final class styleable {
        public static int[] singleAttrIds = {2130969810};
        public static int unusedStyleableB = 0;
        public static int[] stateAttrIds = {2130969160, 2130969482, 2130969563, 2130969564, 2130969566, 2130969567, 2130969680};
        public static int stateAttrIndexE = 1;
        public static int stateAttrIndexF = 2;
        public static int stateAttrIndexG = 3;
        public static int stateAttrIndexH = 4;
        public static int stateAttrIndexI = 5;
        public static int stateAttrIndexJ = 6;
        public static int unusedStyleableD = 0;
    }
}
