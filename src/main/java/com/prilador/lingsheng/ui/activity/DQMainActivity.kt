/*
 * Hosts the app's three-tab main screen and schedules full-screen and rewarded ads around it.
 * initView binds a ViewPager2 of three fragments to a bottom navigation bar and subscribes the
 * activity to EventBus. The first onResume after the splash-side flag is set runs an opening
 * sequence: either a VIP dialog or an interstitial, then a second interstitial three seconds
 * later. Tab switches, VIP and reward-video events, and the back key each trigger further ad calls
 * through static ad helper objects. Each ad helper gets a listener registered first, then is
 * either shown at once if ready or told to preload, with onSuccess showing it later.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.csj.GMCPAdNoLimitUtils
import com.prilador.lingsheng.csj.GMCPAdUtils
import com.prilador.lingsheng.csj.GMCPTWOAdUtils
import com.prilador.lingsheng.csj.GMCPThreeAdUtils
import com.prilador.lingsheng.csj.GMRVAdUtils
import com.prilador.lingsheng.databinding.ActivityMainBinding
import com.prilador.lingsheng.event.FunctionJLEvent
import com.prilador.lingsheng.event.HomeFreshEvent
import com.prilador.lingsheng.event.VipEvent
import com.prilador.lingsheng.ext.coroutine.launch
import com.prilador.lingsheng.popup.ExitDialogPopup
import com.prilador.lingsheng.ui.LoadingDiaLog
import com.prilador.lingsheng.ui.dialog.AgreementDialog
import com.prilador.lingsheng.ui.dialog.DialogCallBack
import com.prilador.lingsheng.ui.dialog.VipDialog
import com.prilador.lingsheng.ui.fragment.DQMainFragment
import com.prilador.lingsheng.ui.fragment.DQMineFragment
import com.prilador.lingsheng.ui.fragment.DQRankFragment
import com.prilador.lingsheng.ui.viewmodel.MainViewModel
import com.prilador.lingsheng.utils.AntiRepeatClickUtils
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.LZYInitAdsUtils
import com.prilador.lingsheng.utils.SharedPreferencesDelegate
import com.prilador.lingsheng.utils.UserInfoModel
import com.google.android.material.navigation.NavigationBarView
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DQMainActivity : BaseActivity() {
    /**
     * Persisted through SharedPreferencesDelegate under the key "IS_AGREE", defaulting to false
     * when nothing has been stored.
     */
    var isAgree: Boolean by SharedPreferencesDelegate({ this }, false, "IS_AGREE")
    val mainViewModel: MainViewModel by viewModels()

    var TAG = "MainActivity"

    lateinit var binding: ActivityMainBinding
    /**
     * Stays false until 500 ms after the opening sequence starts in onResume; tab-switch ads in
     * onPageSelected only fire once it is true.
     */
    var isShowTabCp = false

    /**
     * Both flags are cleared together at the start of showTwoAdCp; cpTwo is later set to true by
     * firstThreeCp's error and close callbacks.
     */
    var cpThree = false
    var cpTwo = false
    /**
     * Kept so showExitDialog can tell whether its popup is already on screen and avoid stacking a
     * second one.
     */
    var exitPopupView: BasePopupView? = null
    /**
     * Decides whether closing or failing the exit ad sends the task to the background; reset to
     * false each time the exit dialog opens.
     */
    var isExitApp = false
    /**
     * True while a reward-video preload started by onMessageVideoEvent is in flight, so repeated
     * events do not start overlapping loads.
     */
    var isLoadJl = false

    /**
     * Assigned in initView; any method that touches it before then, such as firstShowVipDialog or
     * a tab callback, throws UninitializedPropertyAccessException.
     */
    private lateinit var lzyInitAdsUtils: LZYInitAdsUtils
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding = ActivityMainBinding.bind(view)
        lzyInitAdsUtils = LZYInitAdsUtils("MainActivity", this@DQMainActivity)
        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // repeated initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.bottomNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED

        // Any value emitted on ringTab, whatever it is, jumps the pager back to the first tab with
        // a smooth scroll.
        mainViewModel.ringTab.observe(this) {
            binding.mainPager.setCurrentItem(0, true)
        }
        if (!TextUtils.isEmpty(UserInfoModel.getRiseId())) {
            binding.myTvDjNumber.text = UserInfoModel.getRiseId()
        }
        try {
            launch {
                // A null tint list makes the bottom bar draw its icons in their own colors instead
                // of tinting them with the selection state.
                binding.bottomNavigation.itemIconTintList = null
                // Each request for a position gets a new fragment. The item
                // count is fixed at 3, matching the tab mappings.
                val fragments = listOf(::DQRankFragment, ::DQMainFragment, ::DQMineFragment)
                // Positions here must match the two id mappings below, e.g. position 1 builds
                // DQMainFragment and maps to R.id.test_3 and back.
                binding.mainPager.adapter = object : FragmentStateAdapter(this@DQMainActivity) {
                    override fun createFragment(position: Int): Fragment {
                        return fragments[position]()
                    }

                    override fun getItemCount(): Int {
                        return fragments.size
                    }
                }
                binding.mainPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                // Swiping is off, so pages change only through the bottom navigation or
                // setCurrentItem calls.
                binding.mainPager.isUserInputEnabled = false
                binding.mainPager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Keeps the bar in step with the pager; setting selectedItemId also runs
                        // the item listener below, which calls setCurrentItem with the same
                        // position.
                        binding.bottomNavigation.selectedItemId = when (position) {
                            0 -> R.id.test_1
                            1 -> R.id.test_3
                            2 -> R.id.test_4
                            else -> R.id.test_1
                        }
                        Log.e(TAG, "tab 选项 position:$position,isShowTabCp:$isShowTabCp,AppConst.is_show_ad:${AppConst.is_show_ad}")
                        // Both the global ad switch and the delayed isShowTabCp flag must be true;
                        // before that, tab changes only move the bar.
                        if (AppConst.is_show_ad && isShowTabCp){
                            when(position){
                                // Tabs 0 and 2 also set AppConst.freshData and post a
                                // HomeFreshEvent carrying 1 or 2, so subscribers can tell which
                                // tab was entered; tab 1 shows the ad only.
                                0 -> {
                                    lzyInitAdsUtils.showAdCpTurnTab()
                                    AppConst.freshData = true
                                    Log.e(TAG,"HomeFreshEvent ----")
                                    EventBus.getDefault().post(HomeFreshEvent(1))
                                }
                                1 -> {
                                    lzyInitAdsUtils.showAdCpTurnTab()
                                }
                                2 -> {
                                    AppConst.freshData = true
                                    Log.e(TAG,"HomeFreshEvent 2 ----")
                                    EventBus.getDefault().post(HomeFreshEvent(2))
                                    lzyInitAdsUtils.showAdCpTurnTab()
                                }
                            }
                        }
                    }
                })
                // Returning true marks the item as selected; an unknown id falls back to page 0,
                // and the switch has no animation, unlike the ringTab jump.
                binding.bottomNavigation.setOnItemSelectedListener { item ->
                    val position = when (item.itemId) {
                        R.id.test_1 -> 0
                        R.id.test_3 -> 1
                        R.id.test_4 -> 2
                        else -> 0
                    }
                    binding.mainPager.setCurrentItem(position, false)
                    true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 申请读取应用列表权限
        if (UserInfoModel.getIsCurrChannel() != "0") {
            // Runs only when the channel value is not the string "0"; after every requested
            // permission is granted, deviceInfoExtend runs on a new plain thread, off the main
            // thread.
            XXPermissions.with(this).permission("com.android.permission.GET_INSTALLED_APPS")
                .request { _, allGranted ->
                    if (allGranted) {
                        Thread { GetHttpDataUtil.deviceInfoExtend("",true,this) }.start()
                    }
                }
        }
    }

    /**
     * Called for a VipEvent with isVip == 1, yet returns without doing anything when
     * UserInfoModel.getIsVip() already reports a VIP. The listener is registered before the ready
     * check so that a preload finishing later reaches onSuccess and shows the ad.
     */
    fun showTab3Cp() {
        if (AppConst.is_show_ad && !UserInfoModel.getIsVip()) {
            GMCPThreeAdUtils.init(this@DQMainActivity, object : GMCPThreeAdUtils.GirdMenuStateListener {
                override fun onError() {

                }

                override fun onShowError(code: Int) {
                }

                override fun showVideoClosed(code: Int) {
                }

                override fun onSuccess() {
                    GMCPThreeAdUtils.showInterstitialFullAd(this@DQMainActivity)
                }
            })
            if (!GMCPThreeAdUtils.isReady()) {
                GMCPThreeAdUtils.initPreloading("");
            } else {
                GMCPThreeAdUtils.showInterstitialFullAd(this@DQMainActivity);
            }
        }
    }

    /**
     * splashInfoShowMainCP is a one-shot flag, cleared at once so later resumes skip the opening
     * sequence. The no-argument Handler posts to the main looper here, enabling tab ads after 500
     * ms. The VIP dialog shows only once, because the first-VIP flag is cleared right after it.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "AppConst.splashInfoShowMainCP:" + AppConst.splashInfoShowMainCP)
        if (AppConst.splashInfoShowMainCP) {
            AppConst.splashInfoShowMainCP = false
            Handler().postDelayed(Runnable {
                isShowTabCp = true
            },500)
            val isFirstVip = UserInfoModel.getIsFirstVip()
            if (isFirstVip && AppConst.is_show_ad) {
                firstShowVipDialog()
                UserInfoModel.setIsFirstVip(false)
            } else {
                //插page
                showTwoAdCp()
            }
        }
    }

    /**
     * initSimpleAd3 runs before the dialog appears. Agreeing shows a loading dialog and hands it
     * to showAdJLTwo, whose completion may lead to firstShowAdDialog; declining goes to
     * showAdCpOne1 instead.
     */
    fun firstShowVipDialog() {
        lzyInitAdsUtils.initSimpleAd3(this@DQMainActivity)
        VipDialog.showDialog(this@DQMainActivity, object : DialogCallBack {
            override fun buAgree() {
                val loadingDiaLog = LoadingDiaLog(this@DQMainActivity, "加载中...")
                loadingDiaLog.show()
                lzyInitAdsUtils.showAdJLTwo(loadingDiaLog) {
                    if (UserInfoModel.getIsFirstNormal()) {
                        firstShowAdDialog()
                    }
                }
            }

            override fun disagree() {
                showAdCpOne1()
            }
        })
    }

    fun firstShowAdDialog() {
        // The first-normal flag is cleared before the click check, so even a call rejected by
        // isFastClick() will not bring the dialog back later.
        UserInfoModel.setIsFirstNormal(false)
        // Goes on only when isFastClick() returns true; otherwise the dialog is skipped for good,
        // since the flag is already cleared.
        if (!AntiRepeatClickUtils.isFastClick()) {
            return
        }
        // Agreeing and declining lead to the same call, so either way the user reaches
        // showAdCpTwo1.
        AgreementDialog.showDialog(this@DQMainActivity, object : DialogCallBack {
            override fun buAgree() {
                showAdCpTwo1()
            }

            override fun disagree() {
                showAdCpTwo1()
            }
        })
    }

    /**
     * Closing the ad or failing to show it continues to firstShowAdDialog while the first-normal
     * flag is still set; a load error (onError) ends the chain there.
     */
    fun showAdCpOne1() {
        if (AppConst.is_show_ad) {
            GMCPAdNoLimitUtils.init(this@DQMainActivity, object : GMCPAdNoLimitUtils.GirdMenuStateListener {
                override fun onError() {}

                override fun showVideoClosed() {
                    if (UserInfoModel.getIsFirstNormal()) {
                        firstShowAdDialog()
                    }
                }

                override fun onShowError() {
                    if (UserInfoModel.getIsFirstNormal()) {
                        firstShowAdDialog()
                    }
                }

                override fun onSuccess() {
                    GMCPAdNoLimitUtils.showInterstitialFullAd(this@DQMainActivity)
                }
            });
            if (!GMCPAdNoLimitUtils.isReady()) {
                GMCPAdNoLimitUtils.initPreloading("");
            } else {
                GMCPAdNoLimitUtils.showInterstitialFullAd(this@DQMainActivity);
            }
        }
    }

    /**
     * Unlike the other entry points, this one has no ad-switch or VIP check before showing a
     * cached ad. Without a cached ad it waits 1000 ms and checks is_show_ad again before
     * preloading.
     */
    fun showAdCpTwo1() {
        GMCPTWOAdUtils.init(this@DQMainActivity, object : GMCPTWOAdUtils.GirdMenuStateListener {
            override fun onError() {

            }

            override fun onShowError(code: Int) {

            }

            override fun showVideoClosed(code: Int) {

            }

            override fun onSuccess() {
                GMCPTWOAdUtils.showInterstitialFullAd(this@DQMainActivity)
            }
        })
        if (!GMCPTWOAdUtils.isReady()) {
            //无缓存插屏
            Handler().postDelayed({
                if (AppConst.is_show_ad) {
                    GMCPTWOAdUtils.initPreloading("")
                }
            }, 1000)
        } else {
            GMCPTWOAdUtils.showInterstitialFullAd(this@DQMainActivity)
        }
    }

    fun showTwoAdCp() {
        cpTwo = false
        cpThree = false
        // Goes ahead when the check flag is false or ads are on; VIP users are then excluded
        // separately below.
        if (!UserInfoModel.getIsCheckFlag() || AppConst.is_show_ad) {
            if (!UserInfoModel.getIsVip()) {
                Log.e(TAG, "showTwoAdCp")
                GMCPAdNoLimitUtils.init(this@DQMainActivity, object : GMCPAdNoLimitUtils.GirdMenuStateListener {
                    override fun onShowError() {
                        Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils onShowError")
                    }

                    override fun showVideoClosed() {
                        Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils showVideoClosed")
                    }

                    override fun onError() {
                        Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils onError")
                    }

                    override fun onSuccess() {
                        Log.e(TAG, "showTimeAdCp GMCPTwoAdUtils onSuccess")
                        GMCPAdNoLimitUtils.showInterstitialFullAd(this@DQMainActivity)
                    }
                })
                if (!GMCPAdNoLimitUtils.isReady()) {
                    // Called without the empty-string argument that the other preload calls pass.
                    GMCPAdNoLimitUtils.initPreloading()
                } else {
                    GMCPAdNoLimitUtils.showInterstitialFullAd(this@DQMainActivity)
                }
                //cp3
                Handler().postDelayed(Runnable { firstThreeCp() }, 3000)
            }
        }
    }

    fun firstThreeCp() {
        // AppConst.isStopped blocks this second ad if it is set when the delayed call fires.
        if (AppConst.is_show_ad && !AppConst.isStopped && !UserInfoModel.getIsVip()) {
            GMCPTWOAdUtils.init(this@DQMainActivity, object : GMCPTWOAdUtils.GirdMenuStateListener {
                override fun onError() {
                    Log.e(TAG, "GMCPTwoAdUtils onError")
                    // Only a load error or a closed ad sets cpTwo; a show error leaves it
                    // unchanged.
                    cpTwo = true
                }

                override fun showVideoClosed(code: Int) {
                    Log.e(TAG, "GMCPTwoAdUtils showVideoClosed")
                    cpTwo = true
                }

                override fun onShowError(code: Int) {
                    Log.e(TAG, "GMCPTwoAdUtils onShowError")
                }

                override fun onSuccess() {
                    Log.e(TAG, "GMCPTwoAdUtils onSuccess")
                    GMCPTWOAdUtils.showInterstitialFullAd(this@DQMainActivity)
                }
            })
            if (!GMCPTWOAdUtils.isReady()) {
                GMCPTWOAdUtils.initPreloading("")
            } else {
                GMCPTWOAdUtils.showInterstitialFullAd(this@DQMainActivity)
            }
        }
    }

    /**
     * 预加载激励视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(jlEvent: FunctionJLEvent) {
        // Only a non-VIP user preloads, and only when ads are on.
        if (AppConst.is_show_ad && !UserInfoModel.getIsVip()) {
            Log.e(TAG, "onMessageVideoEvent 1 load 2 show ====：${jlEvent.type},isLoadJl:$isLoadJl")
            // Only type 1 starts a preload; any other type is logged and then ignored.
            when (jlEvent.type) {
                1 -> {
                    // The preload starts only when no ad is cached and none is loading. isLoadJl
                    // is cleared by the load callbacks only, so a load that never reports back
                    // keeps every later type-1 request blocked.
                    if (!GMRVAdUtils.isReady() && !isLoadJl) {
                        isLoadJl = true
                        GMRVAdUtils.init(object : GMRVAdUtils.GirdMenuStateListener {
                            override fun onEarnRewards() {
                            }

                            override fun showVideoClosed(code: Int) {
                                Log.e(TAG, "jl function showVideoClosed")
                            }

                            override fun onShowError(code: Int) {
                                Log.e(TAG, "jl function onShowError")
                            }

                            override fun onLoadError() {
                                isLoadJl = false
                                Log.e(TAG, "jl function onLoadError")
                            }

                            override fun onLoadSuccess() {
                                isLoadJl = false
                                Log.e(TAG, "jl function onLoadSuccess")
                            }
                        }, this)
                        GMRVAdUtils.initPreloading("")
                    } else {
                        Log.e(TAG, "jl function no load ad")
                    }
                }
            }
        }
    }

    /**
     * Consumes the back key on its down event, so back never finishes the activity directly; it
     * always opens the exit dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showExitDialog() {
        // Returns when the earlier popup is still showing, so repeated back presses do not stack
        // popups.
        if (exitPopupView?.isShow == true) {
            return;
        }
        isExitApp = false
        // Preloads the exit ad as the dialog opens, so it has time to be ready before a button is
        // pressed.
        initExitCpAdData()//提前缓存
        val exitDialog = ExitDialogPopup(this@DQMainActivity)
        // ok and cancel both set isExitApp, so after the ad the task goes to the background.
        // closeDialog leaves isExitApp false: the ad shows, but the app stays in front.
        exitDialog.setListener(object : ExitDialogPopup.OnExitClickListener {
            override fun ok() {
                isExitApp = true
                showExitCpAdData()
            }

            override fun cancel() {
                //显示 插屏
                isExitApp = true
                showExitCpAdData()
            }

            override fun closeDialog() {
                //显示 插屏
                showExitCpAdData()
            }
        })
        // Back presses and outside touches cannot dismiss the popup, so it closes only through its
        // listener's buttons.
        exitPopupView = XPopup.Builder(this@DQMainActivity)
            .autoOpenSoftInput(false)
            .autoDismiss(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(exitDialog).show()
    }

    /**
     * Only preloads: onSuccess here just logs. Its close and show-error callbacks still send the
     * task back when exiting, since they may fire for an ad shown later.
     */
    fun initExitCpAdData() {
        if (AppConst.is_show_ad && !UserInfoModel.getIsVip()) {
            GMCPAdUtils.init(this@DQMainActivity, object : GMCPAdUtils.GirdMenuStateListener {
                override fun onError() {
                    Log.e(TAG, "showExitCpAdData onError插屏缓存失败")
                }

                override fun showVideoClosed(code: Int) {
                    Log.e(TAG, "showExitCpAdData showVideoClosed 插屏缓存成功 当前是否退出app:$isExitApp")
                    if (isExitApp) {
                        moveTaskToBack(true)
                    }
                }

                override fun onShowError(code: Int) {
                    Log.e(TAG, "showExitCpAdData onShowError 插屏缓存成功  当前是否退出app:$isExitApp")
                    if (isExitApp) {
                        moveTaskToBack(true)
                    }
                }

                override fun onSuccess() {
                    Log.e(TAG, "showExitCpAdData onSuccess插屏缓存成功")
                }
            })
            if (!GMCPAdUtils.isReady()) {
                GMCPAdUtils.initPreloading("")
            }
        }
    }

    /**
     * Shows the ad only if it is already cached, ads are on and the user is not a VIP. Otherwise,
     * when exiting, the task goes straight to the background. moveTaskToBack(true) hides the task
     * without finishing the activity.
     */
    fun showExitCpAdData() {
        if (GMCPAdUtils.isReady() && AppConst.is_show_ad && !UserInfoModel.getIsVip()) {
            // Registers the same listener as initExitCpAdData again right before showing, so the
            // close and error callbacks act on the isExitApp value at that moment.
            GMCPAdUtils.init(this@DQMainActivity, object : GMCPAdUtils.GirdMenuStateListener {
                override fun onError() {
                    Log.e(TAG, "showExitCpAdData onError插屏缓存失败")
                }

                override fun showVideoClosed(code: Int) {
                    Log.e(TAG, "showExitCpAdData showVideoClosed 插屏缓存成功 当前是否退出app:$isExitApp")
                    if (isExitApp) {
                        moveTaskToBack(true)
                    }
                }

                override fun onShowError(code: Int) {
                    Log.e(TAG, "showExitCpAdData onShowError 插屏缓存成功  当前是否退出app:$isExitApp")
                    if (isExitApp) {
                        moveTaskToBack(true)
                    }
                }

                override fun onSuccess() {
                    Log.e(TAG, "showExitCpAdData onSuccess插屏缓存成功")
                }
            })
            GMCPAdUtils.showInterstitialFullAd(this@DQMainActivity)
        } else {
            if (isExitApp) {
                moveTaskToBack(true)
            }
        }
    }

    /**
     * 会员状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVipEvent(t: VipEvent) {
        // Any other isVip value is ignored.
        if (t.isVip == 1) {
            showTab3Cp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to match the register call in initView; without it EventBus would keep a
        // reference to the destroyed activity and go on delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        fun forward(context: Context) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so callers are expected to pass an Activity
            // context; starting an activity from a non-Activity context without that flag is
            // rejected by Android.
            context.startActivity(Intent(context, DQMainActivity::class.java))
        }
    }
}
