package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DynamicPageVm(application: Application) : BaseViewModel(application, null) {

    /**
     * The index of the currently selected tab.
     */
    var tabIndex: Int = 0
        set(value) {
            // Every tab switch updates both LiveData values and pauses any playing video.
            field = value
            // True only for tab 3.
            pageLiveData.value = value == 3
            changeIndicationColor.value = value
            // Pause the player if it's playing
            val player = ListEngineManager.getCurrentPlayer()
            if (player?.isPlaying() == true) {
                ListEngineManager.getCurrentPlayer()?.pause()
            }
        }

    /**
     * LiveData for page state.
     */
    val pageLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * LiveData for indication color.
     */
    val changeIndicationColor by lazy { MutableLiveData<Int>() }

    /**
     * Called when the page is shown or hidden.
     * Handles player state and page state.
     */
    fun onPageVisibilityChanged(show: Boolean) {
        if (show) {
            val player = ListEngineManager.getCurrentPlayer()
            if (player?.isPaused() == true) {
                ListEngineManager.getCurrentPlayer()?.resume()
            }
            // On showing, only tab 3 sets the page state to true, as the setter does.
            if (tabIndex == 3) {
                pageLiveData.value = true
            }
        } else {
            val player = ListEngineManager.getCurrentPlayer()
            if (player?.isPlaying() == true) {
                ListEngineManager.getCurrentPlayer()?.pause()
            }
            // Only posts false when it was true, so observers are not told of an unchanged false
            // value.
            if (pageLiveData.value == true) {
                pageLiveData.value = false
            }
        }
    }
}
