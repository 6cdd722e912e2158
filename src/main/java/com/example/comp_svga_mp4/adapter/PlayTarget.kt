package com.example.comp_svga_mp4.adapter

import com.example.comp_svga_mp4.MP4AndSvgaPlayViewGroup

interface PlayTarget {
    /**
     * data is Any so an implementation can take either a remote address or some other source
     * object.
     */
    fun play(data: Any, targetView: MP4AndSvgaPlayViewGroup, targetName: String)
    fun onPlayStart()
    fun onPlayEnd()
    fun stop()
}
