/*
 * Keeps the user's first-visit flags, VIP and login state, profile strings, ids, ad and channel
 * switches and two day times in the app's preferences. Each private property delegates to a
 * SharedPreferencesDelegate built by pref from a key and a default, and the default's type fixes
 * the stored type: Boolean, String or Long. Other code reads and writes them only through the
 * public get/set pairs, and UserInfoModel holds no fields besides these delegates.
 */
package com.prilador.lingsheng.utils

import com.prilador.lingsheng.App

/** The user's state, kept in the app's preferences. */
object UserInfoModel {
    /**
     * The application is passed as a lambda, not a value, so App.instance is read only when the
     * delegate calls it, not when UserInfoModel is first touched.
     */
    private fun <T> pref(default: T, key: String) = SharedPreferencesDelegate({ App.instance }, default, key)

    /**
     * The key strings, not the property names, pick the stored entries, so changing a key reads a
     * different entry that starts at its default.
     */
    private var isFirstTimePref by pref(true, "IS_FIRST_TIME")
    private var isFirstNormalPref by pref(true, "IS_FIRST_NORMAL")
    private var isFirstVipPref by pref(true, "IS_FIRST_VIP")
    private var isVipPref by pref(false, "IS_VIP")
    private var isLogInPref by pref(false, "IS_LOG_IN")
    private var nichNamePref by pref("", "NICH_NAME")
    private var headImgUrlPref by pref("", "HEAD_IMG_URL")
    private var userVipIdPref by pref("", "USER_VIP_ID")
    private var everyDayTimePref by pref(0L, "EVERY_DAY_TIME")
    private var currentDayTimePref by pref(0L, "CURRENT_DAY_TIME")
    private var djidPref by pref("", "DJID")
    private var riseIdPref by pref("", "RISE_ID")
    private var isShowAdPref by pref(false, "IS_SHOW_AD")
    private var isCheckFlagPref by pref(false, "IS_CHECK_FLAG")
    /**
     * Despite its name this one is a String, and it is empty until set.
     */
    private var isWhiteListStatePref by pref("", "IS_WHITE_LIST_STATE")
    /**
     * A String defaulting to "0", not a number, so callers compare text.
     */
    private var isCurrChannelPref by pref("0", "IS_CURR_CHANNEL")

    /**
     * Each getter and setter goes straight through its delegate, with no copy kept here, so a
     * value set anywhere is seen by the next get.
     */
    fun getIsFirstTime() = isFirstTimePref
    fun setIsFirstTime(value: Boolean) { isFirstTimePref = value }
    fun getIsFirstNormal() = isFirstNormalPref
    fun setIsFirstNormal(value: Boolean) { isFirstNormalPref = value }
    fun getIsFirstVip() = isFirstVipPref
    fun setIsFirstVip(value: Boolean) { isFirstVipPref = value }
    fun getIsVip() = isVipPref
    fun setIsVip(value: Boolean) { isVipPref = value }
    fun getIsLogIn() = isLogInPref
    fun setIsLogIn(value: Boolean) { isLogInPref = value }
    fun getNichName() = nichNamePref
    fun setNichName(value: String) { nichNamePref = value }
    fun getHeadImgUrl() = headImgUrlPref
    fun setHeadImgUrl(value: String) { headImgUrlPref = value }
    fun getUserVipId() = userVipIdPref
    fun setUserVipId(value: String) { userVipIdPref = value }
    fun getEveryDayTime() = everyDayTimePref
    fun setEveryDayTime(value: Long) { everyDayTimePref = value }
    fun getCurrentDayTime() = currentDayTimePref
    fun setCurrentDayTime(value: Long) { currentDayTimePref = value }
    fun getDjid() = djidPref
    fun setDjid(value: String) { djidPref = value }
    fun getRiseId() = riseIdPref
    fun setRiseId(value: String) { riseIdPref = value }
    fun getIsShowAd() = isShowAdPref
    fun setIsShowAd(value: Boolean) { isShowAdPref = value }
    fun getIsCheckFlag() = isCheckFlagPref
    fun setIsCheckFlag(value: Boolean) { isCheckFlagPref = value }
    fun getIsWhiteListState() = isWhiteListStatePref
    fun setIsWhiteListState(value: String) { isWhiteListStatePref = value }
    fun getIsCurrChannel() = isCurrChannelPref
    fun setIsCurrChannel(value: String) { isCurrChannelPref = value }
}
