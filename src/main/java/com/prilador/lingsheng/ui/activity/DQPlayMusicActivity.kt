/*
 * Builds its own PlayerClient on MyPlayMusicService and keeps the views in step through two
 * listeners bound to this activity as lifecycle owner. One listener shows the playing item's
 * title, artist and cover; the other switches the play button's icon. The buttons drive the client
 * directly, and download passes the playing MusicItem to RingViewModel.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.service.MyPlayMusicService
import com.prilador.lingsheng.ui.viewmodel.RingViewModel
import snow.player.PlaybackState
import snow.player.PlayerClient

/** The player page: the playing ring's cover and title, with play/pause, next and download. */
class DQPlayMusicActivity : BaseActivity() {
    private val ringViewModel by viewModels<RingViewModel>()

    override fun getLayoutId() = R.layout.activity_play_music

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val client = PlayerClient.newInstance(this, MyPlayMusicService::class.java)
        findViewById<TextView>(R.id.tvTitle).text = "正在播放"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val cover = findViewById<ImageView>(R.id.ivPlayCover)
        val title = findViewById<TextView>(R.id.tvPlayTitle)
        val singer = findViewById<TextView>(R.id.tvPlaySinger)
        val play = findViewById<ImageView>(R.id.btPlayToggle)
        // The item may be null. Then the texts go blank and Glide, which has no fallback or error
        // image set, shows the placeholder.
        client.addOnPlayingMusicItemChangeListener(this) { item, _, _ ->
            title.text = item?.title
            singer.text = item?.artist
            Glide.with(this).load(item?.iconUri).placeholder(R.drawable.icon_home_center_bg).into(cover)
        }
        // Only PLAYING shows the pause icon; every other state shows play.
        client.addOnPlaybackStateChangeListener(this) { state, _ ->
            play.setImageResource(if (state == PlaybackState.PLAYING) R.drawable.icon_bar_pause else R.drawable.icon_bar_play)
        }
        // Decides from client.isPlaying at tap time, not from the icon on screen.
        play.thrillClickListener { if (client.isPlaying) client.pause() else client.play() }
        findViewById<View>(R.id.btPlayNext).thrillClickListener { client.skipToNext() }
        findViewById<View>(R.id.btPlayDownload).thrillClickListener {
            // Read at tap time; null when nothing is playing, which shows a toast instead of
            // downloading.
            val item = client.playingMusicItem
            if (item != null) ringViewModel.downloadRing(this, item) else ToastUtils.show("没有正在播放的铃声")
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, DQPlayMusicActivity::class.java))
        }
    }
}
