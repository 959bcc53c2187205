package com.yy.voice.mediav1impl.room

import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.callback.IStreamStatusListener
import com.yy.voice.flush
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.setUpHost
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class VoiceRoomStreamManagerTest {

    @Test
    fun recommendedLinesBecomeCdnStreams() {
        val platform = setUpHost()
        val room = MediaInterface(DefaultController(Environment())).createRoom("cid1", WatchLiveStrategyFactory.Type.Personal)
        val arrived = mutableListOf<StreamInfo>()
        room.streamManager.addStreamListener(object : IStreamStatusListener {
            override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
                arrived.addAll(added)
            }
            override fun onStreamLeave(holder: StreamHolder, leaved: List<StreamInfo>, type: StreamType) {}
            override fun onNoStream(holder: StreamHolder, type: StreamType) {}
        })

        room.streamManager.listenLineInfo("info")
        flush()
        val line = LineStreamInfo("cid1", listOf(7L), "hd")
        platform.managers.last().watch.lineStreamListener!!.recommendHandler!!(listOf(line))

        val stream = room.streamManager.getStreamHolder().streams.single() as CdnStreamInfo
        assertEquals("7", stream.uid)
        assertEquals(listOf<StreamInfo>(stream), arrived)
    }
}
