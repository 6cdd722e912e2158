/*
 * Shows a panel for linking a microphone with a host, built around three display states: apply,
 * waiting with a 35-second countdown, and linked. initView loads the host avatar, fetches the
 * member list for auid from RoomReposity and passes it to showMembers. showMembers fills the
 * member row, padding it to at least three slots, and picks the linked or apply state by whether
 * the logged-in user's uid is in the list. The current state is kept in linkState and passed to
 * onLinkStateListener when an action view is clicked or the countdown runs out. Views are reached
 * through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.galmeto.live.room.dialog

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.LinkMicInfoBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.galmeto.live.room.adapter.LinkMicAdapter
import com.galmeto.live.room.view.GiftRelativeLayout
import io.reactivex.disposables.Disposable

/**
 * headUrl is loaded into imgHead, and auid is the id passed to getmixlminfo to fetch members.
 */
class LinkMicroPhoneDialog(var headUrl:String,var auid:String):SimpleBaseFragment() {

    /**
     * Backing list of memberAdapter, cleared and refilled in place by initData and showMembers.
     * After either runs it holds at least three entries, with blank LinkMicInfoBean objects as
     * empty slots.
     */
    var members: ArrayList<LinkMicInfoBean> = ArrayList()
    // 0: can apply, 1: waiting for the host, 2: linked, 3: request timed out
    var linkState = 0

    /**
     * Subscription of the running countdown, set by startCountdown and disposed by
     * cancelCountdown.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Receives the uid of a tapped member item.
     */
    var onMemberClickListener: ((String) -> Unit)? = null
    /**
     * Receives linkState when tvLink, linLinkWait or linUnLink is clicked, and receives 3 when the
     * countdown expires.
     */
    var onLinkStateListener: ((Int) -> Unit)? = null

    val memberAdapter: LinkMicAdapter by lazy {
        var adapter = LinkMicAdapter(R.layout.litem_link_member)
        // The listener is only called when one is set and the item has a non-empty uid, so taps on
        // blank padding slots are ignored.
        adapter.setOnItemChildClickListener{_, _, position ->
            if(onMemberClickListener!=null&&!TextUtils.isEmpty(adapter.getData()[position].uid)){
                onMemberClickListener?.invoke(adapter.getData()[position].uid)
            }
        }
        adapter

    }
    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Endless linear spin of one second per turn, pivoting on the view's own centre (0.5 of its
     * width and height). It is started on imgWait by showWaiting and cleared when leaving that
     * state.
     */
    private val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(
                0f,
                360f,
            RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        ).apply {
            duration = 1000L
            fillAfter = true
            repeatMode = RotateAnimation.RESTART
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
        }
    }

    override fun requestLayoutId() = R.layout.dialog_linkmicrophone

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Three blank slots, so the row shows empty placeholders before the member request returns.
     */
    override fun initData(argments: Bundle?) {
            members.clear()
        members.add(LinkMicInfoBean())
        members.add(LinkMicInfoBean())
        members.add(LinkMicInfoBean())

        memberAdapter.setNewData(members)
    }

    override fun initView(rootView: View) {


        // The circle-cropped avatar falls back to the default drawable both while loading and on
        // error.
        ImageLoader.with(requireContext())
                .load(headUrl)
                .transform(CircleCrop())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findCachedView<ImageView>(R.id.imgHead)!!)


        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findCachedView<RecyclerView>(R.id.rvContent)!!.layoutManager = layoutManager
        findCachedView<RecyclerView>(R.id.rvContent)!!.adapter = memberAdapter
        findCachedView<RecyclerView>(R.id.rvContent)!!.addItemDecoration(ItemDirection())
        // Tapping outView hides clLinkRoot.
        findCachedView<View>(R.id.outView)!!.setOnClickListener {
            setLinkRootVisible(false)
        }
        // A no-op listener makes clBottom clickable, so it consumes taps itself.
        findCachedView<ConstraintLayout>(R.id.clBottom)!!.setOnClickListener {
            ignoreClick(it)
        }


        // On error the list is treated as empty, which pads three blanks and shows the apply state
        // without animation.
        ReposityManager.getInstance()!!.getReposity(RoomReposity::class.java)
            .getmixlminfo(auid)
            .subscribe({list->
            showMembers(list,false)
        },{
            showMembers(mutableListOf(),false)
        })


        // All three action views share one handler, so the listener tells them apart only by the
        // linkState value it receives.
        arrayOf(
                findCachedView<TextView>(R.id.tvLink)!!,
                findCachedView<LinearLayout>(R.id.linLinkWait)!!,
                findCachedView<LinearLayout>(R.id.linUnLink)!!).forEach {
            it.setOnClickListener {
                onLinkStateListener?.invoke(linkState)
            }
        }
    }

    fun setLinkRootVisible(isShow: Boolean) {
        findCachedView<GiftRelativeLayout>(R.id.clLinkRoot)!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Copies members, then pads with blanks up to three. For example, one member gives one real
     * item and two blanks, while five members give five items and no blanks. The adapter is
     * updated before the view check, so the list is refreshed even when the view is gone. force
     * only controls whether the return to the apply state is animated.
     */
    fun showMembers(members: List<LinkMicInfoBean>, force: Boolean) {
        this.members.clear()
        var size=members.size
        for(i in 0  until size){

            this.members.add(members.get(i))
        }
        for(i in members.size  until 3){
            this.members.add(LinkMicInfoBean())
        }
        memberAdapter.setNewData(this.members)

        if (findCachedView<ImageView>(R.id.imgHead)==null){
            //已销毁
            return
        }
        // containsSelf also stores 2 or 0 in linkState before either state is drawn.
        if (containsSelf(members)){
            showLinking()
        }else{
            showApplyState(force)
        }

    }

    /**
     * Linked state: it hides the avatar and background, and shows the member row and linUnLink. It
     * does not set linkState itself, because containsSelf has already set it to 2.
     */
    fun showLinking() {
        cancelCountdown()
        findCachedView<ImageView>(R.id.imgHead)!!.visibility = View.INVISIBLE
        findCachedView<ImageView>(R.id.imgBg)!!.visibility = View.INVISIBLE
        findCachedView<RecyclerView>(R.id.rvContent)!!.visibility = View.VISIBLE
        findCachedView<ImageView>(R.id.imgLinkIcon)!!.visibility = View.INVISIBLE
        findCachedView<TextView>(R.id.tvLink)!!.text = ""
        findCachedView<TextView>(R.id.tvContent)!!.text = "当前正在连麦中"
        findCachedView<LinearLayout>(R.id.linUnLink)!!.visibility = View.VISIBLE
        findCachedView<LinearLayout>(R.id.linLinkWait)!!.visibility = View.GONE
        findCachedView<ImageView>(R.id.imgWait)?.clearAnimation()
    }

    /**
     * Resets to state 0 and anchors imgHead top and bottom to imgBg with zero margin, undoing the
     * placement set by showWaiting. With force, beginDelayedTransition on con animates the move
     * over 500 ms. This works because the new params are only laid out on the next layout pass.
     */
    fun showApplyState(force: Boolean) {
        linkState = 0
        cancelCountdown()
        findCachedView<LinearLayout>(R.id.linLinkWait)!!.visibility = View.GONE
        findCachedView<ImageView>(R.id.imgHead)!!.visibility = View.VISIBLE
        findCachedView<ImageView>(R.id.imgBg)!!.visibility = View.VISIBLE
        findCachedView<LinearLayout>(R.id.linUnLink)!!.visibility = View.GONE
        findCachedView<TextView>(R.id.tvLink)!!.visibility = View.VISIBLE
        findCachedView<TextView>(R.id.tvLink)!!.text = "申请连麦"
        findCachedView<TextView>(R.id.tvContent)!!.text = "向主播发起连麦"
        val params = findCachedView<ImageView>(R.id.imgHead)!!.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToBottom = R.id.imgBg
        params.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        params.topToTop = R.id.imgBg
        params.bottomMargin = ViewUtil.dp2px(0f)

        findCachedView<ImageView>(R.id.imgLinkIcon)!!.visibility = View.INVISIBLE
        findCachedView<RecyclerView>(R.id.rvContent)!!.visibility = View.VISIBLE
        findCachedView<ImageView>(R.id.imgHead)!!.layoutParams = params
        findCachedView<ImageView>(R.id.imgWait)?.clearAnimation()
        if (force && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val transition = ChangeBounds()
            transition.duration = 500L
            TransitionManager.beginDelayedTransition(findCachedView<ConstraintLayout>(R.id.con)!!, transition)
        }
    }

    /**
     * The countdown is cancelled first, while tvCancelCount can still be found. The cache is
     * cleared last, so later lookups go back to getView and return null once the view is gone.
     */
    override fun onDestroyView() {
        cancelCountdown()
        super.onDestroyView()
        findCachedView<ImageView>(R.id.imgWait)?.clearAnimation()
        clearViewCache()
    }

    /**
     * Enters state 1. It starts a 35-second countdown, spins imgWait and hides the member row. It
     * moves imgHead to sit 23dp above tvContent, always animated over 500 ms.
     */
    fun showWaiting() {
        startCountdown(35)
        linkState = 1
        findCachedView<ImageView>(R.id.imgWait)!!.startAnimation(rotateAnimation)
        findCachedView<TextView>(R.id.tvLink)!!.text = ""

        findCachedView<LinearLayout>(R.id.linLinkWait)!!.visibility = View.VISIBLE
        findCachedView<LinearLayout>(R.id.linUnLink)!!.visibility = View.GONE
        findCachedView<ImageView>(R.id.imgBg)!!.visibility = View.INVISIBLE
        findCachedView<TextView>(R.id.tvContent)!!.text = "等待主播接听"
        val params = findCachedView<ImageView>(R.id.imgHead)!!.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToTop = R.id.tvContent
        params.topToTop = ConstraintLayout.LayoutParams.UNSET
        params.bottomMargin = ViewUtil.dp2px(23f)
        findCachedView<ImageView>(R.id.imgLinkIcon)!!.visibility = View.VISIBLE
        findCachedView<RecyclerView>(R.id.rvContent)!!.visibility = View.INVISIBLE
        findCachedView<ImageView>(R.id.imgHead)!!.layoutParams = params
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val transition = ChangeBounds()
            transition.duration = 500L
            TransitionManager.beginDelayedTransition(findCachedView<ConstraintLayout>(R.id.con)!!, transition)
        }
    }

    /**
     * Compares each member's uid with the logged-in user's uid. An empty list gives false and
     * state 0.
     */
    private fun containsSelf(members: List<LinkMicInfoBean>): Boolean {
        var isSelf=false
        for(member in members){
            if (member.uid==UserInfoManager.getUserInfo()!!.uid){
                isSelf=true
                break
            }
        }
        this.linkState=if (isSelf) 2 else 0
        return isSelf
    }

    /**
     * While the emitted value is above zero, it is shown in tvCancelCount through
     * auto_cancel_Link. At zero or below, linkState 3 is reported. showApplyState(true) then sets
     * it back to 0 and cancels the countdown. Errors are only logged.
     */
    private fun startCountdown(delay:Int) {
        countdownDisposable = RxTimer.countDown(delay.toLong())
                .subscribe({
                    LogUtil.debug("倒计时 $it")
                    if (it<=0L){
                        linkState = 3
                        onLinkStateListener?.invoke(linkState)
                        showApplyState(true)
                    }else{
                        findCachedView<TextView>(R.id.tvCancelCount)!!.text = getString(R.string.auto_cancel_Link, it.toString())
                        findCachedView<TextView>(R.id.tvCancelCount)!!.visibility = View.VISIBLE
                    }


                },{
                    LogUtil.debug("倒计时 出错")
                })
    }

    /**
     * tvCancelCount is hidden on every call. The subscription is disposed only when it exists and
     * is not yet disposed, and a null subscription is a no-op.
     */
    private fun cancelCountdown() {
        findCachedView<TextView>(R.id.tvCancelCount)!!.visibility = View.GONE
        countdownDisposable?.isDisposed?.let {
            if (it) return
        }
        countdownDisposable?.dispose()

    }



    private fun ignoreClick(it: View) {

    }
    /**
     * View id to view found under getView(). Entries stay until clearViewCache runs.
     */
    var viewCache = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root view once and caches it by id
    fun <T : View> findCachedView(id:Int):T?{
        // A miss is not cached, so an id absent from the layout is searched again on each call and
        // yields null. The cast to T is unchecked, so a wrong type only fails where the result is
        // used.
        var view = viewCache.get(id)
        if (view == null) {
            view = getView()?.findViewById<View>(id)
            if (view != null) {
                viewCache.put(id, view)
            }
        }
        return view as T?
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Spacing for the three-slot row: the item at position 0 gets 30dp on its right and the item
     * at position 2 gets 30dp on its left. This puts the middle item 30dp from each neighbour. Any
     * other position gets no extra offset.
     */
    class ItemDirection :RecyclerView.ItemDecoration(){

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val index = parent.getChildLayoutPosition(view)
            var right = ViewUtil.dp2px(30f)
            when(index){
                0->outRect.right = right
                2->outRect.left = ViewUtil.dp2px(30f)
            }

        }
    }


}
