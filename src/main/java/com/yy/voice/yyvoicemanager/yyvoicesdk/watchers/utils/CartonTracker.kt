/*
 * Tracks per-uid video freeze time from remote video stats and uploads one report per frozen uid.
 * updateFrozenTime records the stats' totalFrozenTime as the current value and counts each change.
 * endFrozenPeriod folds the current value into the total. uploadCartonInfo sends totals with CPU
 * details and the watch time since startTime, then clears all records. startTime must be set by
 * the caller in SystemClock.elapsedRealtime units.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import android.os.SystemClock
import com.thunder.livesdk.ThunderEventHandler.RemoteVideoStats
import com.yy.base.logger.MLog
import com.yy.base.utils.HardwareUtils
import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.util.concurrent.ConcurrentHashMap

/**
 * 视频卡顿统计
 */
class CartonTracker {
    var startTime = 0L
    private val cartonInfos = ConcurrentHashMap<String, CartonInfo>()

    fun updateFrozenTime(uid: String?, stats: RemoteVideoStats?) {
        val frozenTime = stats?.totalFrozenTime ?: 0
        // A null uid is stored under the empty string, and null stats count as 0.
        val cartonInfo = cartonInfos.getOrPut(uid

            ?: "") {
            CartonInfo(0, 0)
        }
        // times counts changes of value; on a fresh record, stats of 0, 0, 200, 350 give times 2.
        if (cartonInfo.curTs != frozenTime) {
            cartonInfo.times += 1
        }
        cartonInfo.curTs = frozenTime
    }

    fun endFrozenPeriod(remoteUid: String) {
        cartonInfos[remoteUid]?.run {
            // Adding then zeroing curTs keeps totalTs + curTs unchanged.
            totalTs += curTs
            curTs = 0
        }
    }

    fun uploadCartonInfo() {
        val totalWatchTs = SystemClock.elapsedRealtime() - startTime
        val cpuRealName = HardwareUtils.getCpuRealName()
        val cpuCoreCount = HardwareUtils.getCpuCoreCount()
        val cpuArch = HardwareUtils.getCpuArch()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiVideoWatcher",
                "staticCartonInfo cpuRealName:$cpuRealName, cpuCoreCount:$cpuCoreCount, cpuArch:$cpuArch, totalWatchTs:$totalWatchTs")
        }
        cartonInfos.values.forEachIndexed { index, cartonInfo ->
            val frozenTs = cartonInfo.totalTs + cartonInfo.curTs
            // Uids with no frozen time are skipped; sfieldfour carries the loop index, not the
            // uid.
            if (frozenTs <= 0) return@forEachIndexed
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiVideoWatcher", "upload carton uid: $index, info:$cartonInfo")
            }
            val statisContent = StatisContent()
            statisContent.put("act", "hagoperf")
            statisContent.put("perftype", "multivideo_carton")
            statisContent.put("ifield", frozenTs)
            statisContent.put("ifieldtwo", cartonInfo.times)
            statisContent.put("ifieldthree", totalWatchTs)
            statisContent.put("sfield", cpuRealName)
            statisContent.put("sfieldtwo", cpuCoreCount)
            statisContent.put("sfieldthree", cpuArch)
            statisContent.put("sfieldfour", index)
            HiidoStatis.reportContent(statisContent)
        }
        cartonInfos.clear()
    }
}
