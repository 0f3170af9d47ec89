// Stand-in for the WeChat OpenSDK's pay request (not served; billing is not rebuilt).
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.modelbase.BaseReq

class PayReq : BaseReq() {
    var appId = ""
    var partnerId = ""
    var prepayId = ""
    var packageValue = ""
    var nonceStr = ""
    var timeStamp = ""
    var sign = ""

    override fun checkArgs() =
        listOf(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign).none { it.isEmpty() }
}
