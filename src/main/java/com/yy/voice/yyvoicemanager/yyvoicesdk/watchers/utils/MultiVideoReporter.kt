/*
 * Sends social-element display events for age, constellation and location under one shared event
 * id, each tagged with a function id, a room id and the uid as a string.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

object MultiVideoReporter {
    /**
     * Obtains a new event for each report, so reports don't share fields.
     */
    private fun buildEvent() = HiidoEvent.obtain().eventId("20045525")

    /**
     * 显示年龄时上报
     */
    fun reportAgeShow(roomId: String, uid: Long) {
        HiidoStatis.reportEvent(
            buildEvent()
                .put("function_id", "social_elements_age_show")
                .put("room_id", roomId)
                .put("uid", "${uid}"))
    }

    /**
     * 显示星座时上报
     */
    fun reportConstellationShow(roomId: String, uid: Long) {
        HiidoStatis.reportEvent(
            buildEvent()
                .put("function_id", "social_elements_constellation_show")
                .put("room_id", roomId)
                .put("uid", "${uid}"))
    }

    /**
     * 显示地址时上报
     */
    fun reportCoordShow(roomId: String, uid: Long) {
        HiidoStatis.reportEvent(
            buildEvent()
                .put("function_id", "social_elements_coord_show")
                .put("room_id", roomId)
                .put("uid", "${uid}"))
    }
}
