/*
 * Plain EventBus payloads with read-only fields; DQLoginActivity posts LoginEvent(true) on the
 * default bus.
 */
package com.prilador.lingsheng.event

class FunctionJLEvent(val type: Int)

class HomeFreshEvent(val type: Int)

class VipEvent(val isVip: Int)

class ActiveEvent(val isActive: Boolean, val source: Int)

class IpRiskEvent(val isRiskUser: Boolean)

class LoginEvent(val isLogin: Boolean)

class WXPayResultEvent(val isLogin: Boolean)
