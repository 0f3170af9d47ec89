// Stand-in for snow.player's PlayerService (the library is not served): holds one shared player per
// service class, playing through android.media.MediaPlayer.
package snow.player

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import snow.player.audio.MusicItem

open class PlayerService : Service() {
    /**
     * Binding answers null and the player sits in a static map keyed by service class, unlike
     * snow.player, where PlayerClient binds to the running service that owns the player.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /** The playlist and playback state that every client of one service class shares. */
    internal class Player {
        var playlist: List<MusicItem> = emptyList()
        var position = 0
        var state = PlaybackState.NONE
        private var stalled = false
        private var media: MediaPlayer? = null
        private var prepared = false
        val stateListeners = mutableListOf<OnPlaybackStateChangeListener>()
        val itemListeners = mutableListOf<OnPlayingMusicItemChangeListener>()
        private val main = Handler(Looper.getMainLooper())

        val item get() = playlist.getOrNull(position)

        fun setPlaylist(items: List<MusicItem>, at: Int, play: Boolean) {
            playlist = items.toList()
            position = at.coerceIn(0, (items.size - 1).coerceAtLeast(0))
            itemChanged()
            if (play) load() else { release(); setState(PlaybackState.STOPPED) }
        }

        fun play() {
            if (item == null || state == PlaybackState.PLAYING) return
            val mp = media
            if (mp == null || state == PlaybackState.ERROR) return load()
            if (prepared) mp.start()
            setState(PlaybackState.PLAYING, !prepared)
        }

        fun pause() {
            if (state != PlaybackState.PLAYING) return
            if (prepared) media?.pause()
            setState(PlaybackState.PAUSED)
        }

        fun skipToNext() {
            if (playlist.isEmpty()) return
            position = (position + 1) % playlist.size
            itemChanged()
            load()
        }

        fun notifyState(l: OnPlaybackStateChangeListener) = l.onPlaybackStateChanged(state, stalled)

        /**
         * Always passes a play progress of 0, where snow.player passes the current item's
         * progress.
         */
        fun notifyItem(l: OnPlayingMusicItemChangeListener) = l.onPlayingMusicItemChanged(item, position, 0)

        private fun load() {
            release()
            val mp = MediaPlayer()
            media = mp
            mp.setOnPreparedListener {
                prepared = true
                if (state == PlaybackState.PLAYING) {
                    it.start()
                    setState(PlaybackState.PLAYING)
                }
            }
            mp.setOnCompletionListener { skipToNext() }
            mp.setOnErrorListener { _, _, _ -> release(); setState(PlaybackState.ERROR); true }
            setState(PlaybackState.PLAYING, true)
            try {
                mp.setDataSource(item!!.uri)
                mp.prepareAsync()
            } catch (e: Exception) {
                release()
                setState(PlaybackState.ERROR)
            }
        }

        private fun release() {
            media?.release()
            media = null
            prepared = false
        }

        private fun setState(s: PlaybackState, isStalled: Boolean = false) {
            state = s
            stalled = isStalled
            onMain { stateListeners.toList().forEach { it.onPlaybackStateChanged(s, isStalled) } }
        }

        private fun itemChanged() = onMain { itemListeners.toList().forEach(::notifyItem) }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
        }
    }

    internal companion object {
        private val players = HashMap<Class<*>, Player>()

        fun player(serviceClass: Class<*>) = synchronized(players) { players.getOrPut(serviceClass) { Player() } }
    }
}
