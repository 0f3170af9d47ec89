/*
 * Holds the app's fixed settings and its process-wide mutable state in one singleton object. The
 * const values are fixed: service addresses, SDK and channel keys, ad slot IDs, ad type and report
 * codes, scene keys and agreement URLs. The var fields are shared flags, counters and device
 * readings that any code can read and write through AppConst. They live as long as the process and
 * start again from the defaults shown here after a restart. Nothing in the object controls which
 * caller writes a field or in what order.
 */
package com.prilador.lingsheng

import android.Manifest
import kotlin.jvm.JvmField

/**
 *Description:常量
 */
object AppConst {

    /**
     * Because this is const, it can be used in annotations and in other constant expressions, and
     * it cannot be reassigned.
     */
    const val TAG = "ad_log"

    /*********************微信******************************/
    const val WX_APP_ID = "YOUR_WX_APP_ID"                              //微信ID

    /*********************后台接口地址***********************************/
    const val BASE_URL = "https://api.ringtone.example"
    const val PATH_SEGMENTS_URL = "/dj-tools-api/"
    const val request_url = BASE_URL + PATH_SEGMENTS_URL

    /*********************广告ID******************************************/
    const val Ad_ID = "YOUR_AD_APP_ID"                                    //广告上报渠道Id
    const val CHANNEL = "VIVO"                                     //SDK 渠道值
    const val Ad_APPLOG_ID = ""                   //广告日志上报Id
    const val UM_ID = ""
    const val RING_ID = "YOUR_RING_APP_ID"                                     //铃声SDKId
    const val RING_CHANNEL = "YOUR_RING_CHANNEL_KEY"                          //铃声SDK 渠道值
    const val VIDEO_ID = "YOUR_VIDEO_APP_ID"                                   //视频SDKId
    const val VIDEO_CHANNEL = "YOUR_VIDEO_CHANNEL_KEY"                          //视频SDK 渠道值

    /**
     * These ad type codes are Strings, not Ints, so any comparison must be against "0", "1" or "2"
     * as text.
     */
    const val AD_TYPE_XINXILIU = "0"                                //广告类型：信息流
    const val AD_TYPE_QUANPING = "1"                                //广告类型：全屏
    const val AD_TYPE_CHAPING = "2"                                 //广告类型：插屏

    /*******************************广点通*************************************************/
    @JvmField
    var adsFlag = 0      ///广告样式
    @JvmField
    var adsJLFlag = 0
    /**
     * Slot IDs are kept as Strings, so they go to callers as text and are never used in
     * arithmetic.
     */
    const val GMCPAd_ID_IN = "103552324"                           //普通信息流广告
    const val GMCPAd_TWO_ID_IN = "103551759"                       //第二次进入应用
    const val GMCPAd_THREE_ID_IN = "103551478"                    //第三次进入应用
    const val GMCPAd_FOUR_ID_IN = "103550692"                     //第四次进入应用
    const val GMRDAd_ID_IN = "103550795"                          //激励视频广告
    const val GMRDAd_ID_IN_TWO = "103552229"                      //播玩时段激励视频广告
    const val GMDDAd_ID = "892040085"                           //进入二维码应用识别页激励视频广告
    const val GMSPAd_ID = "103552325"                              //开屏广告
    const val GMDDAd_TWO_ID = "892040087"                      //进入历史记录页激励视频广告
    const val GMSPAd_TWO_ID = "103552615"                         //进入安装页激励视频广告

    const val FEEDSIMPLE_ID_ONE = "103552230"                           //简单信息流广告
    const val FEEDSIMPLE_ID_TWO = "103552416"                           //简单信息流广告
    const val FEEDSIMPLE_ID_THREE = "103552616"                         //简单信息流广告

    /******************************基础配置******************************************************/
    @JvmField
    var freshData: Boolean = false                                    //标记刷新首页数据
    var isLogin = false                                                 //是否登录
    var is_install = false                                              //是否通过本应用安装
    var is_ban_status = false                                              //是否真机
    var is_lockSwitch = false                                              //是否开启
    var isCreate = false
    var isFront = false                                                 //是否处于前台
    var splashInfoShowMainCP = false
    var installShowActivityisShow = false
    @JvmField
    var moreDialogIsShow = false                                        //更多弹窗是否展示
    @JvmField
    var isOnStart = false                                               //取消创建更多
    @JvmField
    var showAdHeadTitle = ""                                            //广告标题
    var myInstallReferrer = ""                                          //标记
    @JvmField
    var loadSimpleOneOrTwoOrThree = 1                                 //加载第几个简单信息流
    /**
     * These IDs are Strings that default to "0", so they can be sent as text without conversion.
     */
    var adChainId = "0"                                                 //广点通Id
    var sceneDetail = "0"                                               //场景详情
    @JvmField
    var adsTabFlag = 0                                                //当前Tab

    var is_curr_channel = "0"                                           //当前渠道
    var showCallUp = true                                               //广告加载前的弹窗
    var isSuspendedBoolen = true                                        //是否是悬浮球切换
    var isStopped = false                                                //是否处于扫描状态
    var isStopBoolen = false                                                //是否暂停
    var continueWPAD = true                                                //继续吧
    var is_motivationVideo = false                                         //是否激励视频
    var is_AppWidgetBean = false                                          //标记是否AppWidget
    var is_adDelay = false                                          // 广告是否延迟点击

    /********************************音频***********************************************/
    var is_show_ad = false                                                //是否显示广告

    /*****************************上报**************************************************/
    const val REPORT_TYPE_SHOW = 0                                      //展示
    const val REPORT_TYPE_CLICK = 1                                     //点击
    const val REPORT_TYPE_REQUEST = 2                                   //请求
    const val REPORT_TYPE_REQUEST_OK = 3                                //请求OK

    /**
     * These are Floats that start at 0F and are only meaningful once some caller has written to
     * them.
     */
    var endDownloadSpeed = 0F
    var upDownloadSpeed = 0F

    /*****************************权限参数常量**************************************************/
    enum class PERMISSONURL(val value: String, val errorMsg: String) {
        WRITE_EXTERNAL(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"
        ),
        READ_EXTERNAL(Manifest.permission.READ_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        READ_PHONE(Manifest.permission.READ_PHONE_STATE, "你已拒绝获取手机设备信息权限，请在设置或安全中心里开启"),
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "你已拒绝定位权限，请在设置或安全中心里开启"),
        FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "你已拒绝定位权限，请在设置或安全中心里开启"),
        CAMERA(Manifest.permission.CAMERA, "你已拒绝拍照权限，请在设置或安全中心里开启")
    }

    /********************************接口上报***********************************************/
    const val QUANPING = "quanping"                                         //应用进入全屏
    const val XINGXINLIU = "xinxiliu"                                      //开屏进入信息流页面
    const val KAIPING = "kaiping"                                          //应用进入启动页
    const val CHAPING = "chaping"                                          //关闭广告返回
    const val JILIVOID = "jilivoid"                                        //激励视频

    const val IAPP_SCENE = "iapp"                                          //进入应用
    const val OAPP_SCENE = "oapp"                                          //出应用
    /**
     * These are Int markers for where an install started: 1 means from inside the app and 2 means
     * from the splash screen, going by the comments.
     */
    const val INSTALL_FROM_APP = 1          //标记从应用内安装应用
    const val INSTALL_FROM_SPLASH = 2    //标记从开屏安装应用

    /********************************ToB参数***********************************************/
    @JvmField
    var Android_Id = ""
    var DEVICE_OUT_NET_ID = "0.0.0.0"                                      //设备出网IP
    var DEVICE_OUT_NET_LOCATION = "0.0.0.0"                                //设备出网位置
    /**
     * Being lateinit, this has no default. Reading it before any assignment throws
     * UninitializedPropertyAccessException, so it must be set before its first read.
     */
    lateinit var BAIDU_APP_ID: String                                      //百度联盟AppId
    var oaid = ""                                                          //oaid
    var oaid_u = ""                                                        //oaid_u
    var oaid_h = ""                                                        //oaid_h
    var technology = ""                                                    //电池类型
    var DEFAULT_APPSID = ""                                               //百度
    var plugged = 0
    /**
     * These battery readings use different defaults (2, -1, 0), so no single sentinel marks every
     * field as unset.
     */
    var battery_health = 2                                                //电池健康状态
    var chargingStatus = -1                                               //充电状态
    var isPowerUninstalled = false                                        //充电弹窗是否触发
    var GetWebViewUserAgent = ""                                          //GetWebViewUserAgent
    @JvmField
    var riskInfo = ""                                                     //静默活体
    var batteryRandMinutes = 0                                             //省电建议闪退
    var networkLatency = "0"                                             //闪退（网络延迟）
    var batteryVolt = 0                                                   //闪退（电池伏特）
    var batteryTemperature = 0                                            //闪退（电池温度）
    var batteryElectricity = -1                                           //闪退（电池电量）
    /**
     * The explicit Long type is needed because a bare 0 would be inferred as Int. With Long, a
     * countdown can hold millisecond values beyond Int range.
     */
    var consumptionTimeCount: Long = 0                                    //充电被拔出，倒计时

    /********************************URL***********************************************/
    const val URL_USER_AGREEMENT =
        "https://protocol.ringtone.example/protocol/mould/agreement/ae717dc6-c870-4ffa-961a-df8478548453.html"

    /**
     * Both agreement URLs are fixed consts. Changing the document they point to means editing and
     * rebuilding, not setting a value at runtime.
     */
    const val URL_PRIVACY_POLICY =
        "https://protocol.ringtone.example/protocol/mould/privacy/1748b5ff-abd0-4ce1-a3d1-aa15e9bd9d15.html"
}
