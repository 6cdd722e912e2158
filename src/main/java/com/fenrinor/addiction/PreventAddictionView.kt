/*
 * Shows a prompt that opens the addiction-prevention form in one of two layouts chosen by an XML
 * attribute, and hides the prompt once the server reports the user as authorised. The auth state
 * is fetched by posting the uid, and the result is kept in the companion field addictionModel, so
 * every instance and the static check helpers share one cached result. setUid and the ON_RESUME
 * observer refresh that cache and then call setView, which sets visibility and may start the
 * slide-in animation. ON_DESTROY cancels the animator and stops later request callbacks from
 * updating the view.
 */
package com.fenrinor.addiction

import com.calrovel.world.R

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.ut.helper.ActivityManager
import kotlinx.android.synthetic.main.view_addiction_match.view.*

class PreventAddictionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    // Value of the addiction_type attribute that selects the half-image layout; any other value
    // selects the match row.
    private val type_half = 101

    private var type: Int = type_half

    init {
        initViewView(attrs)
    }

    private fun initViewView(attrs: AttributeSet?) {
        val typeArray =
                context.obtainStyledAttributes(attrs, R.styleable.PreventAddictionView)
        // When the attribute is absent, the default of 100 is not type_half, so the match row is
        // shown.
        type = typeArray.getInt(
                R.styleable.PreventAddictionView_addiction_type,
                100
        )
        typeArray.recycle()
        // Inflate the layout
        val view = LayoutInflater.from(context).inflate(R.layout.view_addiction_match, this,false)
        addView(view)
        if (type == type_half) {
            ivHalf.visibility = View.VISIBLE
            llMatch.visibility = View.GONE
        } else {
            ivHalf.visibility = View.GONE
            llMatch.visibility = View.VISIBLE
        }
        ivHalf.setOnClickListener {
            // The form opens only when the view was created with an Activity context.
            if (context is Activity) {
                startEditAddiction(context)
            }
        }

        llMatch.setOnClickListener {
            if (context is Activity) {
                startEditAddiction(context)
            }
        }
    }

    private var uid: String = ""
    private var hasSureAttach = false
    // A cached model for another uid is dropped so setView cannot show that user's result. If the
    // view is already resumed, a request is sent at once; otherwise the request waits for
    // ON_RESUME.
    fun setUid(uid: String) {
        this.uid = uid
        val model = addictionModel
        if (model != null && model.uid != uid) {
            addictionModel = null
        }
        if (hasResume) {
            onResume()
        }
        if (addictionModel != null) {
            setView(addictionModel!!)
        }
    }

    private var hasResume = false
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        hasResume = true
        if (TextUtils.isEmpty(uid)) {
            return
        }
        // jump is false, so a new user is not redirected from here. A non-null result means the
        // companion model was just stored.
        checkAddictionFore(false, uid) {
            if (it != null && !isDestroy)
                setView(addictionModel!!)
        }
    }

    fun checkResetVisbility() {
        // Reapplies visibility from the cached model without a network call.
        if (addictionModel != null && !isDestroy)
            setView(addictionModel!!)
    }

    fun checkStartAnimal() {
        // After this flag is set, later setView calls may also start the animation.
        hasSureAttach = true
        startAnim()
    }

    fun resetTranslationX() {
        // Moves the image far to the left until startAnim slides it back.
        ivHalf.translationX = -1000f
    }


    private var tranx: ObjectAnimator? = null

    /**
     * 是否已播放过入场动画
     */
    private var hasShow = false
    private fun startAnim() {
        // Animates only the half layout, only while the view is visible and a result is known;
        // authorised users never see it.
        if (visibility != View.VISIBLE || type != type_half || addictionModel == null) {
            return
        }
        if (addictionModel!!.is_auth == "1") {
            return
        }
        // Uses the laid-out width, so a 300 px image slides from -300 to 0 and overshoots a little
        // before settling.
        val measuredWidth = ivHalf.width.toFloat()
        tranx = ObjectAnimator.ofFloat(
                ivHalf,
                "translationX",
                -measuredWidth, 0f
        )
        tranx?.duration = 1000
        tranx?.interpolator = OvershootInterpolator()
        tranx?.start()
        hasShow = true

    }

    companion object {
        /**
         * Shared by all instances and the static helpers. Its uid field records which user the
         * result belongs to.
         */
        var addictionModel: AddictionModel? = null
        /**
         * call receives null on an error or a non-200 code, false when is_new is "1", and true
         * otherwise. With jump set, a new user is also sent to the form on the current activity.
         */
        private fun checkAddictionFore(
                jump: Boolean,
                uid: String,
                call: (Boolean?) -> Unit
        ) {
            Renovace.post("/live/userAuthInfo")
                    .addParam("uid", uid)
                    .request(object :
                            ResultCallback<Model<AddictionModel>>() {
                        override fun onSuccess(result: Model<AddictionModel>) {
                            Log.d("PreventAddictionView", "onSuccess" + result.data.is_auth)
                            if (result.code != 200) {
                                call.invoke(null)
                                return
                            }

                            // Tags the result with the requested uid so later checks can tell
                            // whose cache it is.
                            result.data.uid = uid
                            addictionModel = result.data
                            call.invoke(addictionModel?.is_new != "1")
                            if (addictionModel?.is_new == "1" && jump) {
                                ActivityManager.getInstance().currentActivity()?.apply {
                                    startEditAddiction(this)
                                }
                            }
                        }

                        override fun onError(code: Int, err: Throwable?) {
                            super.onError(code, err)
                            Log.d("PreventAddictionView", "err  " + err?.message)
                            call.invoke(null)
                        }
                    })
        }

        /**
         * Reuses the cache only when it belongs to this uid and the user is not new. Otherwise it
         * refetches with jump enabled, so a new user is taken to the form.
         */
        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            if (addictionModel == null || addictionModel?.is_new == "1" || uid != addictionModel!!.uid) {
                checkAddictionFore(true, uid, call)
            } else {
                call.invoke(true)
            }
        }

        /**
         * Always refetches and never redirects.
         */
        fun checkAddictionAuth(uid: String, call: (Boolean?) -> Unit) {
            checkAddictionFore(false, uid, call)
        }

        fun startEditAddiction(context: Context) {
            context.startActivity(
                    Intent(
                            context,
                            AddicationActivity::class.java
                    )
            )
        }


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        tranx?.cancel()
        // Lets pending request callbacks skip setView once the host is destroyed.
        isDestroy = true
    }

    private var isDestroy = false

    private fun setView(addictionModel: AddictionModel) {
        if (addictionModel.is_auth == "1") {
            visibility = View.GONE
        } else {
            // Starts the slide-in from here only after checkStartAnimal has been called and only
            // if it has not run yet.
            if (type == type_half && hasSureAttach && !hasShow) {
                startAnim()
            }
            visibility = View.VISIBLE
        }

        val html = "点击填写防沉迷认证信息!"
        val fromHtml = Html.fromHtml(html)

        tvGetCoinTip.text = fromHtml
    }

}
