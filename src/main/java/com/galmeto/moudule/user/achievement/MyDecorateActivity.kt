/*
 * Shows the user's owned decorations (avatar pendants and entrance video effects) in a grid with
 * full-width section headers, and lets the user preview, wear or remove them. setViewData sets up
 * the bars, avatar and grid, then asks the view model to load data. observeLiveData passes the
 * results to onMyDressUpLoaded and onDressUpListLoaded. Tapping an image only toggles the preview.
 * The adapter's itemClickListener sends a wear or remove request, and its callback fixes the
 * button and the onuse values. Each DressUpBean's isSelected drives the preview and onuse marks
 * what is worn; updateDressUpDetail keeps at most one selected row per type.
 */
package com.galmeto.moudule.user.achievement

import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.DressUpBean
import com.example.basebean.bean.MyDressUpBean
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MyDressUpAdapter
import com.suke.widget.SwitchButton

import kotlinx.android.synthetic.main.activity_my_decorate.*

class MyDecorateActivity : BaseActivity<MyAchievementViewModel>() {

    // Holds the last pendant value sent to wearMedalById: either the item's flag or "unweare".
    private var flag = ""
    private var selectedId = 0//当前使用中的特效id，0表示未使用

    // Lazy, so dressUpList is read on first access (setViewData assigns the adapter before any
    // data loads), and the adapter then starts with an empty list. Rows arrive later through
    // setNewData.
    private val mAdapter by lazy {
        MyDressUpAdapter(dressUpList?.toMutableList() ?: mutableListOf()).apply {
            // isUsed is the item's state before the tap, so the same tap wears an unused item and
            // removes a worn one.
            itemClickListener = { item: DressUpBean, view: View, position: Int ->
                val isUsed = item.onuse == ON_USE
                when (item.type) {
                    TYPE_AVATAR -> {
                        item.isSelected = false
                    }
                    TYPE_VIDEO -> {
                        item.isSelected = false
                    }
                }

                when (item.type) {
                    TYPE_AVATAR -> {
                        // For an avatar pendant, the request sends either the item's flag or
                        // "unweare". refreshOnUseState works out the same value from the item to
                        // mark which pendant is in use.
                        flag = if (isUsed) "unweare" else item.flag//判断是穿戴还是卸下
                        // Button text and onuse flags change only inside the LifeCircleCall
                        // lambda. The selection and preview on the next lines change right away,
                        // without waiting on it.
                        viewModel.wearMedalById(flag, LifeCircleCall<Any>(
                            this@MyDecorateActivity, {
                                updateWearButton(isUsed, view)
                                refreshOnUseState(isUsed, item)
                            }
                        ))
                        item.isSelected = !isUsed
                        updateDressUpDetail(item)
                    }
                    TYPE_VIDEO -> {
                        // effect_type 1 and 2 go to different view model calls. Both send "0" to
                        // turn the effect off. Any other effect_type sends no request but still
                        // updates the selection and preview.
                        if (item.effect_type == 1) {
                            viewModel.wearEffectById(if (isUsed) "0" else item.id,
                                LifeCircleCall<Any>(
                                    this@MyDecorateActivity, {
                                        updateWearButton(isUsed, view)
                                        updateEffectOnUse(isUsed, item)
                                    }
                                ))
                        } else if (item.effect_type == 2) {
                            viewModel.wearVipEffectById(if (isUsed) "0" else item.id,
                                LifeCircleCall<Any>(
                                    this@MyDecorateActivity, {
                                        updateWearButton(isUsed, view)
                                        updateEffectOnUse(isUsed, item)
                                    }
                                ))
                        }
                        item.isSelected = !isUsed
                        updateDressUpDetail(item)
                    }

                }
            }
        }
    }

    private var dressUpList : List<MyDressUpItem> ?= null

    override fun requestLayoutId(): Int = R.layout.activity_my_decorate

    override fun setViewData(savedInstanceState: Bundle?) {

        toolbar = findViewById(R.id.decorateToolbar)
        toolbar.setBackgroundColor(this.getColor(R.color.transparent))
        StatusBarUtil.transparentStatusBar(this)

        // On devices picked by OsInfoUtil, this drops translucent navigation and lets the layout
        // extend under the status bar.
        if (OsInfoUtil.needClearTranslucentNavigation()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Gives the placeholder view the status bar's height, so content below it is not
            // hidden under the transparent status bar.
            val layoutParams = view_status.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
            view_status.layoutParams = layoutParams
        }

        // Needs a logged-in user: the !! throws if UserInfoManager has no user info.
        ImageLoader.with(this).load(UserInfoManager.getUserInfo()!!.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(ivDecorateAvatar)

        rvMyDressUp.adapter = mAdapter

        rvMyDressUp.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = mAdapter.getItem(position) as MyDressUpItem
                    // Header rows fill the whole row of 4 columns. Every other row takes
                    // one column. This must agree with the span count check in
                    // MyDressUpItemDecoration.
                    return if (item.itemType == MyDressUpItem.TYPE_HEADER) 4 else 1
                }

            }
        }
        rvMyDressUp.addItemDecoration(MyDressUpItemDecoration())
        // Child clicks (the item image) only toggle the preview; wearing goes through
        // itemClickListener instead.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        // Results come back through the LiveData observed in observeLiveData.
        viewModel.loadMyDressUp()
    }

    // A header row leaves dressUp null, so the when below falls through without any effect.
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position) as MyDressUpItem
        var dressUp: DressUpBean? = null
        // Only content rows carry a DressUpBean. Taps on other rows do nothing.
        if (item.itemType == MyDressUpItem.TYPE_CONTENT) {
            val item1 = mAdapter.getItem(position) as MyDressUpItem
            dressUp = item1.data as DressUpBean
        }
        when (view.id) {
            R.id.cvItemDressImg -> {
                if (dressUp != null) {
                    dressUp.isSelected = !dressUp.isSelected
                    updateDressUpDetail(dressUp)
                }
            }
        }
    }

    // Shows the selected item's preview (pendant animation over the avatar, or the looping-area
    // video) plus its name and how it is obtained, or hides all of them when it is not selected.
    private fun updateDressUpDetail(dressUp: DressUpBean) {

        when {
            dressUp.isSelected -> {
                when (dressUp.type) {
                    TYPE_AVATAR -> {
                        //头像挂件
                        swbDecAvatar.visibility = View.VISIBLE
                        videoViewMyEnterBg.visibility = View.GONE
                        ivMyAvatarBg.setBackgroundDrawable(getDrawable(R.drawable.dp_get_img_bg))
                        rlMyDecorateAvatar.visibility = View.VISIBLE
                        swbDecAvatar.loadNet(dressUp.img)
                        swbDecAvatar.setAutoPlay(true)
                    }
                    TYPE_VIDEO -> {
                        //视频
                        videoViewMyEnterBg.visibility = View.VISIBLE
                        swbDecAvatar.visibility = View.GONE
                        rlMyDecorateAvatar.visibility = View.GONE
                        ivMyAvatarBg.setBackgroundColor(getColor(R.color.black))
                        videoViewMyEnterBg.setVideoURI(Uri.parse(dressUp.mp4))
                        videoViewMyEnterBg.start()
                    }
                }
                llDressSelect.visibility = View.VISIBLE
                tvDecorateName.text = "名称：${dressUp.name}"
                tvDecorateDesc.text = "获取方式：${dressUp.desctxt}"
            }
            else -> {
                swbDecAvatar.visibility = View.GONE
                videoViewMyEnterBg.visibility = View.GONE
                llDressSelect.visibility = View.GONE
            }
        }

        // Clears isSelected on every other content row of the same type, so only one pendant and
        // one effect can be selected at once. Rows whose data is not a DressUpBean fail the cast
        // and are skipped by the empty catch.
        mAdapter.data.map {
            if (it.type == MyDressUpItem.TYPE_CONTENT && it.data != dressUp) {
                try {
                    val giftDressUp = it.data as DressUpBean
                    if(giftDressUp.type == dressUp.type){
                        (it.data as DressUpBean).isSelected = false
                    }
                }catch (e : Exception){
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun observeLiveData() {
        viewModel.run {
            myDressUpLiveData.observe(this@MyDecorateActivity, {
                onMyDressUpLoaded(it)
            })

            myDressUpListLive.observe(this@MyDecorateActivity, {
                onDressUpListLoaded(it)
            })
        }

    }

    private fun onMyDressUpLoaded(data: MyDressUpBean) {

        // The fan row is shown only when the user has fan effects.
        llFansLayout.visibility = if (data.fans.isHas_fans) View.VISIBLE else View.GONE
        sbSwitchfan.setChecked(data.fans.switch_fans_effects == 1)
        // The listener is attached after setChecked, so the initial state is set before any
        // listener is in place.
        sbSwitchfan.setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener { view, isChecked ->
            onFanSwitchChanged(view, isChecked)
        })
    }

    /**
     * 粉丝特效开关
     */
    private fun onFanSwitchChanged(view: SwitchButton, isChecked: Boolean) {
        // Sends 1 for on and 0 for off.
        viewModel.switchFans(if (isChecked) 1 else 0)
    }

    private fun onDressUpListLoaded(dressUps: List<MyDressUpItem>?) {
        if (dressUps == null) return
        if (dressUps.isNullOrEmpty()) {
            emptyView.setEmptyIcon(com.galmeto.base.R.drawable.homepage_img_no)
            emptyView.setEmptyTips("您还没有装扮")
            emptyView.setErrorType(2)
            emptyView.visibility = View.VISIBLE
        } else {
            // Marks rows already in use as selected. Only an in-use avatar pendant gets its
            // preview drawn here; an in-use video effect is selected but its video is not started.
            dressUps.forEach{
                if(it.type == MyDressUpItem.TYPE_CONTENT){
                    (it.data as DressUpBean).isSelected = (it.data as DressUpBean).onuse == ON_USE
                    if((it.data as DressUpBean).onuse == ON_USE){
                        when((it.data as DressUpBean).type){
                            TYPE_AVATAR ->{
                                swbDecAvatar.visibility = View.VISIBLE
                                videoViewMyEnterBg.visibility = View.GONE
                                ivMyAvatarBg.setBackgroundDrawable(getDrawable(R.drawable.dp_get_img_bg))
                                rlMyDecorateAvatar.visibility = View.VISIBLE
                                updateDressUpDetail(it.data as DressUpBean)
                            }
                        }

                    }
                }
            }
            // Kept so refreshOnUseState and updateEffectOnUse can rewrite onuse on the same
            // objects the adapter shows.
            dressUpList = dressUps
            mAdapter.setNewData(dressUps)
        }

    }

    /**
     * 刷新使用状态
     */
    private fun refreshOnUseState(isUsed: Boolean, item: DressUpBean) {
        // Every avatar row whose flag equals the value just sent gets ON_USE; all others get 0.
        // Example: wearing a pendant with flag "a" marks the "a" row 1 and every other pendant row
        // 0.
        dressUpList?.map {
            if(it.data is DressUpBean && (it.data as DressUpBean).type == TYPE_AVATAR) {

                (it.data as DressUpBean).onuse = if ((it.data as DressUpBean).flag == (if (isUsed) "unweare" else item.flag)) ON_USE else 0
            }
        }
        mAdapter.notifyDataSetChanged()


    }

    /**
     * 更新“佩戴”
     */
    private fun updateWearButton(isUsed: Boolean, view: View) {
        // After a removal (isUsed true) the button offers "佩戴" (wear) again. After wearing, it
        // offers "取下" (take off) and shows a success toast.
        if (isUsed){
            (view as TextView).isSelected = true
            view.text = "佩戴"
            view.setTextColor(Color.parseColor("#191919"))
        }else{
            (view as TextView).isSelected = false
            view.text = "取下"
            view.setTextColor(Color.parseColor("#CE9A55"))
            "佩戴成功".asToast(view.context)
        }
    }

    /**
     * 更新特效的使用状态
     */
    private fun updateEffectOnUse(isUsed: Boolean, item: DressUpBean) {
        // 0 means no effect in use, matching the "0" sent to the server for removal.
        selectedId = if (isUsed) 0 else item.id.toInt()
        dressUpList?.map {
            if(it.data is DressUpBean && (it.data as DressUpBean).type == TYPE_VIDEO){
                (it.data as DressUpBean).onuse = if (selectedId != 0) if ((it.data as DressUpBean).id.toInt()  == selectedId) ON_USE else 0 else 0
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    // Spaces grid cells so each of the 4 columns gets the same total horizontal inset, and gives
    // headers a left indent.
    inner class MyDressUpItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            // The cast only holds while the RecyclerView uses a GridLayoutManager.
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams

            if (layoutParams.spanSize == 4) {
                outRect.left = ViewUtil.dp2px(11F)
            } else {
                val position = layoutParams.spanIndex
                val normalVerticalMargin = ViewUtil.dp2px(11F)
                // With margin m split over 4 columns, column i gets left i*m/4 and right
                // m-(i+1)*m/4. If dp2px(11F) gives 44, columns 0 to 3 get left/right 0/33, 11/22,
                // 22/11 and 33/0, so each cell loses 33 px.
                outRect.left = position * normalVerticalMargin / 4
                outRect.right = normalVerticalMargin - (position + 1) * normalVerticalMargin / 4
                outRect.bottom = ViewUtil.dp2px(11F)
            }
        }

    }

    // TYPE_ values are compared with DressUpBean.type and ON_USE with onuse. The update methods
    // write 0, not OFF_USE, for rows that are not in use.
    companion object {
        const val TYPE_AVATAR = 1 //挂件
        const val TYPE_VIDEO = 2 //进场特效
        const val ON_USE = 1
        const val OFF_USE = 2
    }


}
