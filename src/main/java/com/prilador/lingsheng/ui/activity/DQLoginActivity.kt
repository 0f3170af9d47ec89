/*
 * Sends a WeChat auth request through the open SDK, with this activity as the event handler.
 * onResp takes the auth code and gives it to GetHttpDataUtil.wxLogin. On success it stores the
 * login flag, nickname and avatar url in UserInfoModel before telling others.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.bean.UserInfoWXBean
import com.prilador.lingsheng.event.LoginEvent
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.UserInfoModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat login: the auth code goes to the backend; a logged-in answer posts LoginEvent(true) and closes. */
class DQLoginActivity : BaseActivity(), IWXAPIEventHandler {

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, DQLoginActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        view.findViewById<View>(R.id.tvWxLogin).thrillClickListener {
            val req = SendAuth.Req().apply {
                // The scope asks WeChat for user info, not just identity; state is a fixed string
                // sent along with the request.
                scope = "snsapi_userinfo"
                state = "lingsheng_login"
            }
            // sendReq returns false when the request cannot be handed to WeChat, and that shows
            // the failure toast at once. A fresh API object is created on every tap.
            if (!WXAPIFactory.createWXAPI(this, AppConst.WX_APP_ID, this).sendReq(req)) fail()
        }
    }

    override fun onResp(resp: BaseResp) {
        // A response that is not a SendAuth.Resp leaves code null and so ends in fail below.
        val code = (resp as? SendAuth.Resp)?.code
        // A response arriving after the page is destroyed is dropped without any toast.
        if (isDestroyed) return
        // An errCode of 0 means the SDK reports success. A denied or cancelled auth, or an empty
        // code, shows the failure toast instead.
        if (resp.errCode != 0 || code.isNullOrEmpty()) return fail()
        GetHttpDataUtil.wxLogin(code, object : GetHttpDataUtil.OnSuccessAndFaultListener {
            override fun onSuccess(t: Any) {
                // The cast requires wxLogin to answer with a UserInfoWXBean.
                val data = t as UserInfoWXBean
                UserInfoModel.setIsLogIn(true)
                UserInfoModel.setNichName(data.nickname)
                UserInfoModel.setHeadImgUrl(data.headImgUrl)
                // Posted before finish, so subscribers hear about the login while this page is
                // still open.
                EventBus.getDefault().post(LoginEvent(true))
                finish()
            }

            override fun onFault() = fail()
        })
    }

    /**
     * Only a toast; the page stays open so the user can try again.
     */
    private fun fail() {
        ToastUtils.show("登录失败")
    }
}
