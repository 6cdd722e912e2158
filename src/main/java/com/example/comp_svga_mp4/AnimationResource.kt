/*
 * Two animation sources that MP4AndSvgaPlayViewGroup can play: an SVGA URL or an MP4 URI.
 */
package com.example.comp_svga_mp4

/**
 *
 * mp4、svga资源
 */
sealed class AnimationResource {
    data class SvgaReource(var svgaUrl: String) : AnimationResource()
    data class Mp4Reource(val animation: String) : AnimationResource()
}
