/*
 * The adapter holds its own copy of the rings. The copy is filled directly through setData, or by
 * the listener that answer builds for a GetHttpDataUtil request. Binding sets the title and singer
 * and wires a debounced tap. The tap passes the full current list and the row's position to
 * playRings, which turns the rings into MusicItems and hands them to the player as a playlist.
 */
package com.prilador.lingsheng.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.prilador.lingsheng.R
import com.prilador.lingsheng.bean.RingBean
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.service.MyPlayMusicService
import com.prilador.lingsheng.utils.GetHttpDataUtil
import snow.player.PlayerClient
import snow.player.audio.MusicItem

/** The rings of any list; a tap plays the whole list from the tapped ring. */
class RingAdapter : RecyclerView.Adapter<RingAdapter.Holder>() {
    /**
     * A private copy that setData clears and refills, so later changes to the caller's list never
     * reach the adapter.
     */
    private val rings = mutableListOf<RingBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvRingTitle)
        val singer: TextView = view.findViewById(R.id.tvRingSinger)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<RingBean>) {
        rings.clear()
        rings.addAll(list)
        notifyDataSetChanged()
    }

    /** A listener that shows the answered rings here; [empty] runs when there are none. */
    fun answer(empty: () -> Unit = {}) = object : GetHttpDataUtil.OnSuccessAndFaultListener {
        override fun onSuccess(t: Any) {
            // Elements that are not RingBean are dropped, so a list holding none counts as empty
            // and runs the empty callback.
            setData((t as List<*>).filterIsInstance<RingBean>())
            if (rings.isEmpty()) empty()
        }

        override fun onFault() = ToastUtils.show("加载失败")
    }

    override fun getItemCount() = rings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ring, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ring = rings[position]
        holder.title.text = ring.title
        holder.singer.text = ring.singer
        // The position is read when tapped, so it follows moves. thrillClickListener drops a
        // second tap that comes within 500 ms.
        holder.itemView.thrillClickListener { playRings(it.context, rings, holder.bindingAdapterPosition) }
    }

    companion object {
        /** Plays [list] in the app's player, starting at [position]. */
        fun playRings(context: Context, list: List<RingBean>, position: Int) {
            val items = list.map { MusicItem(it.title, it.singer, it.url, it.img) }
            // Each call makes a new PlayerClient for MyPlayMusicService. It builds every MusicItem
            // from the ring's title, singer, url and img, and passes position as the starting
            // index.
            PlayerClient.newInstance(context, MyPlayMusicService::class.java).setPlaylist(items, position, true)
        }
    }
}
