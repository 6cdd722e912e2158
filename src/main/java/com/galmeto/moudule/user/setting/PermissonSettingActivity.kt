/*
 * Lists three runtime permissions and shows whether each one is granted now. The adapter is built
 * lazily with a header view. setViewData attaches it, loads privacyList and then checks each
 * permission with PermissionChecker, writing the result into that item's isGet. The same check
 * runs again in every onResume, so the list is current when the user comes back from the system
 * settings. Tapping a row opens the permission page through PermissionGoUtil. Tapping its details
 * text opens a WebActivity on a URL built from the web host, the item's path and the channel.
 */
package com.galmeto.moudule.user.setting

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.WebTransportModel
import com.quararen.ut.AppCache
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.PermissionGoUtil
import com.galmeto.moudule.user.R
import web.WebActivity

class PermissonSettingActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_permisson_setting
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("隐私权限设置")
        findViewById<RecyclerView>(R.id.recyPer).layoutManager = LinearLayoutManager(this)
        // First access to the lazy adapter builds it and adds the header, so the header sits above
        // the three rows.
        findViewById<RecyclerView>(R.id.recyPer).adapter = adapter
        // The adapter holds these same Privacy objects, so refreshPermissionStatus changes them in
        // place.
        adapter.setNewData(privacyList)
        refreshPermissionStatus()
    }

    private fun refreshPermissionStatus() {
        // Rows that are now granted become true and revoked ones go back to false; the list itself
        // is not replaced.
        adapter.data.forEach { item ->
            item.isGet = PermissionChecker.checkSelfPermission(this, item.permissionKey) ==
                PermissionChecker.PERMISSION_GRANTED
        }
        // Redraws every row, because any item's status may have changed.
        adapter.notifyDataSetChanged()
    }


    private val adapter by lazy {
        PrivacyAdapter().apply {
            addHeaderView(
                LayoutInflater.from(this@PermissonSettingActivity)
                    .inflate(R.layout.header_pravice, null, false)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again when the user returns, for example from the system permission page opened by
        // a row tap.
        refreshPermissionStatus()
    }

    /**
     * Defines the display order below the header; each isGet starts as false until the first
     * refresh replaces it.
     */
    private val privacyList = listOf(
        Privacy(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "允许使用文件存储和访问功能",
            false,
            "用于观看直播或浏览视频，缓存图片或视频功能\n[关闭存储权限，可能导致播放异常或退出]",
            "/privacyscFile"
        ),
        Privacy(
            Manifest.permission.CAMERA,
            "允许使用相机功能",
            false,
            "用于视频上麦、拍摄图片等",
            "/privacyscCamera"
        ),
        Privacy(
            Manifest.permission.RECORD_AUDIO,
            "允许使用麦克风功能",
            false,
            "用于语音聊天、视频上麦、录制音频等",
            "/privacyscMai"
        )
    )

    class PrivacyAdapter :
        BaseQuickAdapter<Privacy, BaseViewHolder>(R.layout.item_permisson_setting, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: Privacy) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: Privacy) {
            helper.itemView.findViewById<TextView>(R.id.tvTittle).text = item.title
            helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc

            // A granted row shows an enabled label; any other row shows a prompt to go and set it.
            helper.itemView.findViewById<TextView>(R.id.tvStatus).text =
                if (item.isGet) "已开启" else "去设置"
            // The whole row opens the same permission page whichever permission it shows.
            helper.itemView.setOnClickListener {
                PermissionGoUtil.gotoPermission(mContext)
            }
            helper.itemView.findViewById<TextView>(R.id.tvShowDetails).setOnClickListener {
                var model = WebTransportModel()
                model.title = "隐私权限设置"
                // For the camera row the URL is HOST_WEB_URL + "/privacyscCamera" +
                // "?app=150&tune=" followed by the channel string from ChannelUtil.
                model.url =
                    EnvironmentConfig.HOST_WEB_URL + item.webUrl + "?app=150&tune=" + ChannelUtil.getChannel(
                        AppCache.getContext()
                    )
                WebActivity.start(mContext, model)
            }
        }
    }


    /**
     * isGet is a var because the permission refresh writes it on every resume.
     */
    class Privacy(
        val permissionKey: String,
        val title: String,
        var isGet: Boolean,
        var desc: String,
        var webUrl: String
    )
}
