/*
 * Holds a process-wide sticker list and applies a chosen sticker to BeautifyManager's camera
 * display. init loads the list on a background coroutine, and replaceStickers swaps the list under
 * this object's lock. selectSticker looks a sticker up by name and reports through its callback
 * whether it was found.
 */
package com.quararen.beautify

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.StickerItem

object StickSendManager {
    var stickers: ArrayList<StickerItem> = arrayListOf()

    var selectedSticker: StickerItem? = null
        private set

    fun init(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            loadStickers(context)
        }
    }

    /**
     * The name lookup runs under the lock, but the display calls and the callback run outside it,
     * on the caller's thread. When names repeat, findLast picks the later entry. Only a match
     * changes selectedSticker.
     */
    fun selectSticker(name: String, call: (exist: Boolean) -> Unit) {
        val sticker = synchronized(this) {
            stickers.findLast {
                name == it.name
            }
        }
        if (sticker != null) {
            BeautifyManager.cameraDisplay?.enableSticker(true)
            BeautifyManager.cameraDisplay?.setShowSticker(sticker?.path)
            selectedSticker = sticker
            call(true)
        } else {
            call(false)
        }
    }

    fun disableSticker() {
        BeautifyManager.cameraDisplay?.enableSticker(false)
    }

    fun replaceStickers(newStickers: ArrayList<StickerItem>) {
        synchronized(this) {
            stickers.clear()
            newStickers.forEach {
                // Each item is rebuilt keeping only its name and path, with null as the middle
                // argument.
                stickers.add(StickerItem(it.name, null, it.path))
            }
        }
    }

    private fun loadStickers(context: Context) {
        // Loading is skipped if the list already has entries, for example if replaceStickers ran
        // before this coroutine. A null result leaves the list unchanged.
        if (stickers.isEmpty()) {
            val resultData = FileUtils.getStickerFiles(context, "newEngine")
            if (resultData != null) {
                replaceStickers(resultData)
            }
        }
    }
}
