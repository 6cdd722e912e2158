/*
 * UI helpers: a loading flag tied to an Observable's subscription, click throttling, reflective
 * RecyclerView fling limits, relative timestamp text, and opening a web dialog. Click throttling
 * keeps one lastClickTime shared by every view that calls it.
 */
package com.galmeto.base.ext

import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.example.basebean.bean.WebTransportModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.env.WebUrlConfig

import io.reactivex.Observable

import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Calendar

import web.WebDialogFragment

/**
 * Sets the flag true on subscribe and false in doFinally, which runs on complete, error or
 * dispose.
 */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> {
    return this.doFinally {
        viewModel.showLoadingLiveData.value = false
    }.doOnSubscribe {
        viewModel.showLoadingLiveData.value = true
    }
}

private const val TIME = 1000
private var lastClickTime: Long = 0

fun View.doubleCheckClick(func: (View) -> Unit) {
    this.setOnClickListener {
        if (!isFastDoubleClick()) func.invoke(it)
    }
}

fun isFastDoubleClick(): Boolean {
    val currentTime = System.currentTimeMillis()
    val distanceTime = currentTime - lastClickTime
    // A click counts as a repeat only when it comes 1–999 ms after the last accepted click. A
    // repeat leaves lastClickTime unchanged, so fast taps stay blocked until a full second has
    // passed since the accepted one, and a zero gap counts as a new click.
    if (distanceTime in 1..(TIME - 1)) return true
    lastClickTime = currentTime
    return false
}

fun RecyclerView.setMaxFlingVelocity(velocity: Int) {
    try {
        // Sets the private field by name through reflection on the runtime class; any failure,
        // such as no such field being declared there, is printed and ignored.
        val field: Field = this.javaClass.getDeclaredField("mMaxFlingVelocity")
        field.isAccessible = true
        field.set(this, velocity)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun RecyclerView.setMinFlingVelocity(velocity: Int) {
    try {
        val field: Field = this.javaClass.getDeclaredField("mMinFlingVelocity")
        field.isAccessible = true
        field.set(this, velocity)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun getTime(timeMills: Long): String {
    val msgCalendar = Calendar.getInstance()
    msgCalendar.timeInMillis = timeMills
    val currentCalendar = Calendar.getInstance()
    val currentYear = msgCalendar[Calendar.YEAR]
    val currentDayOfYear = msgCalendar[Calendar.DAY_OF_YEAR]
    val thisYear = currentCalendar[Calendar.YEAR]
    val thisDayOfYear = currentCalendar[Calendar.DAY_OF_YEAR]
    // Stays -1 when the years differ, which selects the full date. In the same year 0 means today
    // and 1 yesterday; anything above 1 is clamped to 2, and a negative gap also falls through to
    // the full date.
    var distanceDay = -1
    if (thisYear - currentYear == 0) {
        distanceDay = thisDayOfYear - currentDayOfYear
        if (distanceDay > 1)
            distanceDay = 2
    }
    msgCalendar.clear()
    currentCalendar.clear()
    return when (distanceDay) {
        0 ->
            SimpleDateFormat("今天 HH:mm").format(timeMills)
        1 ->
            SimpleDateFormat("昨天 HH:mm").format(timeMills)
        2 ->
            SimpleDateFormat("MM/dd HH:mm").format(timeMills)
        else ->
            SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timeMills)
    }
}


/**
 * 打开三国游戏
 *
 * @param supportFragmentManager
 */
fun String.openSanGuoGame(liverId: String,supportFragmentManager: FragmentManager) {
    // Fills a WebTransportModel with WebUrlConfig.sanGuo and liverId as auid, then shows a new
    // WebDialogFragment with it on the given manager.
    var model = WebTransportModel()
    model.url = WebUrlConfig.sanGuo
    model.auid = liverId
    WebDialogFragment.newInstance().apply {
        setTransportModel(model)
        show(supportFragmentManager)
    }
}
