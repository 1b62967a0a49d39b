/*
 * Holds numeric API response codes as named int constants, plus SUPPORTED_CODES, a set that
 * gathers a subset of them for membership checks. Each constant name only restates its number, so
 * code that reads them depends on the number. getSupportedCodes hands out that same static set to
 * callers that hold an instance rather than using the field directly.
 */
package app.constants;

import androidx.collection.ArraySet;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * API 响应码常量。
 */
public final class ResponseCodes {

    /**
     * The only instance the class creates itself. getSupportedCodes is an instance method, so
     * callers reach the set through this object.
     */
    @NonNull
    public static final ResponseCodes INSTANCE = new ResponseCodes();

    /**
     * Each name is CODE_ followed by the value, with MINUS_ marking a negative value, so
     * CODE_MINUS_105 is -105. None of the codes from CODE_0 through CODE_55 is in SUPPORTED_CODES.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;

    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;

    public static final int CODE_21 = 21;

    public static final int CODE_55 = 55;

    /**
     * Of the negative codes, only -105 to -108 are in SUPPORTED_CODES. The codes -1, -113, -119,
     * -128 to -131, -180 and -1000 to -1002 are not.
     */
    public static final int CODE_MINUS_1 = -1;

    public static final int CODE_MINUS_105 = -105;

    public static final int CODE_MINUS_106 = -106;

    public static final int CODE_MINUS_107 = -107;

    public static final int CODE_MINUS_108 = -108;

    public static final int CODE_MINUS_113 = -113;

    public static final int CODE_MINUS_119 = -119;

    public static final int CODE_MINUS_128 = -128;

    public static final int CODE_MINUS_129 = -129;

    public static final int CODE_MINUS_130 = -130;

    public static final int CODE_MINUS_131 = -131;

    public static final int CODE_MINUS_180 = -180;

    public static final int CODE_MINUS_1000 = -1000;

    public static final int CODE_MINUS_1001 = -1001;

    public static final int CODE_MINUS_1002 = -1002;

    /**
     * Every code from CODE_100 through CODE_201 is in SUPPORTED_CODES except CODE_117 to CODE_121.
     * CODE_128 is in the set, while CODE_MINUS_128 is not.
     */
    public static final int CODE_100 = 100;

    public static final int CODE_101 = 101;

    public static final int CODE_102 = 102;

    public static final int CODE_106 = 106;

    public static final int CODE_107 = 107;

    public static final int CODE_108 = 108;

    public static final int CODE_114 = 114;

    public static final int CODE_116 = 116;

    public static final int CODE_117 = 117;

    public static final int CODE_118 = 118;

    public static final int CODE_119 = 119;

    public static final int CODE_120 = 120;

    public static final int CODE_121 = 121;

    public static final int CODE_128 = 128;

    public static final int CODE_144 = 144;

    public static final int CODE_147 = 147;

    public static final int CODE_157 = 157;

    public static final int CODE_159 = 159;

    public static final int CODE_160 = 160;

    public static final int CODE_161 = 161;

    public static final int CODE_162 = 162;

    public static final int CODE_163 = 163;

    public static final int CODE_164 = 164;

    public static final int CODE_165 = 165;

    public static final int CODE_166 = 166;

    public static final int CODE_167 = 167;

    public static final int CODE_168 = 168;

    public static final int CODE_169 = 169;

    public static final int CODE_170 = 170;

    public static final int CODE_171 = 171;

    public static final int CODE_172 = 172;

    public static final int CODE_173 = 173;

    public static final int CODE_174 = 174;

    public static final int CODE_175 = 175;

    public static final int CODE_176 = 176;

    public static final int CODE_177 = 177;

    public static final int CODE_178 = 178;

    public static final int CODE_180 = 180;

    public static final int CODE_181 = 181;

    public static final int CODE_183 = 183;

    public static final int CODE_184 = 184;

    public static final int CODE_185 = 185;

    public static final int CODE_186 = 186;

    public static final int CODE_187 = 187;

    public static final int CODE_188 = 188;

    public static final int CODE_189 = 189;

    public static final int CODE_190 = 190;

    public static final int CODE_191 = 191;

    public static final int CODE_192 = 192;

    public static final int CODE_193 = 193;

    public static final int CODE_194 = 194;

    public static final int CODE_195 = 195;

    public static final int CODE_196 = 196;

    public static final int CODE_197 = 197;

    public static final int CODE_198 = 198;

    public static final int CODE_199 = 199;

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;

    /**
     * No code from 1001 upward is in SUPPORTED_CODES. CODE_10001 sits among the 1000s, and the
     * 2000s are declared out of numeric order, which does not change their values.
     */
    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;

    public static final int CODE_1005 = 1005;

    public static final int CODE_1006 = 1006;

    public static final int CODE_1007 = 1007;

    public static final int CODE_10001 = 10001;

    public static final int CODE_2005 = 2005;

    public static final int CODE_2007 = 2007;

    public static final int CODE_2000 = 2000;

    public static final int CODE_2001 = 2001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2004 = 2004;

    public static final int CODE_2006 = 2006;

    // ---- 响应码集合 ----

    @NonNull
    public static final ArraySet<Integer> SUPPORTED_CODES = new ArraySet<>(
            Arrays.asList(
                    -105, -106, -107, -108,
                    100, 101, 102, 106, 107, 108, 114, 128,
                    116, 144, 147, 157, 159, 160, 161,
                    162, 163, 164, 165, 166, 167,
                    168, 169, 170, 171, 172, 173, 174,
                    175, 176, 177, 178, 180, 181,
                    183, 184, 185, 186, 187, 188, 189,
                    190, 191, 192, 193, 194, 195, 196,
                    197, 198, 199, 200, 201
            )
    );

    /**
     * 返回响应码集合
     */
    @NonNull
    public final ArraySet<Integer> getSupportedCodes() {
        // Returns the static set itself, not a copy, which holds 57 distinct codes. ArraySet is
        // mutable, so an add or remove through this reference changes SUPPORTED_CODES for every
        // caller. contains boxes an int argument, so contains(160) is true and contains(117) is
        // false.
        return SUPPORTED_CODES;
    }
}
