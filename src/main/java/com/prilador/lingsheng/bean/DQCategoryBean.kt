/*
 * Two-level category data: groups with an id, a name and entries, each entry holding a name,
 * targetid and simg.
 */
package com.prilador.lingsheng.bean

class DQCategoryBean {
    var cols: List<ColsBeanX> = emptyList()

    class ColsBeanX {
        var id: Int = 0
        var name: String = ""
        var cols: List<ColsBean> = emptyList()

        class ColsBean {
            var name: String = ""
            var targetid: String = ""
            var simg: String = ""
        }
    }
}
