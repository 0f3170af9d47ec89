/*
 * Runs the app's launch screen and decides, from stored user flags and a network risk check,
 * whether to show the agreement dialog, run the install/activation call, or animate the progress
 * bar and count down to the main screen. Users that LzyUtils.isNormalUser accepts wait for an
 * IpRiskEvent, which a Timer re-requests, while other users branch straight away on stored flags.
 * An ActiveEvent resumes the flow after activation, and startCountDownTool's countdown loads the
 * first splash ad, whose close can chain a second one while interstitials preload. Completed
 * routes reach goMainActivity, which opens DQMainActivity after 500 ms, and EventBus delivery runs
 * from initStatus until onDestroy.
 */
package com.prilador.lingsheng.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.prilador.lingsheng.App
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.csj.GMCPAdNoLimitUtils
import com.prilador.lingsheng.csj.GMCPTWOAdUtils
import com.prilador.lingsheng.csj.GMSPAdUtils
import com.prilador.lingsheng.csj.GMSPTwoAdUtils
import com.prilador.lingsheng.databinding.ActivitySplashBinding
import com.prilador.lingsheng.event.ActiveEvent
import com.prilador.lingsheng.event.IpRiskEvent
import com.prilador.lingsheng.helper.PushHelper
import com.prilador.lingsheng.ui.dialog.AgreementDialog
import com.prilador.lingsheng.ui.dialog.DialogCallBack
import com.prilador.lingsheng.utils.CountDownTool
import com.prilador.lingsheng.utils.DeviceInfoUtil
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.ICountDown
import com.prilador.lingsheng.utils.LZYInitAdsUtils
import com.prilador.lingsheng.utils.LzyUtils
import com.prilador.lingsheng.utils.UserInfoModel
import com.gyf.immersionbar.ImmersionBar
import com.umeng.commonsdk.utils.UMUtils
import com.yl.adsdk.YlLib
import io.reactivex.observers.DisposableObserver
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Splash activity whose flow is driven by initView and by the two EventBus handlers below, which
 * all converge on startCountDownTool or goMainActivity.
 */
@SuppressLint("CustomSplashScreen")
class DQSplashActivity : BaseActivity() {
    lateinit var binding: ActivitySplashBinding
    /**
     * Polls the IP risk check for normal users; it is cancelled when an IpRiskEvent arrives, after
     * the fourth tick, or in onDestroy.
     */
    var timer: Timer? = null
    /**
     * Becomes true once the risk-check outcome has been handled, by the event or by the timer
     * giving up, so whichever comes second is ignored.
     */
    var isGHttp = false
    /**
     * Counts timer ticks: ticks at 8 s, 12 s and 16 s (counts 1 to 3) resend ipRisk, and the tick
     * at 20 s (count 4) stops polling and shows the agreement dialog.
     */
    var timerNumber: Int = 0
    /**
     * Carries the 500 ms delayed navigation in goMainActivity.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the 9-second fallback posted when a splash ad is shown; clearing it when the ad closes
     * keeps the fallback from navigating a second time.
     */
    var adHandler: Handler = Handler(Looper.getMainLooper())
    var disposable: DisposableObserver<Any>? = null
    /**
     * Created by startCountDownTool; stopped in goMainActivity, finishTime and onDestroy.
     */
    var countDownTool: ICountDown? = null
    /**
     * Set when a splash ad loads or closes; finishTime then leaves navigation to the ad callbacks
     * instead of opening the main screen itself.
     */
    var isShowAD: Boolean = false
    var countDownTimerTwo: CountDownTimer? = null

    /**
     * 开屏是否显示了
     */
    var kpIsShow = false
    /**
     * First splash ad state: 0 reset before loading, 1 loaded, 2 failed or closed;
     * kpLoadIsSuccess2 uses the same codes for the second ad.
     */
    var kpLoadIsSuccess = 0
    var kpLoadIsSuccess2 = 0
    var isKPStart = 0

    var kpStart = false

    var isGread = false
    var TAG: String = "SplashActivity"
    /**
     * Starting point of the countdown progress: the opening animation runs 5 to 76 over 2 s, then
     * each tick adds 3 before it is shown, so the first tick shows 79.
     */
    var progressIndex: Int = 76
    /**
     * Read from the launching intent's "position" extra, -1 when absent.
     */
    var position = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Binds the layout, warms up WebView and the user agent, then picks the route: risk polling
     * for normal users, otherwise the dialog, the install call, or the progress countdown.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding = ActivitySplashBinding.bind(view)
        if (intent != null) {
            position = intent.getIntExtra("position", -1)
            Log.e(TAG, "position=$position")
        }
        try {
            // A WebView is constructed ahead of reading the user agent; any exception is only
            // printed so launch continues.
            WebView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // On failure the stored user agent falls back to an empty string rather than aborting.
            AppConst.GetWebViewUserAgent = DeviceInfoUtil.getWebViewUserAgent(this)
        } catch (e: Exception) {
            AppConst.GetWebViewUserAgent = ""
        }
        binding.adContainerBlock.visibility = View.GONE
        Log.e(TAG, "1111")

        // Sends one risk check now; the timer then retries every 4 s starting at 8 s until
        // onMessageIpRiskEventEvent sets isGHttp.
        if (LzyUtils.isNormalUser(this)) {
            GetHttpDataUtil.ipRisk()
            timer = Timer()
            // The task runs on the Timer's background thread, so the flag change and the dialog
            // are posted to the UI thread.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (!isGHttp) {
                        timerNumber++
                        if (timerNumber < 4) {
                            GetHttpDataUtil.ipRisk()
                        } else {
                            timer?.cancel()
                            runOnUiThread { isGHttp = true; firstShowDialog() }
                        }
                    }
                }
            }, 8000, 4000)
        } else {//常规
            // Non-normal route: first launch shows the agreement, a missing Djid triggers the
            // install call, otherwise the progress countdown starts.
            UserInfoModel.setIsFirstNormal(false)
            val isFirst = UserInfoModel.getIsFirstTime()
            if (isFirst) {
                firstShowDialog()
            } else {
                if (TextUtils.isEmpty(UserInfoModel.getDjid())) {
                    callInstall()
                } else {
                    if (!TextUtils.isEmpty(UserInfoModel.getDjid())) {
                        binding.myTvDjNumber1.setText(UserInfoModel.getDjid())
                    }
                    //进度条开始
                    AppConst.is_show_ad = UserInfoModel.getIsShowAd()
                    val isCheckFlag = UserInfoModel.getIsCheckFlag()
                    // With the check flag set and ads off, the bar fills to 100 in 500 ms and the
                    // return skips the countdown entirely.
                    if (isCheckFlag && !AppConst.is_show_ad) {
                        val objectAnimator =
                            ObjectAnimator.ofInt(binding.progressBarH, "progress", 5, 100)
                        objectAnimator.duration = 500
                        objectAnimator.start()
                        goMainActivity()//不需要开屏广告的直接进入主页面
                        return
                    }
                    val objectAnimator =
                        ObjectAnimator.ofInt(binding.progressBarH, "progress", 5, progressIndex)
                    objectAnimator.duration = 2000
                    objectAnimator.start()
                    // Delayed to match the 2000 ms animation so the countdown continues from 76.
                    Handler().postDelayed({
                        startCountDownTool()
                    }, 2000)
                }
            }
        }
    }

    /**
     * Runs on the main thread; the isGHttp guard lets only the first of this event or the timer
     * timeout proceed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageIpRiskEventEvent(mainThreadEvent: IpRiskEvent) {
        if (isGHttp) return
        isGHttp = true
        timer?.cancel()
        // A risky device on first launch must pass the agreement dialog, whereas a normal device
        // on first launch goes straight to getHttpData; later launches take the same
        // install-or-countdown branch either way.
        if (mainThreadEvent.isRiskUser) {//异常设备
            val isFirst = UserInfoModel.getIsFirstTime()
            if (isFirst) {
                firstShowDialog()
            } else {
                if (TextUtils.isEmpty(UserInfoModel.getDjid())) {
                    callInstall()
                } else {
                    Handler().postDelayed({
                        startCountDownTool()//控制进度条的增加
                    }, 2000)
                }
            }
        } else {//正常设备
            val isFirst = UserInfoModel.getIsFirstTime()
            if (isFirst) {
                getHttpData()
            } else {
                if (TextUtils.isEmpty(UserInfoModel.getDjid())) {
                    callInstall()
                } else {
                    Handler().postDelayed({
                        startCountDownTool()//控制进度条的增加
                    }, 2000)
                }
            }
        }
    }

    /**
     * Agreeing starts the first-launch data collection; declining closes the splash screen.
     */
    fun firstShowDialog() {
        AgreementDialog.showDialog(this, object : DialogCallBack {
            override fun buAgree() {
                UserInfoModel.setIsFirstNormal(false)
                getHttpData()
            }

            override fun disagree() {
                finish()
            }
        })
    }

    /**
     * Enters full screen and registers for IpRiskEvent and ActiveEvent; onDestroy unregisters.
     */
    override fun initStatus() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .init()
        EventBus.getDefault().register(this)
    }

    /**
     * With an oaid already known the install call is sent directly with argument 2; otherwise
     * DeviceInfoUtil.splashInit handles it.
     */
    fun callInstall() {
        Log.d(TAG, "splash setInstall")
        if (!TextUtils.isEmpty(AppConst.oaid)) {
            GetHttpDataUtil.setInstall(this, 2)
        } else {
            DeviceInfoUtil.splashInit(this)
        }
    }

    /**
     * Resumes the countdown only when isGread is true and a countdown exists.
     */
    override fun onResume() {
        super.onResume()
        if (isGread && countDownTool != null) {
            countDownTool!!.resume()
        }
    }

    /**
     * Loads the first splash ad when the check flag is off or ads are on, resets both ad states,
     * and calls showTimeAdCp at once so interstitials preload in parallel.
     */
    fun initKaiPing() {
        AppConst.is_show_ad = UserInfoModel.getIsShowAd()
        Log.e(TAG, "UserInfoModel.getIsCheckFlag():" + UserInfoModel.getIsCheckFlag())
        if (!UserInfoModel.getIsCheckFlag() || AppConst.is_show_ad) {//需要开屏广告
            kpIsShow = false
            kpLoadIsSuccess = 0
            kpLoadIsSuccess2 = 0
            Log.d(TAG, "SplashOneActivity 加载开屏: ")
            GMSPAdUtils.init(object : GMSPAdUtils.GmSplashAdListener {
                override fun onLoadFinish() {
                    Log.d(
                        TAG,
                        "SplashOneActivity 展示开屏 kpLoadIsSuccess2:" + kpLoadIsSuccess2 + ",kpIsShow:" + kpIsShow
                    )
                    isShowAD = true
                    kpLoadIsSuccess = 1
                    binding.adContainerBlock.visibility = View.VISIBLE
                    // Once shown, the ad's close normally navigates; the 9-second post opens the
                    // main screen if no close arrives.
                    GMSPAdUtils.showSplash(binding.splashAdContainer)
                    Log.e(TAG, "广告2计时开始----------------")
                    adHandler.postDelayed(Runnable {
                        Log.e(TAG, "广告2计时销毁----------------")
                        goMainActivity()
                    }, 9000)
                }

                // A failed load leaves isShowAD false, so navigation falls to the countdown's
                // finishTime.
                override fun onLoadFail() {
                    Log.d(TAG, "SplashOneActivity load 报错了 ")
                    kpLoadIsSuccess = 2
                }

                override fun onClose() {
                    kpLoadIsSuccess = 2
                    isShowAD = true
                    Log.d(TAG, "SplashOneActivity load 开屏结束 kpLoadIsSuccess2： $kpLoadIsSuccess2")
                    Log.d(TAG, "SplashOneActivity adHandler 销毁动作 ")
                    adHandler.removeCallbacksAndMessages(null)
                    // After the first ad closes, a second splash ad follows only when ads are on;
                    // otherwise the main screen opens.
                    if (AppConst.is_show_ad) {//加载开屏2
                        initKaiPing2()
                    } else {
                        goMainActivity()
                    }
                }

            }, this, true)
            showTimeAdCp()
        }
    }

    /**
     * Second splash ad, loaded only when ads are on; unlike the first, a load failure navigates
     * immediately.
     */
    fun initKaiPing2() {
        AppConst.is_show_ad = UserInfoModel.getIsShowAd()
        Log.e(TAG, "UserInfoModel.getIsCheckFlag():" + UserInfoModel.getIsCheckFlag())
        if (AppConst.is_show_ad) {//需要开屏广告
            AppConst.isStopped = false
            Log.d(TAG, "SplashTwoActivity 加载开屏: ")
            GMSPTwoAdUtils.init(object : GMSPTwoAdUtils.GmSplashAdListener {
                override fun onLoadFinish() {
                    Log.d(
                        TAG,
                        "SplashTwoActivity 展示开屏:kpLoadIsSuccess:" + kpLoadIsSuccess + ",kpIsShow:" + kpIsShow
                    )
                    isShowAD = true
                    kpLoadIsSuccess2 = 1
                    binding.adContainerBlock.visibility = View.VISIBLE
                    GMSPTwoAdUtils.showSplash(binding.splashAdContainer)
                    Log.e(TAG, "广告2计时开始----------------")
                    adHandler.postDelayed(Runnable {
                        Log.e(TAG, "广告2计时销毁----------------")
                        goMainActivity()
                    }, 9000)
                }

                override fun onLoadFail() {
                    Log.d(TAG, "SplashTwoActivity load 报错了 ")
                    kpLoadIsSuccess2 = 2
                    goMainActivity()
                }

                override fun onClose() {
                    isShowAD = true
                    kpLoadIsSuccess2 = 2
                    Log.d(TAG, "SplashTwoActivity load 开屏结束 ")
                    Log.d(TAG, "SplashTwoActivity adHandler 销毁动作 ")
                    adHandler.removeCallbacksAndMessages(null)
                    goMainActivity()
                }
            }, this, true)
        }
    }

    //加载插屏
    fun showTimeAdCp() {
        if (!UserInfoModel.getIsCheckFlag() || AppConst.is_show_ad) {//需要开屏广告
            GMCPAdNoLimitUtils.init(this, object : GMCPAdNoLimitUtils.GirdMenuStateListener {
                override fun onShowError() {
                    Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils onShowError")
                }

                override fun showVideoClosed() {
                    Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils showVideoClosed")
                }

                override fun onError() {

                }

                override fun onSuccess() {

                }

            })
            if (!GMCPAdNoLimitUtils.isReady()) {
                GMCPAdNoLimitUtils.initPreloading()
            }

            if (AppConst.is_show_ad) {
                GMCPTWOAdUtils.init(this, object : GMCPTWOAdUtils.GirdMenuStateListener {
                    override fun onShowError(type: Int) {
                        Log.e(TAG, "showTabCpThree GMCPThreeAdUtils onShowError")
                    }

                    override fun showVideoClosed(type: Int) {
                        Log.e(TAG, "showTabCpThree GMCPThreeAdUtils showVideoClosed")
                    }

                    override fun onError() {
                        Log.e(TAG, "showTabCpThree GMCPThreeAdUtils onError")
                    }

                    override fun onSuccess() {
                    }
                })
                if (!GMCPTWOAdUtils.isReady()) {
                    GMCPTWOAdUtils.initPreloading("")
                }

                var lzyInitAdsUtils = LZYInitAdsUtils("LauncherActivity", this)
                Handler().postDelayed({
                    lzyInitAdsUtils.initAdCp4()
                    if (UserInfoModel.getIsFirstVip()) {
                        lzyInitAdsUtils.initSimpleAd4(this)
                    }
                }, 1000)
            }
        }
    }

    fun setProgressBar(index: Int) {
        binding.progressBarH.progress = index
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun goMainActivity() {
        Log.e(TAG, "goMainActivity")
        AppConst.splashInfoShowMainCP = true
        countDownTool?.stop()
        mHandler.postDelayed(Runnable {
            startActivity(Intent(this, DQMainActivity::class.java))
            overridePendingTransition(R.anim.fading_in_fast, R.anim.fading_out_fast)
            finish()
        }, 500)
    }

    /**
     * Refreshes the ad flag and displayed RiseId, then runs a CountDownTool created with 12 whose
     * ticks advance the bar and start the first splash ad.
     */
    fun startCountDownTool() {
        AppConst.is_show_ad = UserInfoModel.getIsShowAd()
        if (!TextUtils.isEmpty(UserInfoModel.getRiseId())) {
            binding.myTvDjNumber1.setText(UserInfoModel.getRiseId())
        }
        countDownTool = object : CountDownTool(12) {
            override fun onTick(millisUntilFinished: Long) {
                progressIndex += 3
                Log.e(TAG, "倒计时：$millisUntilFinished")
                // The splash ad load is triggered once, on the tick reporting 11, and only when
                // ads are needed by the same rule initKaiPing checks.
                if ((!UserInfoModel.getIsCheckFlag() || AppConst.is_show_ad) && millisUntilFinished == 11L) {
                    initKaiPing()//初始化开屏
                }
                setProgressBar(progressIndex)

            }

            // Without a shown ad the bar jumps to 100 and the main screen opens; with an ad shown
            // the ad callbacks or the 9-second fallback navigate.
            override fun finishTime() {
                if (!isShowAD) {
                    setProgressBar(100)
                    goMainActivity()
                }
                countDownTool?.stop()
            }
        }
        (countDownTool as CountDownTool).start()
    }

    /**
     * The first-time flag is cleared before any work, so a second call, from the dialog and the
     * event both firing, returns immediately.
     */
    fun getHttpData() {
        if (!UserInfoModel.getIsFirstTime()) return
        UserInfoModel.setIsFirstTime(false)
        AppConst.Android_Id = DeviceInfoUtil.getAndroidId(App.instance)
        AppConst.riskInfo = YlLib.getRiskInfo(App.instance)
        GetHttpDataUtil.getOutNetIP()
        // DeviceInfoUtil.init runs 1.5 s after the outer IP request is sent.
        Handler().postDelayed({
            DeviceInfoUtil.init(this)
        }, 1500)
    }

    /**
     * Initialises push in a new thread when in the main process, otherwise on the calling thread.
     */
    fun initUmeng() {
        if (UMUtils.isMainProgress(this)) {
            Thread(Runnable {
                // 子线程中初始化推送服务
                PushHelper.init(
                    applicationContext
                )
            }).start()
        } else {
            PushHelper.init(applicationContext)
        }
    }

    /**
     * Handles the activation result: success restores the bar and continues like initView, failure
     * either shows a retry button (source 2) or retries at once (source 1); other sources are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(activeBean: ActiveEvent) {
        val active = activeBean.isActive
        if (active) {
            binding.clRefresh.visibility = View.GONE
            binding.progressBarH.visibility = View.VISIBLE
            val is_show_ad: Boolean = UserInfoModel.getIsShowAd()
            if (!is_show_ad && UserInfoModel.getIsCheckFlag()) {
                val objectAnimator =
                    ObjectAnimator.ofInt(binding.progressBarH, "progress", 5, 100)
                objectAnimator.duration = 500
                objectAnimator.start()
                goMainActivity()//不需要开屏广告的直接进入主页面
            } else {
                // The splash ad or analytics setup is skipped only when the whitelist state is
                // "2".
                if (!UserInfoModel.getIsWhiteListState().equals("2")) {
                    App.initSplashAdOrYM()
                }
                val objectAnimator =
                    ObjectAnimator.ofInt(binding.progressBarH, "progress", 5, progressIndex)
                objectAnimator.duration = 2000
                objectAnimator.start()
                Handler().postDelayed({
                    startCountDownTool()
                }, 2000)
            }
            if (!TextUtils.isEmpty(UserInfoModel.getRiseId())) {
                binding.myTvDjNumber1.setText(UserInfoModel.getRiseId())
            }
        } else {//需要重新拉激活
            if (activeBean.source == 2) {
                binding.clRefresh.visibility = View.VISIBLE
                binding.progressBarH.visibility = View.GONE
                // Each tap hides the retry view and calls the install again 300 ms later with the
                // bar visible.
                binding.tvRefresh.setOnClickListener {
                    binding.clRefresh.visibility = View.GONE
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.progressBarH.visibility = View.VISIBLE
                        callInstall()
                    }, 300)
                }
            } else if (activeBean.source == 1) {
                callInstall()
            }
        }
    }

    /**
     * Stops event delivery, the risk polling timer and the countdown so none act on the destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        timer?.cancel()
        countDownTool?.stop()

    }

}
