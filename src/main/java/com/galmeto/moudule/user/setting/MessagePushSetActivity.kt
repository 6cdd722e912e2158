/*
 * Shows whether this app may post notifications and sends the user to the system push setting to
 * change it. Each onResume reads the current permission into notificationEnabled and redraws the
 * switch, so a change made in the settings screen shows up on return. The switch is drawn by
 * moving imgControlIcon to the right or left edge of conLayoutControl and swapping the container's
 * background.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.utils.NotificationsUtil
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_messagepushset.*

class MessagePushSetActivity : BaseActivity<SettingViewModel>(){
    override fun requestLayoutId(): Int = R.layout.activity_messagepushset
    var notificationEnabled=false

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("消息设置")
    }

    override fun observeLiveData() {

    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // A tap only opens the push setting. The switch is refreshed in onResume, not here.
        ll.setOnClickListener {
            NotificationsUtil.openPush(this)
        }
    }

    /**
     * 设置控制状态
     *
     */
    private fun updateControlState() {
        if (notificationEnabled){//开启
            tvControl.visibility = View.GONE
            applyEnabledLayout()
        }else{
            tvControl.visibility = View.VISIBLE
            applyDisabledLayout()
        }
    }

    /**
     * 打开当前屏幕时候  判断是否要  开启通知接收
     *
     */
    override fun onResume() {
        super.onResume()
        notificationEnabled = NotificationsUtil.isNotificationEnabled(this)
        updateControlState()
    }

    /**
     * 应用开启状态布局
     *
     */
    private fun applyEnabledLayout() {
        val layoutParams = imgControlIcon.layoutParams as ConstraintLayout.LayoutParams
        // The left constraint is cleared when the icon is anchored to the right, because with both
        // edges constrained ConstraintLayout would center the icon instead.
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
        layoutParams.rightToRight = R.id.conLayoutControl
        layoutParams.rightMargin = ViewUtil.dp2px(3f)
        layoutParams.leftMargin = 0
        // Assigning layoutParams back makes the view lay itself out again with the changed
        // constraints and margins.
        imgControlIcon.layoutParams = layoutParams
        conLayoutControl.setBackgroundResource(R.drawable.shape_ff76d572_r15)

    }

    /**
     * 应用布局关闭状态
     *
     */
    private fun applyDisabledLayout() {
        val layoutParams = imgControlIcon.layoutParams as ConstraintLayout.LayoutParams
        // This mirrors applyEnabledLayout: the right constraint is cleared so that only the left
        // edge holds the icon.
        layoutParams.leftToLeft = R.id.conLayoutControl
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
        layoutParams.rightMargin = 0
        layoutParams.leftMargin = ViewUtil.dp2px(3f)
        imgControlIcon.layoutParams = layoutParams
        conLayoutControl.setBackgroundResource(R.drawable.shape_e8e5e5_r15)
    }




}
