package com.syvonix.lib.applet.modules.common

import com.google.gson.Gson

/** The Gson the runtime shares for its JSON. */
val gSon: Gson = Gson()
