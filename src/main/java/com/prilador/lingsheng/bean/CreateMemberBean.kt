package com.prilador.lingsheng.bean

/** An order: the Alipay order string in body, or the fields of a WeChat pay request. */
class CreateMemberBean {
    var body: String = ""
    var appid: String = ""
    var partnerid: String = ""
    var prepayid: String = ""
    var packageValue: String = ""
    var noncestr: String = ""
    var timestamp: String = ""
    var sign: String = ""
}
