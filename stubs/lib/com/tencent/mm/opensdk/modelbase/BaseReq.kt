// Stand-in for the WeChat OpenSDK's request/answer bases (not served; sign-in and pay are not rebuilt).
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    /** False when a field the request needs is missing: the api then refuses to send it. */
    abstract fun checkArgs(): Boolean
}

/** errCode: 0 done, -2 cancelled by the user. */
open class BaseResp {
    var errCode = 0
}
