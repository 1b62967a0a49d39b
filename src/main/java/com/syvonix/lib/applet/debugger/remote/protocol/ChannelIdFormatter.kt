package com.syvonix.lib.applet.debugger.remote.protocol

import org.json.JSONObject

/**
 * The first frame on the remote debug channel: it names the channel this device joins (type 1,
 * between the commands of type 0 and the server's events of type 2).
 */
object ChannelIdFormatter {

    fun format(channelId: String): String =
        JSONObject().put("type", 1).put("data", JSONObject().put("channelId", channelId)).toString()
}
