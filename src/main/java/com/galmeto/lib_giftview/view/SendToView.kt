/*
 * Shows up to three gift recipient seats (liver, manager and guest), each a RelativeLayout holding
 * an avatar ImageView, a mask ImageView and a label, and lets the user toggle which seats receive
 * a gift. Selection lives only in the views' isSelected flags. Click listeners flip a seat's three
 * views together, setData fills seats from a member list and applies a default choice, and
 * getSelectedMembers reads the mask flags back into GiftMemberBean objects. Every view lookup goes
 * through findCachedView, which memoizes findViewById results. The seat fields start null, so
 * getSelectedMembers returns nothing until setData has bound members.
 */
package com.galmeto.lib_giftview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.GiftMemberBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.lib_giftview.R

class SendToView : LinearLayout {

    /**
     * Result of inflating send_to_view with this view as parent and attachToRoot true, which is
     * this SendToView itself; findCachedView searches it.
     */
    private lateinit var rootView: View

    /**
     * Members bound to the three seats. setData assigns them and nothing here sets them back to
     * null, so a seat keeps its last member when a later list lacks that type.
     */
    var liver: GiftMemberBean? = null
    var manager: GiftMemberBean?  = null
    var guest: GiftMemberBean?  = null

    /**
     * Previous list given to setData, compared with the next one to decide whether resetSeats
     * runs.
     */
    var members: List<GiftMemberBean>? = null
    var mode = 0
    /**
     * Cleared only by a setData call with mode 1 or 2; other modes leave it true, so the default
     * selection waits for the first call in mode 1 or 2.
     */
    var firstShow = true

    /**
     * Constructor bodies run after the property initializers, so viewCache already exists when
     * initView calls findCachedView.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Marks the liver seat selected, so it is chosen until a default or a click changes it, then
     * installs one toggle listener per seat.
     */
    private fun initView(context: Context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.send_to_view, this)

        findCachedView<ImageView>(R.id.ivLiver)!!.let {
            it.isSelected = true
        }
        findCachedView<ImageView>(R.id.ivLiverMask)!!.let {
            it.isSelected = true
        }
        findCachedView<TextView>(R.id.tvLiver)!!.let {
            it.isSelected = true
        }

        // Flips avatar, mask and label together so they stay in step; getSelectedMembers reads
        // only the mask. Clicks do nothing while no liver is bound.
        findCachedView<RelativeLayout>(R.id.rlLiver)!!.run {
            setOnClickListener {
                if (liver != null) {
                    findCachedView<ImageView>(R.id.ivLiver)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<ImageView>(R.id.ivLiverMask)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<TextView>(R.id.tvLiver)!!.let {
                        it.isSelected = !it.isSelected
                    }
                }
            }
        }

        findCachedView<RelativeLayout>(R.id.rlManger)!!.run {
            setOnClickListener {
                // Clicks are ignored when the seat holds the logged-in user, so the user cannot
                // pick themself here; UserInfoManager.userInfo must be non-null when this runs.
                if (manager != null && manager!!.uid!=UserInfoManager.userInfo!!.uid) {
                    findCachedView<ImageView>(R.id.ivManger)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<ImageView>(R.id.ivMangerMask)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<TextView>(R.id.tvManger)!!.let {
                        it.isSelected = !it.isSelected
                    }
                }
            }
        }

        findCachedView<RelativeLayout>(R.id.rlGuest)!!.run {
            setOnClickListener {
                if (guest != null && guest!!.uid!=UserInfoManager.userInfo!!.uid) {
                    findCachedView<ImageView>(R.id.ivGuest)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<ImageView>(R.id.ivGuestMask)!!.let {
                        it.isSelected = !it.isSelected
                    }
                    findCachedView<TextView>(R.id.tvGuest)!!.let {
                        it.isSelected = !it.isSelected
                    }
                }
            }
        }
    }

    /**
     * Deselects the manager and guest seats and blanks their avatar and label to the empty-seat
     * text. The liver seat, the seat fields and seat visibility are left alone, so the next
     * setData refills them.
     */
    fun resetSeats() {
        findCachedView<ImageView>(R.id.ivMangerMask)!!.let { it.isSelected = false }
        findCachedView<ImageView>(R.id.ivGuestMask)!!.let { it.isSelected = false }

        findCachedView<ImageView>(R.id.ivManger)!!.let { it.isSelected = false; it.setImageResource(R.color.transparent) }
        findCachedView<ImageView>(R.id.ivGuest)!!.let { it.isSelected = false; it.setImageResource(R.color.transparent) }

        findCachedView<TextView>(R.id.tvGuest)!!.let { it.isSelected = false; it.setText("空位") }
        findCachedView<TextView>(R.id.tvManger)!!.let { it.isSelected = false; it.setText("空位") }

    }

    fun setData(members: List<GiftMemberBean>?,mode:Int) {
        // A null list changes nothing, not even mode.
        if (members == null) return
        this.mode = mode
        //数据变动则复位选择项目
        if (this.members != null) {
            // Runs only once a previous list exists. Index 0 is never compared. Example: old [A,B]
            // and new [A,C] have the same size but B≠C, so seats reset; old [A] and new [C] keep
            // the selection.
            if (members!!.size != this.members!!.size) {
                resetSeats()
            } else if (members!!.size == 2 && members!![1].uid != this.members!![1].uid) {
                resetSeats()
            } else if (members!!.size == 3) {
                if (members!![1].uid != this.members!![1].uid) {
                    resetSeats()
                } else if (members!![2].uid != this.members!![2].uid) {
                    resetSeats()
                }
            }
        }
        // Stored before the seat loops so the next call compares against this list.
        this.members = members
        // Mode 2 fills the manager seat from type 3 labelled 用户 and the guest seat from type 2.
        // Members of other types are skipped, and for a repeated type the last one wins.
        if (mode == 2) {
            for (giftMemberBean in members) {
                when {
                    giftMemberBean.type == 1 -> {
                        // Avatars load circle-cropped, with default_square_big shown while loading
                        // and on error.
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivLiver))
                        findCachedView<RelativeLayout>(R.id.rlLiver)!!.visibility = View.VISIBLE
                        liver = giftMemberBean
                        findCachedView<TextView>(R.id.tvLiver)!!.text = "主持"
                    }
                    giftMemberBean.type == 3 -> {
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivManger))
                        findCachedView<RelativeLayout>(R.id.rlManger)!!.visibility = View.VISIBLE
                        findCachedView<TextView>(R.id.tvManger)!!.text = "用户"
                        manager = giftMemberBean
                    }
                    giftMemberBean.type == 2 -> {
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivGuest))
                        findCachedView<RelativeLayout>(R.id.rlGuest)!!.visibility = View.VISIBLE
                        findCachedView<TextView>(R.id.tvGuest)!!.text = "嘉宾"
                        guest = giftMemberBean
                    }
                }
            }
        } else {
            for (giftMemberBean in members) {
                when {
                    giftMemberBean.type == 1 -> {
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivLiver))
                        findCachedView<RelativeLayout>(R.id.rlLiver)!!.visibility = View.VISIBLE
                        liver = giftMemberBean
                        findCachedView<TextView>(R.id.tvLiver)!!.text = "主持"
                    }
                    // In every mode but 2, type 2 fills the manager seat labelled 管理 and type 3
                    // the guest seat.
                    giftMemberBean.type == 2 -> {
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivManger))
                        findCachedView<RelativeLayout>(R.id.rlManger)!!.visibility = View.VISIBLE
                        manager = giftMemberBean
                        findCachedView<TextView>(R.id.tvManger)!!.text = "管理"
                    }
                    giftMemberBean.type == 3 -> {
                        ImageLoader.with(context).load(giftMemberBean.avatar)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.default_square_big).error(R.drawable.default_square_big)
                                .into(this.findCachedView<ImageView>(R.id.ivGuest))
                        findCachedView<RelativeLayout>(R.id.rlGuest)!!.visibility = View.VISIBLE
                        findCachedView<TextView>(R.id.tvGuest)!!.text = "嘉宾"
                        guest = giftMemberBean
                    }
                }
            }
        }

        //初始化动作只执行一次
        if (mode == 1) {
            // 默认值只选择意向嘉宾
            if (firstShow) {
                // Clears all three mask flags and the liver avatar and label, undoing the liver
                // default from initView. The guest seat is then selected only if it holds someone
                // other than the current user. The manager avatar and label keep their previous
                // flags.
                findCachedView<ImageView>(R.id.ivMangerMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivGuestMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivLiverMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivLiver)!!.let { it.isSelected = false }
                findCachedView<TextView>(R.id.tvLiver)!!.let { it.isSelected = false }
                if (guest!=null && guest!!.uid!=UserInfoManager.userInfo!!.uid) {
                    findCachedView<ImageView>(R.id.ivGuest)!!.let { it.isSelected = true }
                    findCachedView<ImageView>(R.id.ivGuestMask)!!.let { it.isSelected = true }
                    findCachedView<TextView>(R.id.tvGuest)!!.let { it.isSelected = true }
                }
            }
            // Outside the firstShow check, so every mode 1 call leaves it false.
            firstShow = false
        }

        // Same default as mode 1. Both modes clear firstShow, so whichever of them arrives first
        // applies the default once.
        if (mode == 2) {
            // 默认值只选择意向嘉宾
            if (firstShow) {
                findCachedView<ImageView>(R.id.ivMangerMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivGuestMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivLiverMask)!!.let { it.isSelected = false }
                findCachedView<ImageView>(R.id.ivLiver)!!.let { it.isSelected = false }
                findCachedView<TextView>(R.id.tvLiver)!!.let { it.isSelected = false }

                if (guest!=null && guest!!.uid!=UserInfoManager.userInfo!!.uid) {
                    findCachedView<ImageView>(R.id.ivGuest)!!.let { it.isSelected = true }
                    findCachedView<ImageView>(R.id.ivGuestMask)!!.let { it.isSelected = true }
                    findCachedView<TextView>(R.id.tvGuest)!!.let { it.isSelected = true }
                }
            }
            firstShow = false
        }


    }

    /**
     * Returns seats in liver, manager, guest order. A seat counts only when its mask is selected,
     * it has a member and its RelativeLayout is shown, meaning it and every ancestor are visible.
     * While this whole view is hidden the list is empty.
     */
    fun getSelectedMembers(): ArrayList<GiftMemberBean> {
        val selectedMembers = arrayListOf<GiftMemberBean>()
        // An empty list when the liver avatar is not in the layout; the lookups below assume the
        // other views exist.
        if (findCachedView<ImageView>(R.id.ivLiver) == null) return selectedMembers

        if (findCachedView<ImageView>(R.id.ivLiverMask)!!.isSelected) {
            if (liver != null && findCachedView<RelativeLayout>(R.id.rlLiver)!!.isShown)
                selectedMembers.add(liver!!)
        }
        if (findCachedView<ImageView>(R.id.ivMangerMask)!!.isSelected) {
            if (manager != null && findCachedView<RelativeLayout>(R.id.rlManger)!!.isShown)
                selectedMembers.add(manager!!)
        }
        if (findCachedView<ImageView>(R.id.ivGuestMask)!!.isSelected) {
            if (guest != null && findCachedView<RelativeLayout>(R.id.rlGuest)!!.isShown)
                selectedMembers.add(guest!!)
        }
        return selectedMembers
    }

    /**
     * View id to found view, filled lazily by findCachedView and emptied by clearCache.
     */
    private val viewCache= mutableMapOf<Int,View>()

    /**
     * A lookup that finds nothing is not cached, so it is retried on later calls. T is erased, so
     * the as? cast checks no type here; a wrong T fails where the caller uses the result.
     */
    fun <T> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = rootView.findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view as? T
    }

    /**
     * After clearing, the next lookups search rootView again and cache the results anew.
     */
    fun clearCache() {
        viewCache.clear()
    }
}
