// Stand-in for snow.player's PlayerClient (the library is not served): controls the player shared by
// all clients of one PlayerService class.
package snow.player

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import snow.player.audio.MusicItem

enum class PlaybackState { NONE, PLAYING, PAUSED, STOPPED, ERROR }

fun interface OnPlaybackStateChangeListener {
    fun onPlaybackStateChanged(state: PlaybackState, stalled: Boolean)
}

fun interface OnPlayingMusicItemChangeListener {
    fun onPlayingMusicItemChanged(item: MusicItem?, position: Int, playProgress: Int)
}

class PlayerClient private constructor(
    private val context: Context,
    private val serviceClass: Class<out PlayerService>
) {
    private val player = PlayerService.player(serviceClass)

    val isPlaying: Boolean get() = player.state == PlaybackState.PLAYING
    val playingMusicItem: MusicItem? get() = player.item

    /** Starts the service; the shared player works whether or not it runs. */
    fun connect() {
        runCatching { context.startService(Intent(context, serviceClass)) }
    }

    /** Nothing is bound here, so there is nothing to let go. */
    fun disconnect() = Unit

    fun play() = player.play()

    fun pause() = player.pause()

    fun skipToNext() = player.skipToNext()

    /** Replaces the playlist and makes [position] the current item, playing it when [play]. */
    fun setPlaylist(items: List<MusicItem>, position: Int, play: Boolean) = player.setPlaylist(items, position, play)

    /** The listener hears the current state at once, then every change until [owner] is destroyed. */
    fun addOnPlaybackStateChangeListener(owner: LifecycleOwner, listener: OnPlaybackStateChangeListener) {
        if (follow(owner, player.stateListeners, listener)) player.notifyState(listener)
    }

    /** The listener hears the current item at once, then every change until [owner] is destroyed. */
    fun addOnPlayingMusicItemChangeListener(owner: LifecycleOwner, listener: OnPlayingMusicItemChangeListener) {
        if (follow(owner, player.itemListeners, listener)) player.notifyItem(listener)
    }

    private fun <L> follow(owner: LifecycleOwner, list: MutableList<L>, listener: L): Boolean {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return false
        list.add(listener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) list.remove(listener)
        })
        return true
    }

    companion object {
        fun newInstance(context: Context, serviceClass: Class<out PlayerService>) =
            PlayerClient(context.applicationContext, serviceClass)
    }
}
