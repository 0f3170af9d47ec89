/*
 * Runs the membership purchase screen. It loads membership products into a horizontal list, lets
 * the user pick one product and a payment method, then creates an order through GetHttpDataUtil
 * and hands the result to PayHelper for Alipay or WeChat Pay. User state is fetched from the
 * server, stored in UserInfoModel, and drawn into the nickname, avatar and membership tip.
 * EventBus registration in initView is paired with unregistration in onDestroy, and login or
 * payment-result events trigger a fresh user-info fetch. Leaving while not a member posts a
 * VipEvent carrying the enter_type the screen was opened with.
 */
package com.prilador.lingsheng.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.adapter.OpenMemberAdapter
import com.prilador.lingsheng.adapter.base.ItemClickListener
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.bean.CreateMemberBean
import com.prilador.lingsheng.bean.OpenMemberBean
import com.prilador.lingsheng.bean.UserInfoWXBean
import com.prilador.lingsheng.databinding.ActivityVipBinding
import com.prilador.lingsheng.event.LoginEvent
import com.prilador.lingsheng.event.VipEvent
import com.prilador.lingsheng.event.WXPayResultEvent
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.utils.AntiRepeatClickUtils
import com.prilador.lingsheng.utils.DateUtils
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.PayHelper
import com.prilador.lingsheng.utils.UserInfoModel
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DQVIPShowActivity : BaseActivity() {

    companion object {
        /**
         * enter_type defaults to 1. The value 2, together with AppConst.is_show_ad and a
         * non-member user, is the only case that shows tvAgreement in initView.
         */
        fun forward(context: Context, enter_type: Int = 1) {
            val intent = Intent(context, DQVIPShowActivity::class.java)
            intent.putExtra("enter_type", enter_type)
            context.startActivity(intent)
        }
    }

    lateinit var binding : ActivityVipBinding
    /**
     * Created on first access and bound to the same memberList instance, so getShopList must
     * change that list in place with clear and addAll rather than assign a new list, or the
     * adapter would keep showing the old one.
     */
    val mAdapter: OpenMemberAdapter by lazy { OpenMemberAdapter(this, R.layout.item_vip, memberList) }

    private var memberList = ArrayList<OpenMemberBean>()

    /**
     * 2 selects WeChat and 1 selects Alipay. The value is sent as a string to vipOrderCreatePay
     * and compared with "1" when the order returns.
     */
    var paymentType = 2

    var enter_type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        binding = ActivityVipBinding.bind(contentView)
        // The subscribers onMessageVideoEvent and onMessageLogInEvent receive events only between
        // this call and the unregister in onDestroy.
        EventBus.getDefault().register(this)

        enter_type = intent.getIntExtra("enter_type", 1)

        // Matches the hardware back handling in onKeyDown: a VipEvent is posted only for
        // non-members, then the screen closes.
        binding.toolbar.ivBack.thrillClickListener {
            if (!UserInfoModel.getIsVip()){
                EventBus.getDefault().post(VipEvent(enter_type))
            }
            finish()
        }
        binding.toolbar.ivBack.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.white)))

        binding.toolbar.tvTitle.text = "会员中心"
        binding.toolbar.tvTitle.setTextColor(getColor(R.color.white))

        binding.toolbar.tvRight.visibility = View.VISIBLE
        binding.toolbar.tvRight.text = "服务协议"
        binding.toolbar.tvRight.setTextColor(getColor(R.color.white))
        binding.toolbar.tvRight.setOnClickListener {
             DQWebViewActivity.forward(this@DQVIPShowActivity,"file:///android_asset/vip_service.html", "会员服务")
        }
        if (AppConst.is_show_ad && !UserInfoModel.getIsVip() && enter_type == 2){
            binding.tvAgreement.visibility = View.VISIBLE
        }else{
            binding.tvAgreement.visibility=View.GONE
        }
        // Unlike the back paths, this posts VipEvent without checking membership.
        binding.tvAgreement.setOnClickListener {
            EventBus.getDefault().post(VipEvent(enter_type))
            finish()
        }
        // Asynchronous; nickname, avatar and tip are filled in only when the response arrives.
        getUserInfo()

        //中划线
        binding.tvCostPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Draws the initial payment choice, which is WeChat because paymentType starts at 2.
        upViewPay()
        binding.llPayWechat.setOnClickListener {
            paymentType = 2
            upViewPay()
        }
        binding.llPayAlipay.setOnClickListener {
            paymentType = 1
            upViewPay()
        }

        getShopList()

        // Marks exactly the tapped item as selected by equality, redraws the list and shows that
        // item's prices. createMember later finds the product through this isSelected flag.
        mAdapter.setItemClickListener(object : ItemClickListener<OpenMemberBean> {
            override fun click(i: Int, data: OpenMemberBean) {
                if (memberList.size > 0) {
                    for (item in memberList) {
                        item.isSelected = item == data
                    }
                    mAdapter.notifyDataSetChanged()
                }
                binding.tvCostPrice.text = "¥" + data.costPrice
                binding.tvCurrPrice.text = "¥" + data.currPrice
            }
        })

        //支付
        binding.llPay.setOnClickListener {
             // createMember runs only when isFastClick returns true, so rapid repeated taps do not
             // create several orders.
             if(AntiRepeatClickUtils.isFastClick()){
                 createMember()
             }
        }
        // The avatar, nickname and tip areas open login only for a logged-out user; once logged
        // in, taps on them do nothing.
        binding.ivAvatar.setOnClickListener {
            if (!UserInfoModel.getIsLogIn()){
                DQLoginActivity.forward(this@DQVIPShowActivity)
            }
        }
        binding.llNickName.setOnClickListener {
            if (!UserInfoModel.getIsLogIn()){
                DQLoginActivity.forward(this@DQVIPShowActivity)
            }
        }
        binding.tvTips.setOnClickListener {
            if (!UserInfoModel.getIsLogIn()){
                DQLoginActivity.forward(this@DQVIPShowActivity)
            }
        }
    }


    /**
     * Finds the selected product and requests an order for it. If more than one item were flagged,
     * the last one wins. If nothing is selected, bean stays a fresh OpenMemberBean, and the id > 0
     * check decides whether to order or show the "please choose" toast. An empty list shows the
     * "no products" toast without any request.
     */
    @SuppressLint("SuspiciousIndentation")
    fun createMember(){
        var bean = OpenMemberBean()
        if (memberList.size > 0) {
            for (i in 0 until memberList.size) {
               if (memberList[i].isSelected) {
                    memberList[i].isSelected = true
                    bean = memberList[i]
                }
            }
            if (bean.id > 0) {
                val payType = paymentType.toString()
                GetHttpDataUtil.vipOrderCreatePay(bean.id.toString(), payType, object : GetHttpDataUtil.OnSuccessAndFaultListener {
                    override fun onSuccess(t: Any) {

                        val data = (t as CreateMemberBean)
                        // "1" means Alipay, which needs the order string in body and passes it to
                        // toPay; an empty body only shows a toast. Any other type hands the whole
                        // CreateMemberBean to PayHelper.WexPay.
                        if (payType == "1") {
                            val aliPayStr =  data.body
                            if (!TextUtils.isEmpty(aliPayStr)) {
                                toPay(aliPayStr)
                            } else {
                                ToastUtils.show("未返回订单信息")
                            }
                        } else {
                            PayHelper.getInstance().WexPay(data)
                        }
                    }

                    // A failed order request leaves the screen unchanged.
                    override fun onFault() {

                    }

                })
            }else {
                ToastUtils.show("请选择会员产品")
            }
        }else {
            ToastUtils.show("暂无会员产品")
        }
    }

    /**
     * 支付宝支付
     */
    fun toPay(order: String) {
        // On success the user info is fetched again, so the tip text switches to the new
        // membership state.
        PayHelper.getInstance().AliPay(this, order)
        PayHelper.getInstance().setIPayListener(object : PayHelper.IPayListener {
            override fun onSuccess() {
                ToastUtils.show("支付成功!")
                getUserInfo()
            }

            override fun onFail() {
                ToastUtils.show("支付失败!")
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is intercepted, and only to post VipEvent for non-members. super still
        // handles the key, so the screen closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!UserInfoModel.getIsVip()){
                EventBus.getDefault().post(VipEvent(enter_type))
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fetches the user record, converts "1" flags to booleans (an empty or other value means
     * false), stores them in UserInfoModel, and then redraws the header from those stored values.
     */
    fun getUserInfo(){
        GetHttpDataUtil.getUserInfo(object : GetHttpDataUtil.OnSuccessAndFaultListener {
            override fun onSuccess(t: Any) {
                val data = (t as UserInfoWXBean)
                UserInfoModel.setIsLogIn(
                    if (TextUtils.isEmpty(data.wxLoginStatus)) false else {
                        data.wxLoginStatus == "1"
                    }
                )
                UserInfoModel.setIsVip(
                    if (TextUtils.isEmpty(data.isVip)) false else {
                        (data.isVip == "1")
                    }
                )
                // Nickname and avatar are kept only for a logged-in user. Otherwise both are
                // cleared and the nickname area invites the user to log in.
                if (UserInfoModel.getIsLogIn()){
                    UserInfoModel.setNichName(
                        if (TextUtils.isEmpty(data.nickname)) "" else {
                            data.nickname
                        }
                    )
                    UserInfoModel.setHeadImgUrl(
                        if (TextUtils.isEmpty(data.headImgUrl)) "" else {
                            data.headImgUrl
                        }
                    )
                    binding.tvNickName.text = UserInfoModel.getNichName()
                }else{
                    UserInfoModel.setNichName("")
                    UserInfoModel.setHeadImgUrl("")
                    binding.tvNickName.text = "点击登录"
                }

                UserInfoModel.setUserVipId(
                    if (TextUtils.isEmpty(data.userVipId)) "" else {
                        data.userVipId
                    }
                )
                // An empty avatar URL falls back to the app logo. Glide is started only while the
                // activity is alive, because this callback can arrive after it has been destroyed.
                if (TextUtils.isEmpty(UserInfoModel.getHeadImgUrl())) {
                    binding.ivAvatar.setAltImageResource(R.drawable.icon_app_logo)
                } else if (!isDestroyed) {
                    Glide.with(this@DQVIPShowActivity).load(UserInfoModel.getHeadImgUrl()).into(binding.ivAvatar)
                }
                if (UserInfoModel.getIsVip()) {
                    // An empty expiryTime is replaced by 0 only so the call has a value; in that
                    // case the result is ignored and the tip reads "membership opened".
                    val s = DateUtils.getDateString(if (TextUtils.isEmpty(data.expiryTime)) 0L else data.expiryTime.toLong())
                    if (!TextUtils.isEmpty(data.expiryTime)){
                        // The formatted date is split on "-". With at least three parts and a
                        // first part above 2100, the tip shows permanent membership; otherwise it
                        // shows the expiry string. With fewer than three parts, the tip keeps its
                        // previous text.
                        val times = s.split("-")
                        if (times.size > 2) {
                            if (times[0].toInt() > 2100) {
                                binding.tvTips.text = "永久会员"
                            } else {
                                binding.tvTips.text = "会员到期时间：" + s
                            }
                        }
                    }else{
                        binding.tvTips.text = "会员已开通"
                    }
                }else{
                    binding.tvTips.text = "未开通"
                }

                // Posted with false, so this activity's own onMessageLogInEvent ignores it and the
                // fetch does not loop.
                EventBus.getDefault().post(LoginEvent(false))
            }

            override fun onFault() {

            }

        })
    }

    /**
     * Refreshes user info only when the event's isLogin flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(t: WXPayResultEvent) {
        if (t.isLogin){
            getUserInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only 2 highlights WeChat; any other value highlights Alipay.
     */
    fun upViewPay() {
        if (paymentType == 2) {
            //微信支付
            binding.ivAlipaySelect.setImageResource(R.drawable.icon_confirm_default)
            binding.ivWechatSelect.setImageResource(R.drawable.icon_item_select)
        } else {
            binding.ivWechatSelect.setImageResource(R.drawable.icon_confirm_default)
            binding.ivAlipaySelect.setImageResource(R.drawable.icon_item_select)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageLogInEvent(t: LoginEvent) {
        if (t.isLogin){
            getUserInfo()
        }
    }

    /**
     * Lays the content under the status bar, which is why the toolbar icon and texts are tinted
     * white in initView.
     */
    override fun initStatus() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .init()
    }

    /**
     * Replaces the product list in place, selects index 0 and shows its prices. For example, with
     * three products, index 0 is selected and indices 1 and 2 are not. An empty response leaves
     * the prices untouched and nothing selected, so createMember then reports no products.
     */
    fun getShopList(){
        GetHttpDataUtil.getVIPShopList(object : GetHttpDataUtil.OnSuccessAndFaultListener {
            override fun onSuccess(t: Any) {
                memberList.clear()
                // Assumes the response is a list of OpenMemberBean; a different type would throw
                // here.
                memberList.addAll(t as ArrayList<OpenMemberBean>)
                val lastIndex = memberList.size - 1
                if (lastIndex >= 0) {
                    for (i in 0..lastIndex) {
                        if(i == 0){
                            binding.tvCostPrice.text = "¥" + memberList[i].costPrice
                            binding.tvCurrPrice.text = "¥" + memberList[i].currPrice
                        }
                        memberList[i].isSelected = i == 0
                    }
                }
                // The layout manager and adapter are attached again on every successful load; the
                // adapter keeps the same list instance.
                binding.recycleView.layoutManager = LinearLayoutManager(this@DQVIPShowActivity, LinearLayoutManager.HORIZONTAL, false)
                binding.recycleView.adapter = mAdapter
                mAdapter.notifyDataSetChanged()
            }

            // A failed load leaves the list empty or unchanged.
            override fun onFault() {

            }

        })
    }
}
