package com.syvonix.lib.applet.script.provider

/** Names the scripts an engine has loaded, by their ids. */
interface ScriptIdProvider {
    fun getScriptIds(): Collection<String>
}
