package com.rd.pageindicatorview;

public final class R {
    public static final class attr {
        public static int pageIndicatorAttr15 = 2130970002;
        public static int pageIndicatorAttr16 = 2130970003;
        public static int pageIndicatorAttr17 = 2130970004;
        public static int fontItemAttr9 = 2130970617;
        public static int colorItemAttr3 = 2130968627;
        public static int fontItemAttr5 = 2130969390;
        public static int fontFamilyAttr0 = 2130969393;
        public static int fontFamilyAttr1 = 2130969394;
        public static int fontFamilyAttr3 = 2130969396;
        public static int fontFamilyAttr4 = 2130969397;
        public static int fontFamilyAttr5 = 2130969398;
        public static int fontFamilyAttr6 = 2130969399;
        public static int fontItemAttr6 = 2130969401;
        public static int fontItemAttr7 = 2130969402;
        public static int fontItemAttr8 = 2130969403;
        public static int pageIndicatorAttr0 = 2130969987;
        public static int pageIndicatorAttr1 = 2130969988;
        public static int pageIndicatorAttr2 = 2130969989;
        public static int pageIndicatorAttr3 = 2130969990;
        public static int pageIndicatorAttr4 = 2130969991;
        public static int pageIndicatorAttr5 = 2130969992;
        public static int pageIndicatorAttr6 = 2130969993;
        public static int pageIndicatorAttr7 = 2130969994;
        public static int pageIndicatorAttr8 = 2130969995;
        public static int pageIndicatorAttr9 = 2130969996;
        public static int pageIndicatorAttr10 = 2130969997;
        public static int pageIndicatorAttr11 = 2130969998;
        public static int pageIndicatorAttr12 = 2130969999;
        public static int pageIndicatorAttr13 = 2130970000;
        public static int pageIndicatorAttr14 = 2130970001;
    }

    public static final class color {
        public static int color1 = 2131100906;
        public static int color2 = 2131100907;
        public static int color3 = 2131100954;
        public static int color4 = 2131100956;
    }

    public static final class dimen {
        public static int dimen1 = 2131165298;
        public static int dimen10 = 2131166265;
        public static int dimen11 = 2131166266;
        public static int dimen12 = 2131166267;
        public static int dimen13 = 2131166268;
        public static int dimen14 = 2131166269;
        public static int dimen15 = 2131166270;
        public static int dimen16 = 2131166271;
        public static int dimen17 = 2131166272;
        public static int dimen18 = 2131166273;
        public static int dimen19 = 2131166274;
        public static int dimen2 = 2131165299;
        public static int dimen20 = 2131166275;
        public static int dimen21 = 2131166276;
        public static int dimen22 = 2131166277;
        public static int dimen3 = 2131165300;
        public static int dimen4 = 2131165301;
        public static int dimen5 = 2131165302;
        public static int dimen6 = 2131165303;
        public static int dimen7 = 2131165304;
        public static int dimen8 = 2131166263;
        public static int dimen9 = 2131166264;
    }

    public static final class drawable {
        public static int drawable1 = 2131232320;
        public static int drawable10 = 2131232330;
        public static int drawable11 = 2131232331;
        public static int drawable12 = 2131232332;
        public static int drawable2 = 2131232321;
        public static int drawable3 = 2131232322;
        public static int drawable4 = 2131232323;
        public static int drawable5 = 2131232324;
        public static int drawable6 = 2131232325;
        public static int drawable7 = 2131232326;
        public static int drawable8 = 2131232327;
        public static int drawable9 = 2131232329;
    }

    public static final class id {
        public static int id1 = 2131363341;
        public static int id10 = 2131363919;
        public static int id11 = 2131363922;
        public static int id12 = 2131363924;
        public static int id13 = 2131363948;
        public static int id14 = 2131363949;
        public static int id15 = 2131363963;
        public static int id16 = 2131364409;
        public static int id17 = 2131364570;
        public static int id18 = 2131361871;
        public static int id19 = 2131361873;
        public static int id2 = 2131363622;
        public static int id20 = 2131361874;
        public static int id21 = 2131361880;
        public static int id22 = 2131361883;
        public static int id23 = 2131361945;
        public static int id24 = 2131361950;
        public static int id25 = 2131362011;
        public static int id26 = 2131362125;
        public static int id27 = 2131362173;
        public static int id28 = 2131362311;
        public static int id29 = 2131362373;
        public static int id3 = 2131363624;
        public static int id30 = 2131362528;
        public static int id31 = 2131362621;
        public static int id32 = 2131362638;
        public static int id33 = 2131362645;
        public static int id34 = 2131362747;
        public static int id35 = 2131362766;
        public static int id36 = 2131362994;
        public static int id37 = 2131362996;
        public static int id38 = 2131363323;
        public static int id39 = 2131363324;
        public static int id4 = 2131363685;
        public static int id40 = 2131363330;
        public static int id41 = 2131363332;
        public static int id42 = 2131363333;
        public static int id43 = 2131363339;
        public static int id5 = 2131363686;
        public static int id6 = 2131363757;
        public static int id7 = 2131363869;
        public static int id8 = 2131363917;
        public static int id9 = 2131363918;
    }

    public static final class integer {
        public static int integer1 = 2131427402;
    }

    public static final class layout {
        public static int layout1 = 2131559141;
        public static int layout2 = 2131559142;
        public static int layout3 = 2131559149;
        public static int layout4 = 2131559150;
        public static int layout5 = 2131559154;
        public static int layout6 = 2131559155;
    }

    public static final class string {
        public static int string1 = 2131953217;
    }

    public static final class style {
        public static int style1 = 2132017769;
        public static int style2 = 2132017770;
        public static int style3 = 2132017772;
        public static int style4 = 2132017775;
        public static int style5 = 2132017777;
        public static int style6 = 2132018178;
        public static int style7 = 2132018179;
    }

    public static final class styleable {
        public static int GradientColor_attr0;
        public static int GradientColor_attr1 = 1;
        public static int GradientColor_attr2 = 2;
        public static int GradientColor_attr3 = 3;
        public static int GradientColor_attr4 = 4;
        public static int GradientColor_attr5 = 5;
        public static int GradientColor_attr6 = 6;
        public static int GradientColor_attr7 = 7;
        public static int GradientColor_attr8 = 8;
        public static int GradientColor_attr9 = 9;
        public static int GradientColor_attr10 = 10;
        public static int GradientColor_attr11 = 11;
        public static int GradientColorItem_attr0;
        public static int GradientColorItem_attr1 = 1;
        public static int PageIndicatorView_attr0;
        public static int PageIndicatorView_attr1 = 1;
        public static int PageIndicatorView_attr2 = 2;
        public static int PageIndicatorView_attr3 = 3;
        public static int PageIndicatorView_attr4 = 4;
        public static int PageIndicatorView_attr5 = 5;
        public static int PageIndicatorView_attr6 = 6;
        public static int PageIndicatorView_attr7 = 7;
        public static int PageIndicatorView_attr8 = 8;
        public static int PageIndicatorView_attr9 = 9;
        public static int ColorItem_attr0;
        public static int PageIndicatorView_attr10 = 10;
        public static int ColorItem_attr1 = 1;
        public static int PageIndicatorView_attr11 = 11;
        public static int ColorItem_attr2 = 2;
        public static int PageIndicatorView_attr12 = 12;
        public static int ColorItem_attr3 = 3;
        public static int PageIndicatorView_attr13 = 13;
        public static int ColorItem_attr4 = 4;
        public static int PageIndicatorView_attr14 = 14;
        public static int PageIndicatorView_attr15 = 15;
        public static int FontFamily_attr0;
        public static int PageIndicatorView_attr16 = 16;
        public static int FontFamily_attr1 = 1;
        public static int PageIndicatorView_attr17 = 17;
        public static int FontFamily_attr2 = 2;
        public static int FontFamily_attr3 = 3;
        public static int FontFamily_attr4 = 4;
        public static int FontFamily_attr5 = 5;
        public static int FontFamily_attr6 = 6;
        public static int FontFamily_attr7 = 7;
        public static int FontItem_attr0;
        public static int FontItem_attr1 = 1;
        public static int FontItem_attr2 = 2;
        public static int FontItem_attr3 = 3;
        public static int FontItem_attr4 = 4;
        public static int FontItem_attr5 = 5;
        public static int FontItem_attr6 = 6;
        public static int FontItem_attr7 = 7;
        public static int FontItem_attr8 = 8;
        public static int FontItem_attr9 = 9;
        public static int[] ColorItem = {16843173, 16843551, 16844359, 2130968627, 2130969550};
        public static int[] FontFamily = {2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398,
                2130969399, 2130969400};
        public static int[] FontItem = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969390, 2130969401,
                2130969402, 2130969403, 2130970617};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int[] PageIndicatorView = {2130969987, 2130969988, 2130969989, 2130969990, 2130969991,
                2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999,
                2130970000, 2130970001, 2130970002, 2130970003, 2130970004};
    }
}
