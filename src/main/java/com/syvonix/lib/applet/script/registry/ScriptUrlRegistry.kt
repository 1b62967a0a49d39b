/*
 * Serves as a ScriptIdProvider that returns a fixed one-element id collection, and stores
 * script-id-to-URL pairs in a map, where a repeated id replaces the earlier URL.
 */
package com.syvonix.lib.applet.script.registry

import com.syvonix.lib.applet.script.provider.ScriptIdProvider
import com.syvonix.lib.applet.service.j2v8.J2V8Engine

internal class ScriptUrlRegistry(j2v8Engine: J2V8Engine) : ScriptIdProvider {

    private var urlMap = HashMap<String, String>()
    private val scriptIds: Collection<String> = listOf("")

    override fun getScriptIds(): Collection<String> {
        return scriptIds
    }

    fun putUrl(scriptId: String, url: String) {
        urlMap[scriptId] = url
    }
}
