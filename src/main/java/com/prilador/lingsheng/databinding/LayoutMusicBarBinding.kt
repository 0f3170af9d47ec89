package com.prilador.lingsheng.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prilador.lingsheng.R

/** The views of layout layout_music_bar. */
class LayoutMusicBarBinding(val root: View) {
    val ivCover: ImageView = root.findViewById(R.id.ivCover)
    val btNext: ImageView = root.findViewById(R.id.btNext)
    val btPlay: ImageView = root.findViewById(R.id.btPlay)
    val btDownload: ImageView = root.findViewById(R.id.btDownload)
    val tvMusic: TextView = root.findViewById(R.id.tvMusic)
}
