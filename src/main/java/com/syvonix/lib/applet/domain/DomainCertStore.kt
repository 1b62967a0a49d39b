/*
 * Keeps a list of domain certificates set from outside, finds the first entry whose domain pattern
 * matches a host name, and turns that entry's hex-encoded certificate text into a byte stream.
 */
package com.syvonix.lib.applet.domain

import com.syvonix.lib.applet.db.entity.DomainCrt
import cn.hutool.core.util.HexUtil
import java.io.ByteArrayInputStream
import java.io.InputStream

class DomainCertStore {

    private var crtList: List<DomainCrt>? = null

    fun setCrtList(list: List<DomainCrt>?) {
        crtList = list
    }

    fun findCrtByDomain(hostName: String?): DomainCrt? {
        if (hostName == null || hostName.isBlank()) {
            return null
        }
        return crtList?.firstOrNull {
            val domain = it.domain
                .removePrefix("http://")
                .removePrefix("https://")
                .substringBefore("/")
                .substringBefore(":")
                .substringBefore("：")
                .replace(".", "\\.")
                .replace("*", ".*")

            val regex = Regex(domain)

            return@firstOrNull regex.matches(hostName)
        }
    }

    fun getCrtInputStream(crt: DomainCrt): InputStream? {
        // Spaces and newlines are removed before hex decoding. Blank content or a decoding failure
        // gives null.
        val content = crt.crt.orEmpty()
            .replace(Regex(" "), "")
            .replace(Regex("\n"), "")
        return if (content.isBlank()) {
            null
        } else {
            try {
                ByteArrayInputStream(HexUtil.decodeHex(content))
            } catch (t: Exception) {
                t.printStackTrace()
                null
            }
        }
    }
}
