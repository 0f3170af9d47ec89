/*
 * Every field is a string defaulting to empty; DQLoginActivity reads only nickname and headImgUrl.
 */
package com.prilador.lingsheng.bean

class UserInfoWXBean {
    var wxLoginStatus: String = ""
    var isVip: String = ""
    var nickname: String = ""
    var headImgUrl: String = ""
    var userVipId: String = ""
    var expiryTime: String = ""
}
