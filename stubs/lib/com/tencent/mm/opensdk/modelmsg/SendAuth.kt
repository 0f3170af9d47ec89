// Stand-in for the WeChat OpenSDK's login request (not served; sign-in is not rebuilt).
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth {
    class Req : BaseReq() {
        var scope = ""
        var state = ""
        override fun checkArgs() = scope.isNotEmpty()
    }

    /** The answer to a login: [code] is the auth code the app's backend exchanges for the user. */
    class Resp : BaseResp() {
        var code = ""
        var state = ""
    }
}
