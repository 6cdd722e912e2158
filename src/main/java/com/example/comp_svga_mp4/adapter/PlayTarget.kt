package com.example.comp_svga_mp4.adapter

import com.example.comp_svga_mp4.MP4AndSvgaPlayViewGroup

interface PlayTarget {
    /**
     * url is Any? so an implementation can take either a remote address or some other source
     * object; viewGroup and keyId may both be null.
     */
    fun play(url: Any?, viewGroup: MP4AndSvgaPlayViewGroup?, keyId: String?)
    fun prepare()
    fun pause()
    fun stop()
}
