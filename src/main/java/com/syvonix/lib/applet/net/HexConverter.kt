package com.syvonix.lib.applet.net

/** Hex text to and from bytes, as the file and socket APIs exchange binary data. */
object HexConverter {

    private val HEX = "0123456789abcdef".toCharArray()

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val chars = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            val v = b.toInt() and 0xFF
            chars[i * 2] = HEX[v ushr 4]
            chars[i * 2 + 1] = HEX[v and 0x0F]
        }
        return String(chars)
    }

    /** Two hex digits a byte; a trailing odd digit is dropped. */
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }
}
