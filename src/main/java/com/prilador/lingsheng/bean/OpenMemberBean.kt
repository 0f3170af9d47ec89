/*
 * One VIP product; isSelected is the selection that OpenMemberAdapter shows.
 */
package com.prilador.lingsheng.bean

class OpenMemberBean {
    var id: Int = 0
    var name: String = ""
    var costPrice: String = ""
    var currPrice: String = ""
    var isSelected: Boolean = false
}
