/*
 * Tests RoomManagerController: joining and leaving voice rooms, how notifications move a room's
 * state, mic open and close, the daily mic reset, and voice type selection. setUp registers an
 * IKtvLiveServiceExtend that logs join, exit and publish calls and keeps the join callback, so a
 * test can drive speaking and join events. Uid 42 from setUpHost shows up in the join call.
 * Network and permissions are set through Robolectric shadows, and reports and toasts are read
 * from the static recorders.
 */
package com.yy.voice.roomvoice

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.yy.appbase.core.DefaultController
import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.game.base.GameNotificationDef
import com.yy.hiyo.voice.base.bean.event.VoiceCallBack
import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend
import com.yy.hiyo.voice.base.roomvoice.BaseVoiceRoom
import com.yy.hiyo.voice.base.roomvoice.MultiplayerRoom
import com.yy.hiyo.voice.base.roomvoice.RoomDataModel
import com.yy.voice.setUpHost
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class RoomManagerControllerTest {
    private val calls = mutableListOf<String>()
    private var voiceCallBack: VoiceCallBack? = null
    private lateinit var controller: RoomManagerController

    @Before
    fun setUp() {
        setUpHost(42L)
        // Cleared so each test starts with no stored mic status.
        SettingFlags.values.clear()
        ServiceManagerProxy.register(IKtvLiveServiceExtend::class.java, object : IKtvLiveServiceExtend {
            override fun joinNonMultiRoom(sessionId: String?, uid: Long, voiceType: IKtvLiveServiceExtend.VoiceType?, callback: VoiceCallBack?) {
                calls += "join $sessionId $uid $voiceType"; voiceCallBack = callback
            }
            override fun exitChannel(sessionId: String?) { calls += "exit $sessionId" }
            override fun enablePublishAudio(enable: Int) { calls += "publish $enable" }
        })
        controller = RoomManagerController(Environment())
    }

    /**
     * true sets a connected WiFi network, and false sets no active network, which the controller
     * sees when it gets a network change notification.
     */
    private fun network(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    private fun post(id: Int, ext: Any? = null) =
        NotificationCenter.getGlobalInstance().notify(Notification(id).also { it.extObj = ext })

    /**
     * Reads the private dataModel field through reflection, so renaming that field breaks this
     * helper.
     */
    private fun requests() = (RoomManagerController::class.java.getDeclaredField("dataModel")
        .apply { isAccessible = true }.get(controller) as RoomDataModel).requests

    @Test
    fun joinAndLeaveMoveTheTopRoom() {
        val multi = controller.joinRoom("s1", 8, null)
        val single = controller.joinRoom("s2", 1, null)
        val multiRoom = multi.room!!
        val singleRoom = single.room!!
        assertTrue(multiRoom is MultiplayerRoom && singleRoom is BaseVoiceRoom)
        assertEquals(3, multiRoom.state)
        assertEquals(1, singleRoom.state)

        controller.leaveRoom(single, 1)
        assertEquals(2, singleRoom.state)
        assertEquals(1, multiRoom.state)
        assertNull(single.room)
    }

    @Test
    fun slotsAreCountedAndASlotLeavesOnce() {
        val first = controller.joinRoom("s1", 9, null)
        val room = first.room!!
        val second = controller.joinRoom("s1", 1, null)
        assertSame(room, second.room)
        assertEquals(1, room.state)

        controller.leaveRoom(first, 1)
        controller.leaveRoom(first, 1)
        assertEquals(1, room.state)
        val third = controller.joinRoom("s1", 1, null)
        assertSame(room, third.room)

        controller.leaveRoom(second, 1)
        controller.leaveRoom(third, 1)
        assertEquals(2, room.state)
        assertNotSame(room, controller.joinRoom("s1", 1, null).room)
    }

    @Test
    fun notificationsMoveTheTopRoom() {
        val room = controller.joinRoom("s1", 1, null).room!!
        post(NotificationDef.N_FOREGROUND_CHANGE, false)
        assertEquals(3, room.state)
        post(NotificationDef.N_FOREGROUND_CHANGE, true)
        assertEquals(1, room.state)
        post(GameNotificationDef.TEAM_GAME_START)
        assertEquals(3, room.state)
        post(GameNotificationDef.TEAM_GAME_DESTORY)
        assertEquals(1, room.state)

        network(false)
        post(NotificationDef.N_NETWORK_STATE_CHANGE)
        assertFalse(room.networkValid)
        val joins = requests().size
        network(true)
        post(NotificationDef.N_NETWORK_STATE_CHANGE)
        post(NotificationDef.N_NETWORK_STATE_CHANGE)
        assertEquals(listOf(RoomDataModel.Request("join", "s1", true)), requests().drop(joins))
    }

    @Test
    fun micOpenIsRefusedWithoutPermissionOrNetwork() {
        SettingFlags.setBoolean("mic_status", true)
        assertEquals(1, controller.micOperate("s1", true, true, null))
        ShadowLooper.idleMainLooper()
        assertFalse(controller.getMicStatus("s1"))
        assertFalse(TopToastUtils.shown.last().error)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        network(false)
        assertEquals(5, controller.micOperate("s1", true, true, null))
        assertTrue(TopToastUtils.shown.last().error)
        assertTrue(controller.sentMessages.isEmpty())
    }

    @Test
    fun micOpenThenCloseReportsAndExits() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(10000, android.app.Notification())
        controller.currentWindow = DefaultController.Window { 7 }

        assertEquals(0, controller.micOperate("s1", true, true, null))
        Thread.sleep(1100)
        ShadowLooper.idleMainLooper()
        assertTrue(controller.getMicStatus("s1"))
        val msg = controller.sentMessages.single()
        assertEquals(BaseMsgDef.MIC_NOTIFYCATION_SHOW to "s1", msg.what to msg.obj)

        assertEquals(0, controller.micOperate("s1", false, true, IKtvLiveServiceExtend.VoiceType.YYVOICE))
        ShadowLooper.idleMainLooper()
        assertFalse(controller.getMicStatus("s1"))
        assertNull(shadowOf(nm).getNotification(10000))
        assertEquals(listOf("exit s1"), calls)
        val report = HiidoStatis.contents.last().values
        assertEquals(listOf("mic_failed", "s1", "7", "1", "yyvoic"),
            listOf("perftype", "sfield", "ifield", "ifieldtwo", "sfieldtwo").map { report[it] })
    }

    @Test
    fun micStatusDefaultsOpenAndResetsOncePerDay() {
        assertTrue(controller.getMicStatus("s1"))
        SettingFlags.setBoolean("mic_status", false)
        controller.initMicStatus()
        assertTrue(controller.getMicStatus("s1"))
        SettingFlags.setBoolean("mic_status", false)
        controller.initMicStatus()
        assertFalse(controller.getMicStatus("s1"))
    }

    @Test
    fun selectVoiceTypeJoinsAndTheCallbackReportsSpeakers() {
        val type = IKtvLiveServiceExtend.VoiceType.YYVOICE.apply { mSessionId = "s1" }
        network(false)
        controller.selectVoiceType(type)
        assertTrue(calls.isEmpty())
        network(true)
        controller.selectVoiceType(type)
        assertEquals(listOf("join s1 42 YYVOICE"), calls)

        val posted = mutableListOf<Any?>()
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.SPEAK_VOLUME_INDICATION, object : INotify {
            override fun notify(notification: Notification) { posted += notification.extObj }
        })
        voiceCallBack!!.onSpeakingChanged(mapOf(5L to 30), 30)
        voiceCallBack!!.onSpeakingChanged(mapOf(5L to 0), 0)
        ShadowLooper.idleMainLooper()
        val status = controller.getSpeaks()[5L]!!
        assertEquals(0, status.status)
        assertEquals(listOf(status, status), posted)

        voiceCallBack!!.onJoinChannelSuccess("s1", 42L, 0)
        assertEquals("publish 1", calls.last())
    }
}
