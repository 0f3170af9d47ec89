/*
 * Tests the VIP screen against the stub server under a fresh random device id, so VIP state and
 * orders never mix between tests. Catch listens on EventBus for VipEvent values and for
 * LoginEvent(false); open() waits until that count rises, which marks the screen's user-info load
 * as done. Payments run through the Alipay and WeChat stubs, whose static flags decide the result
 * and are reset after each test together with the refused server calls. Rows of the product list
 * exist only because list() measures and lays out the RecyclerView by hand.
 */
package com.prilador.lingsheng

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.prilador.lingsheng.event.LoginEvent
import com.prilador.lingsheng.event.VipEvent
import com.prilador.lingsheng.ui.activity.DQLoginActivity
import com.prilador.lingsheng.ui.activity.DQVIPShowActivity
import com.prilador.lingsheng.ui.activity.DQWebViewActivity
import com.prilador.lingsheng.utils.UserInfoModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class VipTest : AppTest() {
    private val id = "vip-" + UUID.randomUUID()
    private lateinit var a: DQVIPShowActivity
    private val c = Catch()

    class Catch {
        val got = mutableListOf<Int>()
        // Counts LoginEvent(false) posts; open() uses a rise in this count as its signal that the
        // screen has loaded.
        var infos = 0
        @Subscribe fun on(e: VipEvent) { got += e.isVip }
        @Subscribe fun on(e: LoginEvent) { if (!e.isLogin) infos++ }
    }

    @Before fun fresh() {
        AppConst.Android_Id = id
        EventBus.getDefault().register(c)
    }

    @After fun restore() {
        PayTask.paid = false
        WXAPIFactory.paid = false
        AppConst.is_show_ad = false
        WXAPIFactory.lastReq = null
        server.refused.clear()
    }

    private fun open(type: Int = 1, products: Boolean = true) {
        val n = c.infos
        // Puts enter_type in the intent; agreementSkipAndBack opens types 1, 2 and 3 and expects
        // VipEvent values 1, 2, 3 in that order.
        val i = Intent(App.instance, DQVIPShowActivity::class.java).putExtra("enter_type", type)
        a = Robolectric.buildActivity(DQVIPShowActivity::class.java, i).setup().get()
        // With products false, only the LoginEvent signal is awaited, because a refused vipList
        // may never give the list an adapter.
        idleUntil { c.infos > n && (!products || list().adapter != null) }
    }

    private fun txt(v: Int) = a.findViewById<TextView>(v).text.toString()
    private fun tap(v: Int) = a.findViewById<View>(v).performClick()
    /**
     * Measures and lays out at exactly 2000 by 800 px on every call, so getChildAt finds the
     * product rows.
     */
    private fun list() = a.findViewById<RecyclerView>(R.id.recycleView).apply { measure(spec(2000), spec(800)); layout(0, 0, 2000, 800) }
    private fun spec(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
    private fun mark(v: Int) = shadowOf(a.findViewById<ImageView>(v).drawable).createdFromResId
    private fun toast(t: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.toString() == t }
    /**
     * Each payment tap comes after 1,100 ms of looper time, so repeated payments in one test are
     * spaced apart.
     */
    private fun pay() { idleFor(1100); tap(R.id.llPay) }

    @Test fun openingShowsUserAndProducts() {
        open()
        assertEquals("点击登录", txt(R.id.tvNickName))
        assertEquals(3, list().adapter!!.itemCount)
        // The first product starts selected, and its prices are "¥30.00" down to "¥18.00".
        assertTrue(list().getChildAt(0).isSelected)
        assertFalse(list().getChildAt(1).isSelected)
        assertEquals("¥30.00" to "¥18.00", txt(R.id.tvCostPrice) to txt(R.id.tvCurrPrice))
        // Pairs each expiry the server sends with the tips text expected after LoginEvent(true):
        // the first stamp shows a date, the second is expected to read as permanent, and an empty
        // expiry gives "会员已开通".
        for ((expiry, tips) in listOf("1893499200000" to "会员到期时间：2030-01-01", "7258161600000" to "永久会员", "" to "会员已开通")) {
            server.setVip(id, expiry)
            EventBus.getDefault().post(LoginEvent(true))
            idleUntil { txt(R.id.tvTips) == tips }
        }
    }

    @Test fun tapsSelectProductAndPayMethod() {
        open()
        list().getChildAt(1).performClick()
        assertFalse(list().getChildAt(0).isSelected)
        assertTrue(list().getChildAt(1).isSelected)
        assertEquals("¥198.00" to "¥98.00", txt(R.id.tvCostPrice) to txt(R.id.tvCurrPrice))
        assertEquals(R.drawable.icon_item_select, mark(R.id.ivWechatSelect))
        tap(R.id.llPayAlipay)
        assertEquals(R.drawable.icon_item_select, mark(R.id.ivAlipaySelect))
        assertEquals(R.drawable.icon_confirm_default, mark(R.id.ivWechatSelect))
    }

    @Test fun payWithAlipayAndWeChat() {
        open()
        tap(R.id.llPayAlipay)
        pay()
        toast("支付失败!")
        // A failed Alipay payment still leaves exactly one order, with payType "1".
        assertEquals("1", server.ordersOf(id).single().payType)
        PayTask.paid = true
        server.setVip(id, "")
        pay()
        toast("支付成功!")
        idleUntil { txt(R.id.tvTips) == "会员已开通" }
        server.setVip(id, null)
        tap(R.id.llPayWechat)
        WXAPIFactory.paid = true
        pay()
        idleUntil { WXAPIFactory.lastReq is PayReq }
        val req = WXAPIFactory.lastReq as PayReq
        // The WeChat request is expected to carry "wx" followed by the trade number of the latest
        // order as its prepayId.
        assertEquals("wx" + server.ordersOf(id).last().tradeNo, req.prepayId)
        assertTrue(req.checkArgs())
        // A null expiry is expected to make the screen fall back to "未开通".
        idleUntil { txt(R.id.tvTips) == "未开通" }
        server.refused.add("vipList")
        open(products = false)
        pay()
        assertEquals("暂无会员产品", ShadowToast.getTextOfLatestToast())
    }

    @Test fun agreementSkipAndBack() {
        open()
        tap(R.id.tvRight)
        val web = Robolectric.buildActivity(DQWebViewActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("file:///android_asset/vip_service.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvAgreement).visibility)
        // The back key is sent straight to the activity, which is expected to post VipEvent 1.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        AppConst.is_show_ad = true
        open(2)
        // tvAgreement shows only when ads are on, as in the open(2) that follows the earlier GONE
        // check.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvAgreement).visibility)
        tap(R.id.tvAgreement)
        assertTrue(a.isFinishing)
        open(3)
        tap(R.id.ivBack)
        assertTrue(a.isFinishing)
        assertEquals(listOf(1, 2, 3), c.got)
    }

    @Test fun loginFromVipScreen() {
        open()
        for (v in listOf(R.id.ivAvatar, R.id.llNickName, R.id.tvTips)) {
            tap(v)
            assertEquals(DQLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        val login = Robolectric.buildActivity(DQLoginActivity::class.java).setup().get()
        server.refused.add("wxLogin")
        login.findViewById<View>(R.id.tvWxLogin).performClick()
        toast("登录失败")
        assertFalse(login.isFinishing)
        server.refused.clear()
        // Looper time is moved on before the second tap, so the retry is not taken straight after
        // the failed attempt.
        idleFor(600)
        login.findViewById<View>(R.id.tvWxLogin).performClick()
        idleUntil { login.isFinishing }
        assertTrue(UserInfoModel.getIsLogIn())
        idleUntil { txt(R.id.tvNickName).startsWith("微信用户") }
        // The new screen is built and destroyed while the server's monitor is held, so any code
        // synchronizing on the same object answers only after destroy.
        synchronized(server) { a = Robolectric.buildActivity(DQVIPShowActivity::class.java).setup().destroy().get() }
        idleUntil { txt(R.id.tvNickName).startsWith("微信用户") }
    }
}
