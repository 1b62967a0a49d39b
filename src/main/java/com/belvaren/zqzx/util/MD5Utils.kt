/*
 * Computes MD5 digests of strings, byte arrays and streams and formats them as lowercase or
 * uppercase hex. Failure handling differs by method: md5Stream throws, md5Digest and md5Hex return
 * null, and md5String returns an empty string for null or blank input but null if hashing fails.
 * md5Hex gives lowercase text while md5String gives uppercase, so they produce different strings
 * for the same UTF-8 bytes.
 */
package com.belvaren.zqzx.util

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {
    private const val BUFFER_SIZE = 1024
    private val LOWER_HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )
    private val UPPER_HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )

    /**
     * Each byte is masked to 0..255, then its high and low nibbles index the table. For example,
     * byte -1 becomes 255, with nibbles 15 and 15, giving "ff". Empty input gives an empty string.
     */
    fun toLowerHex(bytes: ByteArray): String {
        val out = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val value = bytes[i].toInt() and 0xFF
            out[i * 2] = LOWER_HEX_DIGITS[value ushr 4]
            out[i * 2 + 1] = LOWER_HEX_DIGITS[value and 0x0F]
        }
        return String(out)
    }

    fun toUpperHex(bytes: ByteArray): String {
        val out = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val value = bytes[i].toInt() and 0xFF
            out[i * 2] = UPPER_HEX_DIGITS[value ushr 4]
            out[i * 2 + 1] = UPPER_HEX_DIGITS[value and 0x0F]
        }
        return String(out)
    }

    /**
     * Reads to the end in 1024-byte chunks. The stream is not closed here.
     */
    @Throws(NoSuchAlgorithmException::class, IOException::class)
    fun md5Stream(inputStream: InputStream): ByteArray {
        return getMessageDigest("MD5")
            .let { updateFromStream(it, inputStream) }
            .digest()
    }

    /**
     * The string is encoded as UTF-8 before hashing.
     */
    fun md5Bytes(content: String): ByteArray? {
        return md5Digest(content.toByteArray(Charsets.UTF_8))
    }

    /**
     * Returns null only when MD5 is unavailable, after printing the stack trace.
     */
    fun md5Digest(content: ByteArray?): ByteArray? {
        try {
            return getMessageDigest("MD5").run {
                update(content)
                digest()
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Any exception, including a null digest from md5Digest, ends in null.
     */
    fun md5Hex(content: ByteArray?): String? {
        try {
            return toLowerHex(requireNotNull(md5Digest(content)))
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Blank input such as "  " returns an empty string without hashing. Other input is hashed as
     * UTF-8 and shown in uppercase.
     */
    fun md5String(content: String?): String? {
        if (content.isNullOrBlank()) {
            return ""
        }
        try {
            return MessageDigest.getInstance("MD5").run {
                update(content.toByteArray(Charsets.UTF_8))
                digest()
            }.let(::toUpperHex)
        } catch (e: Exception) {
        }
        return null

    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getMessageDigest(algorithm: String): MessageDigest {
        return MessageDigest.getInstance(algorithm)
    }

    @Throws(IOException::class)
    private fun updateFromStream(digest: MessageDigest, inputStream: InputStream): MessageDigest {
        val buffer = ByteArray(BUFFER_SIZE)
        var read: Int
        // read returns -1 at end of stream. A read of 0 bytes loops again and adds nothing.
        while (inputStream.read(buffer, 0, BUFFER_SIZE).also { read = it } > -1) {
            digest.update(buffer, 0, read)
        }
        return digest
    }
}
