/*
 * Turns a share content object into an Android share-sheet intent. Text is sent as plain text from
 * the summary, images are sent as a stream URI parsed from the large bitmap path, and any other
 * type yields null. isSupportedType accepts the same two types that createShareIntent builds, so a
 * caller that checks it first always gets a chooser back.
 */
package com.quararen.lib_multi_share.platform.generic

import android.content.Intent
import android.net.Uri
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType

/**
 * 系统分享助手类
 * 负责构建和创建系统分享Intent的辅助逻辑
 */
object GenericHelper {

    /**
     * 检查分享类型是否被系统分享支持
     * @param type 分享内容类型
     * @return true表示支持，false表示不支持
     */
    fun isSupportedType(type: MediaType): Boolean {
        return type == MediaType.TEXT || type == MediaType.IMAGE
    }

    /**
     * 根据分享内容创建系统分享Intent
     * @param shareContent 分享内容对象
     * @return 构建好的Intent，如果类型不支持则返回null
     */
    fun createShareIntent(shareContent: BaseShareContent): Intent? {
        var intent: Intent? = null

        when (shareContent.type) {
            MediaType.TEXT -> {
                // 分享纯文本
                intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // Only summary goes into the text; title is not included in this intent.
                    putExtra(Intent.EXTRA_TEXT, shareContent.summary)
                }
            }
            MediaType.IMAGE -> {
                // 分享图片
                val uri = Uri.parse(shareContent.largeBmpPath)
                intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The path is parsed as a URI string as it stands, so a bare file path is not
                    // turned into a file or content URI here.
                    putExtra(Intent.EXTRA_STREAM, uri)
                    type = "image/*"
                }
            }
            else -> {
                // 其他类型暂不支持
            }
        }

        // 包装成选择器Intent（会弹出系统分享面板）
        return intent?.let { Intent.createChooser(it, "分享一下") }
    }
}
