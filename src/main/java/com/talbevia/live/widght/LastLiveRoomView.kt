package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.talbevia.live.R
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.SpUtil
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/**
 * 首页底部"继续观看"条: 显示上次进入的直播间, 点击重新进入, 关闭后本次启动不再显示
 */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var liveModel: LiveModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_last_live_room, this)
        setOnClickListener { liveModel?.let { RoomStartCheckHelper(context).startEnterRoom(it) } }
        findViewById<View>(R.id.ivLastClose).setOnClickListener {
            SpUtil.getInstance("lastliveRoome").putBoolean("isShow", false)
            visibility = View.GONE
        }
    }

    /** fm: 宿主的 FragmentManager, 进房检查在 RoomStartCheckHelper 内完成, 这里不需要 */
    fun bindRoom(model: LiveModel, @Suppress("UNUSED_PARAMETER") fm: FragmentManager?) {
        liveModel = model
        ImageLoader.with(context).load(model.host.avatar).into(findViewById<ImageView>(R.id.ivLastAvatar))
        findViewById<TextView>(R.id.tvLastName).text = model.host.username
    }

    /** 主播已下播时隐藏 */
    fun refreshRoom() {
        val model = liveModel ?: return
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .userHomePage(model.host.uid.toInt(), UserInfoManager.getUserId())
            .subscribe({ if (!it.isIsLive) visibility = View.GONE }, { it.printStackTrace() })
    }
}
