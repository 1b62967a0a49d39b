/*
 * Maps each DecoderType ordinal to a switch case number: EXO_PLAYER gives 1 and IJK_PLAYER gives
 * 2. Any other constant keeps Java's default 0.
 */
package com.syvonix.lib.applet.media.video.player.videoview;

import com.syvonix.lib.applet.media.video.player.enum_.DecoderType;

public final class DecoderTypeMapping {
    public static final int[] $SwitchMap$com$syvonix$lib$applet$media$video$player$enum_$DecoderType = new int[DecoderType.values().length];

    static {
        $SwitchMap$com$syvonix$lib$applet$media$video$player$enum_$DecoderType[DecoderType.EXO_PLAYER.ordinal()] = 1;
        $SwitchMap$com$syvonix$lib$applet$media$video$player$enum_$DecoderType[DecoderType.IJK_PLAYER.ordinal()] = 2;
    }
}
