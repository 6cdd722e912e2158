/*
 * Supports a FinalActivity host with theme selection, image-loader pause and resume, a permission
 * helper and lifecycle-bound Rx transformers. The host is held through a WeakReference, so this
 * proxy does not keep it alive. Most calls throw IllegalArgumentException once the host is gone.
 * The host is expected to forward onResume, onPause and onDestroy, and onDestroy feeds the subject
 * that bindUntilEvent filters.
 */
package com.galmeto.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.quararen.frame.FinalActivity
import com.quararen.frame.theme.Theme
import com.quararen.frame.theme.ThemeHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionHelper
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

class ActivityProxyImpl(host: FinalActivity) :
    IActivityProxy {

    private val mHost = WeakReference(host)
    /**
     * Built on first request, so the host must still exist and be a FragmentActivity at that
     * moment.
     */
    private val mPermissionHelper: PermissionHelper by lazy {
        PermissionHelper(mHost.get() as FragmentActivity)
    }
    override fun getPermissionHelper(): PermissionHelper {
        return mPermissionHelper
    }

    /**
     * A PublishSubject replays nothing, so a transformer subscribed after ON_DESTROY never sees
     * it.
     */
    private val lifecycleSubject: PublishSubject<Lifecycle.Event> = PublishSubject.create<Lifecycle.Event>()

    private fun assertHostValid() = mHost.get()
        ?: throw IllegalArgumentException("host lost")


    override fun changeTheme() {
        assertHostValid()
        val clazz = mHost.get()!!.javaClass
        if (clazz.isAnnotationPresent(Theme::class.java)) {
            val theme =
                clazz.getAnnotation(Theme::class.java)
            theme?.let {
                val i = ThemeHelper.getInstance().getThemeId(theme.value, mHost.get()?.packageName)
                // A theme id of 0 leaves the current theme unchanged.
                if (i != 0)
                    mHost.get()?.setTheme(i)
            }
        }


    }

    fun onStart() {

        // Unlike the other callbacks, this one skips assertHostValid.
        LogUtil.verbose("onStart: ${mHost.get()!!.javaClass}")
    }

    fun onResume() {
        assertHostValid()
        ImageLoader.resume(mHost.get())

        LogUtil.verbose("onresume: ${mHost.get()!!.javaClass}")
    }

    fun onPause() {
        assertHostValid()
        ImageLoader.pause(mHost.get())
        LogUtil.verbose("onPause: ${mHost.get()!!.javaClass}")
    }

    fun onDestroy() {
        // This is the only event ever pushed, so a bindUntilEvent for any other event is never
        // triggered from this class.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    }


    @CheckReturnValue
    override fun <T : Any?> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): IActivityProxy.LifecycleTransformer<T> {

        val filter = lifecycleSubject.filter { event -> lifeCycleEvent == event }
        return IActivityProxy.LifecycleTransformer<T>(filter)

    }
}
