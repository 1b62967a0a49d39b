package com.syvonix.lib.applet.media.camera.capture.result.util

import java.io.File
import java.security.MessageDigest

/** The MD5 of a file's bytes as lower-case hex, or null when the file can't be read. */
object FileHasher {
    fun hash(path: String): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
