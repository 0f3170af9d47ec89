/*
 * Hosts the home screen: a bottom mini-player bound to a music service client, a banner carousel,
 * and a tab strip whose pages are built from a category request. initView connects the player
 * client, wires listeners and then calls tabChange(0). tabChange fetches categories, and the
 * success callback fills the banner, rebuilds the ViewPager2 adapter and reattaches the
 * TabLayoutMediator. onDestroyView undoes these in reverse and clears the binding last, so any
 * callback that touches binding after that throws. onResume also resets a stored per-day counter
 * when the calendar day has changed.
 */
package com.prilador.lingsheng.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.RootFragment
import com.prilador.lingsheng.bean.DQCategoryBean
import com.prilador.lingsheng.csj.GMRVAdUtils
import com.prilador.lingsheng.databinding.FragmentMainBinding
import com.prilador.lingsheng.databinding.ItemHomeItemTagLayoutBinding
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.ext.coroutine.launch
import com.prilador.lingsheng.service.MyPlayMusicService
import com.prilador.lingsheng.ui.activity.DQBannerRingActivity
import com.prilador.lingsheng.ui.activity.DQMoneyMakingPageActivity
import com.prilador.lingsheng.ui.activity.DQPlayMusicActivity
import com.prilador.lingsheng.ui.activity.DQSearchActivity
import com.prilador.lingsheng.ui.viewmodel.MainViewModel
import com.prilador.lingsheng.ui.viewmodel.RingViewModel
import com.prilador.lingsheng.utils.DateUtils
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.IntentUtil
import com.prilador.lingsheng.utils.TimeUtil
import com.prilador.lingsheng.utils.UserInfoModel
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.stx.xhb.androidx.XBanner
import kotlinx.coroutines.Dispatchers
import snow.player.PlaybackState
import snow.player.PlayerClient

class DQMainFragment : RootFragment(R.layout.fragment_main) {
    /**
     * Set in initView and cleared in onDestroyView; the getter below throws while it is null.
     */
    private var _binding: FragmentMainBinding? = null
    val binding: FragmentMainBinding
        get() = _binding ?: throw IllegalArgumentException("The property of binding has been destroyed.")

    /**
     * Created on first access and connected in initView; onDestroyView disconnects it.
     */
    val playerClient by lazy { PlayerClient.newInstance(requireContext(), MyPlayMusicService::class.java) }
    val mainViewModel by activityViewModels<MainViewModel>()
    val ringViewModel by viewModels<RingViewModel>()
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Last index passed to tabChange; only the ringTab observer reads it, so ringTab changes only
     * move the pager while the index is 0.
     */
    private var curIndex = 0
    /**
     * Holds the category columns shown as tabs, with the first column left out. Tab labels index
     * into this list by position, so it must stay in the same order as the adapter's fragments.
     */
    private val colsBeanXList = mutableListOf<DQCategoryBean.ColsBeanX>()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentMainBinding.bind(view)

        // 连接音乐播放服务
        playerClient.connect()

        // 创建旋转动画
        ObjectAnimator.ofFloat(binding.includeBottom.ivCover, "rotation", 0f, 360f).apply {
            // One full turn every 20 seconds, so the cover spins at 18 degrees per second.
            duration = 20000 // 动画持续时间（毫秒）
            interpolator = LinearInterpolator() // 动画插值器
            repeatCount = ObjectAnimator.INFINITE // 循环播放
            start()
        }
        binding.includeBottom.ivCover.animate()

        scaleAnimationXML()

        binding.includeBottom.btNext.thrillClickListener {
            playerClient.skipToNext()
        }
        binding.includeBottom.root.thrillClickListener {
            DQPlayMusicActivity.forward(requireContext())
        }

        // 监听播放状态变化
        playerClient.addOnPlaybackStateChangeListener(viewLifecycleOwner) { state, _ ->
            when (state) {
                PlaybackState.PLAYING -> {
                    binding.includeBottom.btPlay.setImageResource(R.drawable.icon_bar_pause)
                }

                PlaybackState.PAUSED, PlaybackState.STOPPED, PlaybackState.ERROR -> {
                    binding.includeBottom.btPlay.setImageResource(R.drawable.icon_bar_play)
                }

                else -> {}
            }
        }

        // 监听当前播放项变化
        playerClient.addOnPlayingMusicItemChangeListener(viewLifecycleOwner) { item, _, _ ->
            if (item != null) {
                binding.includeBottom.root.visibility = View.VISIBLE
                binding.includeBottom.tvMusic.text = item.title
                Glide.with(this).load(item.iconUri).into(binding.includeBottom.ivCover)

                // Runs only when a playing item exists.
                launch(Dispatchers.IO) {
                }
            }
        }

        mainViewModel.ringTab.observe(viewLifecycleOwner) {
            // A value of 0 selects the first page. Null or any other value selects the last page,
            // but only once an adapter is set. For example, with 5 category pages and a value of
            // 1, currentItem becomes 4.
            if (curIndex == 0) {
                if (it != null && it == 0) binding.viewPager2.currentItem =
                    0 else binding.viewPager2.adapter?.let { adapter ->
                    binding.viewPager2.currentItem = adapter.itemCount - 1
                }
            }
        }

        binding.tvRing.thrillClickListener {
            tabChange(0)
        }

        binding.tvCrbt.thrillClickListener {
            tabChange(1)
        }

        binding.llSearch.thrillClickListener {
            DQSearchActivity.forward(requireContext())
        }

        binding.includeBottom.btDownload.thrillClickListener {
            val item = playerClient.playingMusicItem
            // The download button does nothing when no item is playing.
            if (item != null) {
                ringViewModel.downloadRing(requireActivity(), item)
            }
        }

        binding.includeBottom.btPlay.thrillClickListener {
            if (playerClient.isPlaying) {
                playerClient.pause()
            } else {
                playerClient.play()
            }
        }

        binding.ivRed.thrillClickListener {
            openHongbaoJLAdVideo()
        }

        initBanner()
        tabChange(0)
    }

    fun openHongbaoJLAdVideo() {
        // Rewarded ads are shown only when ads are on, reward video is enabled and the user is not
        // VIP. Otherwise it goes straight to DQMoneyMakingPageActivity.
        if(AppConst.is_show_ad && AppConst.is_motivationVideo &&  !UserInfoModel.getIsVip()){
            ToastUtils.show("加载中,请稍后...")
            AppConst.showAdHeadTitle = "完整观看视频才能获得奖励"
            // If no ad is ready, the listener is registered first and loading starts afterwards.
            // The ad is then shown from onLoadSuccess, and only if it reports ready by then.
            if(!GMRVAdUtils.isReady()){
                GMRVAdUtils.init(object :GMRVAdUtils.GirdMenuStateListener{
                    override fun onLoadSuccess() {
                        if (GMRVAdUtils.isReady()) {
                            GMRVAdUtils.showRewardAd(requireActivity(), 2)
                        } else {
                            ToastUtils.show("加载失败")
                        }
                    }

                    override fun onLoadError() {
                        ToastUtils.show("加载失败")
                    }

                    override fun onEarnRewards() {

                    }

                    override fun showVideoClosed(rewardType: Int) {
                        // Closing the ad opens the earning page, whatever reward type is passed
                        // in.
                        IntentUtil.redirect(
                            requireActivity(),
                            DQMoneyMakingPageActivity::class.java,
                            false,
                            null
                        )
                    }

                    override fun onShowError(rewardType: Int) {
                        ToastUtils.show("加载失败")
                    }

                },requireActivity())
                GMRVAdUtils.initPreloading("")
            }else{
                // Here an ad is already loaded, so only the close and show-error handlers act, and
                // the ad is shown right after registration.
                GMRVAdUtils.init(object :GMRVAdUtils.GirdMenuStateListener{
                    override fun onLoadSuccess() {
                    }

                    override fun onLoadError() {
                    }

                    override fun onEarnRewards() {

                    }

                    override fun showVideoClosed(rewardType: Int) {
                        IntentUtil.redirect(
                            requireActivity(),
                            DQMoneyMakingPageActivity::class.java,
                            false,
                            null
                        )
                    }

                    override fun onShowError(rewardType: Int) {
                        ToastUtils.show("加载失败")
                    }

                },requireActivity())
                GMRVAdUtils.showRewardAd(requireActivity(), 2)
            }
        }else{
            IntentUtil.redirect(
                requireActivity(),
                DQMoneyMakingPageActivity::class.java,
                false,
                null
            )
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is detached, the animation stopped and the client disconnected before the
        // binding is cleared. Doing it the other way round would make the binding getter throw.
        tabMediator?.detach()

        stopAnimation()
        playerClient.disconnect()

        _binding = null
    }

    fun initBanner() {
        // 轮播图点击后打开对应的铃声列表
        binding.xbanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
                // The cast relies on the banner data always being the ColsBean list set in
                // getCategoryHttpData.
                val bean = model as DQCategoryBean.ColsBeanX.ColsBean
                DQBannerRingActivity.forward(requireContext(),bean.name,bean.targetid)
            }
        })

        // 设置图片加载器
        binding.xbanner.loadImage { _, model, view, _ ->
            val bean = model as DQCategoryBean.ColsBeanX.ColsBean
            // The image is loaded only while the fragment is attached to an activity.
            activity?.let { context ->
                Glide.with(context)
                    .load(bean.simg)
                    .placeholder(R.drawable.icon_home_center_bg)
                    .error(R.drawable.icon_home_center_bg)
                    .into(view as ImageView)
            }
        }
        // 设置占位图
        binding.xbanner.setBannerPlaceholderImg(
            R.drawable.icon_home_center_bg,
            ImageView.ScaleType.CENTER_CROP
        )

    }

    fun scaleAnimationXML() {
    }

    fun stopAnimation() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("hidden", "hidden==${hidden}")
    }

    /**
     * Clears the current tabs, adapter and mediator before requesting the data again. Index 0 and
     * index 1 send the same request; the index only changes how the ringTab observer behaves.
     */
    fun tabChange(index: Int) {
        tabMediator?.detach()
        binding.tabLayout.removeAllTabs()
        binding.viewPager2.adapter = null
        getCategoryHttpData()
        curIndex = index
    }

    fun getCategoryHttpData() {
        GetHttpDataUtil.getCategoryHttp("YOUR_APP_ID", "324821", object :
            GetHttpDataUtil.OnSuccessAndFaultListener {
            override fun onSuccess(result: Any) {
                // The response may arrive after the view is destroyed, and without this return the
                // binding getter would throw.
                if (_binding == null) return
                val categoryBean = result as DQCategoryBean
                val bannerList = mutableListOf<DQCategoryBean.ColsBeanX.ColsBean>()
                // first() throws if the response has no columns. The first column's items become
                // the banner slides.
                bannerList.addAll(categoryBean.cols.first().cols)
                binding.xbanner.setAutoPlayAble(true)
                binding.xbanner.setBannerData(bannerList)

                // This local shadows the field, so the field is reached through
                // this@DQMainFragment. All columns after index 0 become tabs; for example, 4
                // columns give 3 tabs.
                val colsBeanXList = categoryBean.cols
                this@DQMainFragment.colsBeanXList.clear()
                colsBeanXList.indices.forEach { index ->
                    if (index > 0) {
                        this@DQMainFragment.colsBeanXList.add(colsBeanXList[index])
                    }
                }
                // The tab order is random on every load. The tab labels read this same shuffled
                // list, so each label stays matched to its page.
                this@DQMainFragment.colsBeanXList.shuffle() // 随机打乱列表

                val fragmentList = mutableListOf<Fragment>()
                this@DQMainFragment.colsBeanXList.forEach {
                    // Fragment instances are built ahead of time, and createFragment hands back
                    // the instance at that position.
                    fragmentList.add(DQHomeRingFragment.newInstance(it.id.toString()))
                    Log.d("getCategoryHttp", "ID==${it.id}")
                }
                // The default limit keeps pages only through the RecyclerView's normal caching.
                binding.viewPager2.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                // The adapter is hosted by this fragment, so its pages live in this fragment's
                // child fragment manager.
                binding.viewPager2.adapter = object : FragmentStateAdapter(this@DQMainFragment) {
                    override fun getItemCount(): Int = fragmentList.size

                    override fun createFragment(position: Int): Fragment = fragmentList[position]
                }

                // 先解绑之前的 TabLayout 和 ViewPager2
                tabMediator?.detach()
                tabMediator = TabLayoutMediator(
                    binding.tabLayout,
                    binding.viewPager2
                ) { tab, position ->
                    val parentView = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                    // Tab 0 starts out marked selected because the selection listener is added
                    // after this mediator is created. The listener then keeps the flag in sync on
                    // later changes.
                    val binding = ItemHomeItemTagLayoutBinding.inflate(LayoutInflater.from(parentView.context))
                    binding.tvHomeTag.isSelected = position == 0
                    binding.tvHomeTag.text = this@DQMainFragment.colsBeanXList[position].name
                    tab.customView = binding.root
                    tab.customView?.setTag(R.id.tag_view_binding, binding)
                    // The plain tag is the one the selection listener below reads. The keyed tag
                    // stores the same binding.
                    tab.customView?.tag = binding
                }
                // 切换标签时更新自定义标签的选中状态
                binding.tabLayout.clearOnTabSelectedListeners()
                binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        (tab.customView?.tag as? ItemHomeItemTagLayoutBinding)?.tvHomeTag?.isSelected = true
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        (tab.customView?.tag as? ItemHomeItemTagLayoutBinding)?.tvHomeTag?.isSelected = false
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })
                tabMediator?.attach()
                Log.d("getCategoryHttp", "initView: error")
            }

            override fun onFault() {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .titleBarMarginTop(binding.view)
            .init()
        // A positive stored time is checked against today's date string, and if the day differs it
        // is reset. A zero or negative value is always reset. For example, a time stored yesterday
        // is reset, while one stored today is left unchanged.
        val date = UserInfoModel.getEveryDayTime()
        if (date > 0) {
            val curDate1 = DateUtils.getDateString(System.currentTimeMillis())
            val curDate2 = DateUtils.getDateString(date)
            if (curDate1 != curDate2) {
                val time = TimeUtil.getCurrentDaytimeStap()
                UserInfoModel.setCurrentDayTime(time)
                UserInfoModel.setEveryDayTime(0)
            }
        } else {
            val time = TimeUtil.getCurrentDaytimeStap()
            UserInfoModel.setCurrentDayTime(time)
            UserInfoModel.setEveryDayTime(0)
        }
    }

}
