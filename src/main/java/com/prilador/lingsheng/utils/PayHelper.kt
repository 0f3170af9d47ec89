package com.prilador.lingsheng.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.prilador.lingsheng.App
import com.prilador.lingsheng.bean.CreateMemberBean
import com.prilador.lingsheng.event.WXPayResultEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import kotlin.concurrent.thread

/** Alipay and WeChat Pay for the VIP orders. */
class PayHelper private constructor() {

    interface IPayListener {
        fun onSuccess()
        fun onFail()
    }

    private var listener: IPayListener? = null

    private val wxHandler = object : IWXAPIEventHandler {
        override fun onResp(resp: BaseResp) {
            EventBus.getDefault().post(WXPayResultEvent(resp.errCode == 0))
        }
    }

    fun setIPayListener(l: IPayListener) {
        listener = l
    }

    /** Pays [order] off the main thread; the listener set by the time it answers hears it on the main thread. */
    fun AliPay(activity: Activity, order: String) {
        thread {
            val paid = PayTask(activity).payV2(order, true)["resultStatus"] == "9000"
            Handler(Looper.getMainLooper()).post {
                if (paid) listener?.onSuccess() else listener?.onFail()
            }
        }
    }

    /** Sends the order's WeChat pay request; its answer posts WXPayResultEvent(paid). */
    fun WexPay(bean: CreateMemberBean) {
        val req = PayReq().apply {
            appId = bean.appid
            partnerId = bean.partnerid
            prepayId = bean.prepayid
            packageValue = bean.packageValue
            nonceStr = bean.noncestr
            timeStamp = bean.timestamp
            sign = bean.sign
        }
        if (!WXAPIFactory.createWXAPI(App.instance, bean.appid, wxHandler).sendReq(req)) {
            EventBus.getDefault().post(WXPayResultEvent(false))
        }
    }

    companion object {
        private val helper by lazy { PayHelper() }

        fun getInstance() = helper
    }
}
