// Stand-in for the WeChat OpenSDK api (not served; sign-in and pay are not rebuilt): a login answers a fresh
// auth code, a pay answers cancelled (-2) unless a test sets [WXAPIFactory.paid]. Answers reach the handler given
// at creation, on the main looper.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.UUID

interface IWXAPIEventHandler {
    fun onResp(resp: BaseResp)
}

interface IWXAPI {
    /** Sends [req] to WeChat; false (and no answer) when the request is malformed. */
    fun sendReq(req: BaseReq): Boolean
}

object WXAPIFactory {
    @VisibleForTesting
    var paid = false

    /** The last request WeChat accepted. */
    @VisibleForTesting
    var lastReq: BaseReq? = null

    fun createWXAPI(context: Context, appId: String, handler: IWXAPIEventHandler): IWXAPI = object : IWXAPI {
        override fun sendReq(req: BaseReq): Boolean {
            if (appId.isEmpty() || !req.checkArgs()) return false
            val resp = when (req) {
                is SendAuth.Req -> SendAuth.Resp().apply {
                    code = UUID.randomUUID().toString().replace("-", "")
                    state = req.state
                }
                is PayReq -> BaseResp().apply { errCode = if (paid) 0 else -2 }
                else -> return false
            }
            lastReq = req
            Handler(Looper.getMainLooper()).post { handler.onResp(resp) }
            return true
        }
    }
}
