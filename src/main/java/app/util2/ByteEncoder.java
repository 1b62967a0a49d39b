package app.util2;

import com.belvaren.zqzx.util.MD5Utils;

import java.nio.charset.StandardCharsets;

/** Lower-case MD5 hex of bytes or of a string's UTF-8 bytes (names for cached files, hashed ad macros). */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return MD5Utils.INSTANCE.md5Hex(bytes);
    }

    public static String encode(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
