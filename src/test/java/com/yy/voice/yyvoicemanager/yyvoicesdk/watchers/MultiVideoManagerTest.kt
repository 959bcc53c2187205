/*
 * Exercises MultiVideoManager under Robolectric: before each test, init builds a fresh root
 * FrameLayout and manager, and registers profile services that never answer. The tests feed mic
 * status, layouts, volume, video status and light-effect data, idle the main looper, then check
 * the views stacked in root. Nothing is added or changed until the looper runs, so every check
 * comes after an idle. ImageLoader and DyResLoader keep request logs, and the tests read those
 * logs to see which icon or effect was asked for; clicks collects what the event handler receives.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.UserInfoModule
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.appbase.unifyconfig.config.MultiVideoLightItemData
import com.yy.appbase.unifyconfig.config.MultiVideoLightResource
import com.yy.base.imageloader.ImageLoader
import com.yy.hiyo.channel.base.SeatStatusUtils.MIC_CLOSE
import com.yy.hiyo.channel.base.SeatStatusUtils.MIC_FORBIDDEN
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.voice.base.bean.MicStatusBean
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper
import com.yy.hiyo.voice.base.channelvoice.IMultiVideoEventHandler
import com.yy.voice.R
import com.yy.voice.setUpHost
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.AvatarViewContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.LightEffectContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.MicViewContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.VideoLayoutContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MultiVideoManagerTest {
    /**
     * Uids passed to onVideoClick, in call order.
     */
    private val clicks = mutableListOf<Long>()
    private lateinit var root: FrameLayout
    private lateinit var manager: MultiVideoManager
    /**
     * Root's child count at the moment onReady fires; -1 means it has not fired.
     */
    private var readyChildren = -1

    @Before
    fun init() {
        setUpHost(100L)
        // Both profile lookups ignore their callback, so no profile answer changes any view unless
        // a test registers a different service, as emptyProfileAnswersLeaveTheViewsAsLaidOut does.
        ServiceManagerProxy.register(IUserInfoService::class.java, object : IUserInfoService {
            override fun getUserInfo(uid: Long, callback: com.yy.appbase.service.callback.OnProfileListCallback) {}
        })
        KvoModuleManager.register(UserInfoModule::class.java, object : UserInfoModule {
            override fun getUserInfo(uid: Long, callback: com.yy.appbase.service.callback.OnProfileCallback) {}
        })
        // The request log is shared state; clearing it keeps icon() from matching a request left
        // over from an earlier test.
        ImageLoader.imageRequests.clear()
        val app = RuntimeEnvironment.getApplication()
        root = FrameLayout(app)
        manager = MultiVideoManager(app)
        manager.init(root, null, object : IMultiVideoEventHandler {
            override fun onVideoClick(uid: Long) { clicks += uid }
            override fun getChannelId() = "cid"
        }, emptyList(), object : MultiVideoManager.ViewListener {
            override fun onReady() { readyChildren = root.childCount }
        })
    }

    /**
     * Direct children of the receiver, in index order.
     */
    private val ViewGroup.kids get() = (0 until childCount).map { getChildAt(it) }

    /**
     * Only uid and state vary; the other five constructor values are the same for every position.
     */
    private fun pos(uid: Long, state: Int = 0) = VideoPositionWrapper(uid, 1, 10, 20, 300, 400, state)

    /**
     * Returns the resource id of the newest image request aimed at the child with that id inside
     * view; last throws if there is none.
     */
    private fun icon(view: View, id: Int) = ImageLoader.imageRequests.last { it.view === view.findViewById<View>(id) }.resId

    @Test
    fun initStacksViewsThenMicViewsFollowStatusVolumeAndPause() {
        // Views are added only after the main looper runs.
        assertEquals(0, root.childCount)
        ShadowLooper.idleMainLooper()
        // onReady already sees all seven views, so it fires after they are all stacked.
        assertEquals(7, readyChildren)
        // The later tests index root by this order: 0 avatars, 1 and 2 mic containers, 3 and 4
        // frames, 5 video slots, 6 light effects.
        assertEquals(
            listOf(AvatarViewContainer::class, MicViewContainer::class, MicViewContainer::class, com.yy.base.memoryrecycle.views.YYFrameLayout::class,
                com.yy.base.memoryrecycle.views.YYFrameLayout::class, VideoLayoutContainer::class, LightEffectContainer::class),
            root.kids.map { it::class }
        )
        // Child 1 holds views with ivMic and seat icons; child 2 holds views with iv_mic and the
        // plain mic icons.
        val round = root.getChildAt(1) as ViewGroup
        val rect = root.getChildAt(2) as ViewGroup

        manager.updateMicStatus(arrayListOf(MicStatusBean(1, MIC_FORBIDDEN), MicStatusBean(2, MIC_CLOSE)))
        // The four entries in the first list fill child 2 with four views, and the two in the
        // second list fill child 1 with two.
        manager.updateLayouts(arrayListOf(pos(1), pos(2), pos(3), pos(100)), arrayListOf(pos(1), pos(2)))
        // Uid 1 is forbidden, so it keeps the mute icon even with volume. Uid 2 is closed and
        // shows the close icon. Uid 3 has volume and no mic status, so it shows the speak icon.
        manager.updateVolume(hashMapOf(1L to 1, 3L to 1))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(4, 2), listOf(rect.childCount, round.childCount))
        assertEquals(R.drawable.icon_mute_mic, icon(rect.getChildAt(0), R.id.iv_mic))
        assertEquals(R.drawable.icon_close_mic, icon(rect.getChildAt(1), R.id.iv_mic))
        assertEquals(R.drawable.icon_speak_mic, icon(rect.getChildAt(2), R.id.iv_mic))
        assertEquals(R.drawable.icon_seat_mute_mic, icon(round.getChildAt(0), R.id.ivMic))
        assertEquals(R.drawable.icon_seat_close_mic, icon(round.getChildAt(1), R.id.ivMic))

        // Every name is hidden except the one for uid 100, the same value passed to setUpHost.
        manager.hideMicView()
        ShadowLooper.idleMainLooper()
        val names = { rect.kids.map { it.findViewById<View>(R.id.tv_name).visibility } }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), names())
        manager.resumeMicView()
        ShadowLooper.idleMainLooper()
        assertEquals(List(4) { View.VISIBLE }, names())

        // Rect child 2 is uid 3 and round child 1 is uid 2, so the handler gets 3 and then 2.
        rect.getChildAt(2).performClick()
        round.getChildAt(1).performClick()
        assertEquals(listOf(3L, 2L), clicks)
    }

    @Test
    fun initAgainMovesTheViewsToTheNewContainer() {
        ShadowLooper.idleMainLooper()
        // After releaseViews, a second init with a new container and a null event handler rebuilds
        // all seven views there.
        manager.releaseViews()
        val other = FrameLayout(RuntimeEnvironment.getApplication())
        manager.init(other, null, null, emptyList(), object : MultiVideoManager.ViewListener { override fun onReady() {} })
        ShadowLooper.idleMainLooper()
        assertEquals(7, other.childCount)
    }

    @Test
    fun emptyProfileAnswersLeaveTheViewsAsLaidOut() {
        // Replaces the silent service from init with one that answers at once with an empty list.
        ServiceManagerProxy.register(IUserInfoService::class.java, object : IUserInfoService {
            override fun getUserInfo(uid: Long, callback: OnProfileListCallback) = callback.onUISuccess(emptyList())
        })
        ShadowLooper.idleMainLooper()
        // State 3 for uid 1 and one rect layout for uid 2. After the empty answers and
        // hideMicView, the avatar container (0) and the rect container (2) still hold one view
        // each.
        manager.updateVideoStatus(arrayListOf(pos(1, 3)))
        manager.updateLayouts(arrayListOf(pos(2)), arrayListOf())
        manager.hideMicView()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1, 1), listOf(0, 2).map { (root.getChildAt(it) as ViewGroup).childCount })
    }

    @Test
    fun avatarsSlotsLightEffectsAndPlayerViews() {
        ShadowLooper.idleMainLooper()
        // Two video statuses yield only one avatar view.
        manager.updateVideoStatus(arrayListOf(pos(1, 3), pos(2, 0)))
        // updateVideoPosition adds a slot tagged with the Long uid to container 5, and attachVideo
        // adds a view tagged "full6" to container 1.
        manager.updateVideoPosition(5, pos(5))
        manager.attachVideo(6, pos(6))
        ShadowLooper.idleMainLooper()
        assertEquals(1, (root.getChildAt(0) as ViewGroup).childCount)
        val slots = root.getChildAt(5) as ViewGroup
        assertEquals(listOf<Any>(5L), slots.kids.map { it.tag })
        assertEquals(1, (root.getChildAt(1) as ViewGroup).kids.count { it.tag == "full6" })
        // After setCurrentUid(5) and attachPreview(6), the slot for 5 and the full6 view are both
        // gone.
        manager.setCurrentUid(5)
        manager.attachPreview(6)
        ShadowLooper.idleMainLooper()
        assertEquals(0, slots.childCount)
        assertEquals(0, (root.getChildAt(1) as ViewGroup).kids.count { it.tag == "full6" })

        // The SVGA log is not cleared in init, so counts are taken relative to this baseline.
        val before = DyResLoader.svgaRequests.size
        val effect = { MultiVideoLightItemData(MultiVideoLightResource(md5 = "a")) }
        // Two effects with the same md5 give one request and one view in container 6. Once
        // stopPlayback runs, the same effect is requested again.
        manager.updateVideoData(effect())
        manager.updateVideoData(effect())
        ShadowLooper.idleMainLooper()
        assertEquals(1, DyResLoader.svgaRequests.size - before)
        assertEquals(1, (root.getChildAt(6) as ViewGroup).childCount)
        manager.stopPlayback()
        manager.updateVideoData(effect())
        ShadowLooper.idleMainLooper()
        assertEquals(2, DyResLoader.svgaRequests.size - before)

        // Preview and player views go into child 3 in creation order. getPlayerView returns the
        // same instance each time, and releasePreview detaches the preview once the looper runs.
        val micLayout = root.getChildAt(3)
        val preview = manager.createPreviewView()
        val player = manager.getPlayerView()
        assertSame(player, manager.getPlayerView())
        assertEquals(listOf<View>(preview, player), (micLayout as ViewGroup).kids)
        manager.releasePreview()
        ShadowLooper.idleMainLooper()
        assertNull(preview.parent)
    }
}
