/*
 * Drives the main screen under Robolectric against the suite's shared stub server. Each test opens
 * DQMainActivity with ads and the CP splash turned off, then reaches pages by selecting
 * bottom-navigation items and looking up fragments by their "f<position>" tags, the tag
 * FragmentStateAdapter gives its pages. Because answers arrive on background threads, every check
 * that needs server data polls with idleUntil from AppTest instead of asserting right away. When a
 * tap starts another activity, the test builds that activity from the recorded intent so that it
 * runs with the same extras.
 */
package com.prilador.lingsheng

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilador.lingsheng.adapter.RingAdapter
import com.prilador.lingsheng.databinding.ItemHomeItemTagLayoutBinding
import com.prilador.lingsheng.event.HomeFreshEvent
import com.prilador.lingsheng.ui.activity.DQLoginActivity
import com.prilador.lingsheng.ui.activity.DQMainActivity
import com.prilador.lingsheng.ui.activity.DQVIPShowActivity
import com.prilador.lingsheng.ui.fragment.DQMainFragment
import com.prilador.lingsheng.utils.UserInfoModel
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RingsTest : AppTest() {
    private lateinit var main: DQMainActivity
    /**
     * The controller is a field rather than a local so that
     * homeShowsBannerAndTabsThatMatchTheirPages can later pause, stop and destroy the same
     * activity it set up.
     */
    private val ctl = Robolectric.buildActivity(DQMainActivity::class.java)
    /**
     * Maps each home tab label to the first ring title its page is expected to list; the key set
     * also serves as the expected set of labels.
     */
    private val firstRing = mapOf("流行" to "晴天小调", "经典" to "老街记忆", "DJ" to "DJ 夜色", "搞笑" to "快接电话呀")

    @Before
    fun openMain() {
        AppConst.is_show_ad = false
        AppConst.splashInfoShowMainCP = false
        // Every media file reports a 600,000 ms duration with no preparation delay, so a tapped
        // ring can start playing in the music bar.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        main = ctl.setup().get()
    }

    private fun page(tabId: Int): View {
        main.binding.bottomNavigation.selectedItemId = tabId
        idleFor(100)
        // Maps a bottom item to its page position: test_1 is 0, test_3 is 1 and test_4 is 2; any
        // other id gives -1, no fragment "f-1" exists, and the !! throws.
        val pos = listOf(R.id.test_1, R.id.test_3, R.id.test_4).indexOf(tabId)
        return main.supportFragmentManager.findFragmentByTag("f$pos")!!.requireView()
    }

    private fun home(): DQMainFragment {
        page(R.id.test_3)
        val home = main.supportFragmentManager.findFragmentByTag("f1") as DQMainFragment
        // Four tabs and two banner children mean the server's categories and banners have both
        // reached the home page.
        idleUntil { home.binding.tabLayout.tabCount == 4 && home.binding.xbanner.childCount == 2 }
        return home
    }

    private fun ringPage(home: DQMainFragment, i: Int) =
        home.childFragmentManager.findFragmentByTag("f$i")!!.requireView() as RecyclerView

    /**
     * Reads only attached rows, so rows that are not laid out yet are missing from the list.
     */
    private fun titles(rv: RecyclerView) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvRingTitle).text.toString() }

    /**
     * Consumes the next started intent, so a tap must have started an activity first; with none,
     * intent.component throws.
     */
    private fun started(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The resource id the drawable was built from, which lets icons be compared with R.drawable
     * ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun homeShowsBannerAndTabsThatMatchTheirPages() {
        val home = home()
        val tabs = home.binding.tabLayout
        val labels = (0 until 4).map { (tabs.getTabAt(it)!!.customView!!.tag as ItemHomeItemTagLayoutBinding).tvHomeTag }
        assertEquals(firstRing.keys, labels.map { it.text.toString() }.toSet())
        tabs.getTabAt(2)!!.select()
        idleFor(1000)
        assertEquals(listOf(2), labels.indices.filter { labels[it].isSelected })
        // Each page's first title must match the map entry for the label at the same index, which
        // ties every tab to its own page.
        idleUntil { titles(ringPage(home, 2)).firstOrNull() == firstRing[labels[2].text] }
        home.binding.tvCrbt.performClick()
        // Tapping tvCrbt is expected to empty the tabs at once; the next wait shows that they come
        // back.
        assertEquals(0, tabs.tabCount)
        idleUntil { tabs.tabCount == 4 }
        // Holding the server's monitor makes any code that synchronizes on the same object wait
        // until the activity is destroyed, so the tvRing answer lands after the screen is gone;
        // the sleep and idle then let it be delivered.
        synchronized(server) {
            home.binding.tvRing.performClick()
            ctl.pause().stop().destroy()
        }
        Thread.sleep(500)
        idleFor(100)
    }

    @Test
    fun bannerOpensItsRingsAndSearchFindsRings() {
        val home = home()
        home.binding.xbanner.getChildAt(0).performClick()
        val banner = started(main)
        assertEquals("热门推荐", banner.findViewById<TextView>(R.id.tvTitle).text)
        idleUntil { titles(banner.findViewById(R.id.rvRings)) == listOf("晴天小调", "夏日微风", "星河入梦") }

        home.binding.llSearch.performClick()
        val search = started(main)
        val list = search.findViewById<RecyclerView>(R.id.rvRings)
        val go = search.findViewById<View>(R.id.btSearch)
        go.performClick()
        // An empty keyword is rejected with a toast before any search runs.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.etSearch).setText("林一")
        go.performClick()
        // "林一" is expected to match exactly two rings, and "没有这首" to match none, which shows the
        // empty view.
        idleUntil { titles(list) == listOf("晴天小调", "星河入梦") }
        search.findViewById<EditText>(R.id.etSearch).setText("没有这首")
        go.performClick()
        idleUntil { search.findViewById<View>(R.id.tvSearchEmpty).isShown && list.adapter!!.itemCount == 0 }
    }

    @Test
    fun tappedRingPlaysInTheMusicBar() {
        val home = home()
        val page = ringPage(home, 0)
        // At least two rows are needed, because btNext is later expected to move to rings[1].
        idleUntil { page.childCount > 1 }
        val rings = titles(page)
        page.getChildAt(0).performClick()
        val bar = home.binding.includeBottom
        idleFor(100)
        assertTrue(bar.root.isShown)
        assertEquals(rings[0], bar.tvMusic.text)
        assertEquals(R.drawable.icon_bar_pause, icon(bar.btPlay))
        bar.btPlay.performClick()
        assertEquals(R.drawable.icon_bar_play, icon(bar.btPlay))
        bar.btNext.performClick()
        idleFor(100)
        assertEquals(rings[1], bar.tvMusic.text)
        bar.root.performClick()
        assertEquals(rings[1], started(main).findViewById<TextView>(R.id.tvPlayTitle).text)
        bar.btDownload.performClick()
        // The toast text is "下载成功：" followed by the file path, so dropping the prefix leaves the
        // path, and the wait ends once that file holds more than 44 bytes.
        idleUntil { ShadowToast.getTextOfLatestToast()?.let { File(it.removePrefix("下载成功：")).length() > 44 } == true }
    }

    @Test
    fun rankAndMineTabsReloadOnTheirEvents() {
        val rank = page(R.id.test_1).findViewById<RecyclerView>(R.id.rvRings)
        idleUntil { titles(rank).firstOrNull() == "DJ 夜色" }
        (rank.adapter as RingAdapter).setData(emptyList())
        EventBus.getDefault().post(HomeFreshEvent(1))
        idleUntil { rank.adapter!!.itemCount == 9 }

        server.reset()
        val mine = page(R.id.test_4)
        val vip = mine.findViewById<TextView>(R.id.tvMineVip)
        // The sleep and idle give the mine page's load time to answer before the VIP text is read.
        Thread.sleep(300)
        idleFor(100)
        assertEquals("未开通会员", vip.text)
        // An empty expiry is sent, and HomeFreshEvent(2) is expected to refresh the mine page to
        // "VIP会员".
        server.setVip(AppConst.Android_Id, "")
        EventBus.getDefault().post(HomeFreshEvent(2))
        idleUntil { vip.text == "VIP会员" }
        server.reset()
        mine.findViewById<View>(R.id.tvMineName).performClick()
        assertTrue(started(main) is DQLoginActivity)
        mine.findViewById<View>(R.id.tvMineVipCentre).performClick()
        assertTrue(started(main) is DQVIPShowActivity)
    }

    @Test
    fun resumeOnANewDayResetsTheDayStamp() {
        // Sets the stamp two days back; after home() resumes, the stamp is expected to be 0 and
        // the current day to be today's local midnight, which is computed from LocalDate.now() in
        // the default zone.
        UserInfoModel.setEveryDayTime(System.currentTimeMillis() - 2 * 86_400_000L)
        home()
        assertEquals(0L, UserInfoModel.getEveryDayTime())
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(midnight, UserInfoModel.getCurrentDayTime())
    }
}
