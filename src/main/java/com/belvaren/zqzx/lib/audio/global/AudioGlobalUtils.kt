/*
 * Builds a playlist of new VoiceInfo entries from a card list, starting at the given index and
 * keeping only cards whose voice info reports audio.
 */
package com.belvaren.zqzx.lib.audio.global

import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.CardBody

object AudioGlobalUtils {
    /**
     * 取出语音类型的卡片，不包含该卡片之前的
     */
    fun getVoiceList(list: ArrayList<CardBody>?, position: Int): ArrayList<VoiceInfo> {
        val objs = ArrayList<VoiceInfo>()
        // A null or empty list, or a start index at or past the end, yields an empty list.
        if (list.isNullOrEmpty() || position >= list.size) {
            return objs
        }

        for (index in position until list.size) {
            val body = list[index]
            // Cards with no voiceInfo are skipped.
            val it = body.voiceInfo ?: continue
            if (it.isHasVoice) {
                // The entry's id and title come from the card, the image from its voice info, and
                // cardBody links back to the card.
                VoiceInfo().run {
                    cardBody = body
                    contId = body.contId.toString()
                    title = body.name
                    imgSrc = it.imgSrc
                    objs.add(this)
                }
            }
        }
        return objs
    }
}
