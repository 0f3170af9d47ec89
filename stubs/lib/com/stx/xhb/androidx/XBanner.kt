// Stand-in for the XBanner library (com.stx.xhb.androidx), which is not served: shows one image per
// model, one at a time, cycling while auto-play is on.
package com.stx.xhb.androidx

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnItemClickListener {
        fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int)
    }

    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int)
    }

    private var clickListener: OnItemClickListener? = null
    private var loader: XBannerAdapter? = null
    private var models: List<Any?> = emptyList()
    private var autoPlay = false
    private var current = 0
    private val placeholder = ImageView(context).apply { layoutParams = LayoutParams(-1, -1) }
    private val next = Runnable { show(current + 1); schedule() }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    fun loadImage(loader: XBannerAdapter) {
        this.loader = loader
    }

    fun setBannerPlaceholderImg(resId: Int, scaleType: ImageView.ScaleType) {
        placeholder.setImageResource(resId)
        placeholder.scaleType = scaleType
        if (models.isEmpty() && placeholder.parent == null) addView(placeholder)
    }

    fun setAutoPlayAble(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        schedule()
    }

    fun setBannerData(models: List<Any?>) {
        this.models = models.toList()
        removeAllViews()
        if (models.isEmpty()) addView(placeholder)
        models.forEachIndexed { i, model ->
            val view = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            view.setOnClickListener { clickListener?.onItemClick(this, model, it, i) }
            addView(view, LayoutParams(-1, -1))
            loader?.loadBanner(this, model, view, i)
        }
        show(0)
        schedule()
    }

    /**
     * Switches items by toggling child visibility, with no swipe, animation or indicator, unlike
     * the XBanner library, which pages through a ViewPager that the user can swipe.
     */
    private fun show(index: Int) {
        if (models.isEmpty()) return
        current = index % models.size
        for (i in 0 until childCount) getChildAt(i).visibility = if (i == current) VISIBLE else GONE
    }

    private fun schedule() {
        removeCallbacks(next)
        if (autoPlay && models.size > 1 && isAttachedToWindow) postDelayed(next, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        schedule()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
