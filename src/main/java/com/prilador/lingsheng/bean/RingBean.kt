package com.prilador.lingsheng.bean

/** One ring of a list: its audio and image are urls on the server. */
class RingBean {
    var id: String = ""
    var title: String = ""
    var singer: String = ""
    var url: String = ""
    var img: String = ""
}
