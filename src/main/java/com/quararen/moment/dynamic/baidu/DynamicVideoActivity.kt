/*
 * Plays one moment's video full screen beside its author, text and counters, with buttons to
 * follow, like, share, comment, send a gift, open more options and open the author's profile.
 * initView injects the moment from the intent, binds the layout's small video controller to the
 * player and starts playback, fills the views, then records a view and reloads the moment to
 * refresh the counters. Clicks in onClick call view-model operations whose results come back
 * either through LifeCircleCall callbacks or through the LiveData observed in observeLiveData.
 * dynamicItem is shared mutable state: every handler reads it with !!, and the follow, comment and
 * gift handlers write back into it, so it must be injected before anything reads it.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.OutGiftWrap
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.MyDynamicMoreDialog
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.OsInfoUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlinx.android.synthetic.main.activity_dynamic_video.*
import kotlinx.android.synthetic.main.activity_dynamic_video.smallVideoController as smallVideoControllerView
import java.text.SimpleDateFormat
import java.util.Date

class DynamicVideoActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    @JvmField
    var dynamicItem: MomentModel? = null

    override fun requestLayoutId() = R.layout.activity_dynamic_video

    /**
     * Starts null, so the detach and listener step below does nothing on the first initView.
     */
    private var smallVideoController: SmallVideoCtroller? = null

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // The status bar becomes transparent, and on devices that need it the translucent
        // navigation flag is cleared so the layout can draw behind the system bars.
        StatusBarUtil.transparentStatusBar(this)
        if (OsInfoUtil.needClearTranslucentNavigation()) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Must run before the first dynamicItem!! below; if the extra was missing, the injector
        // only logs, and that first !! throws NullPointerException.
        ARouter.getInstance().inject(this)
        lifecycle.addObserver(mVideoPlayer)
        // release the previous controller before binding the one from the layout
        smallVideoController?.detach()
        if (smallVideoController != null) {
            mVideoPlayer.addPlayStatusListener(smallVideoController as PlayerStatusListener, false)
        }

        smallVideoController = findViewById(R.id.smallVideoController)
        // A tap pauses while playing and resumes while paused; in any other player state it does
        // nothing.
        smallVideoControllerView.setOnClickListener {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause()
            } else if (mVideoPlayer.isPaused()) {
                mVideoPlayer.resume()
            }

        }
        if (null != smallVideoController) {
            mVideoPlayer.addPlayStatusListener(smallVideoController as PlayerStatusListener, true)
            smallVideoController?.attach(mVideoPlayer as IVideoPlayer)
            // An empty video_path leaves the player unset, so only the text and counters are
            // shown.
            if (dynamicItem!!.video_path.isNotEmpty()) {
                mVideoPlayer.setUp(
                    Uri.parse(dynamicItem!!.video_path),
                    null, false
                )
                mVideoPlayer.startPlay()
            }
        }

        tvFollow.setOnClickListener(this)
        tvLike.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        tvComment.setOnClickListener(this)
        tvGift.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvName.text = dynamicItem!!.nickname
        tvContent.text = dynamicItem!!.content
        updateStats(dynamicItem!!)

        ivHead.setOnClickListener(this)
        ivHead.loadImage(dynamicItem!!.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
        if (!TextUtils.isEmpty(dynamicItem!!.init_time)) {
            val simpleDateFormat = SimpleDateFormat("")
            // init_time holds seconds as a string, and multiplying by 1000 gives Date its
            // milliseconds, e.g. "1600000000" becomes 1600000000000; a non-numeric value throws
            // NumberFormatException.
            val time: String = (dynamicItem!!.init_time.toLong() * 1000).run {
                simpleDateFormat.format(Date(this))
            }
            tvNameCity.text = "${time} ${if (TextUtils.isEmpty(dynamicItem!!.address)) "" else "" + dynamicItem!!.address}"
        }
        tv_view_num.setText("${dynamicItem!!.view_num}")
        // The first updateStats shows the counts carried in the intent, and loadSingleMoment then
        // replaces them with the fetched values; a null result keeps the old ones.
        viewModel.recordView(dynamicItem!!.authid)
        viewModel.loadSingleMoment(dynamicItem!!.authid, LifeCircleCall(this) { it?.let { it1 -> updateStats(it1) } })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        // Any deleteLiveData emission, which follows a delete from the more dialog, shows a toast
        // and closes the screen whatever the value.
        viewModel.deleteLiveData.observe(this, Observer {
            onLoadFailed(this, it)
        })

        viewModel.baiduFollowLiveData.observe(this, Observer {
            onFollowSuccess(this, it)
        })
        viewModel.baiduCancelFollowLiveData.observe(this, Observer {
            onUnfollowSuccess(this, it)
        })
    }

    private fun onLoadFailed(activity: DynamicVideoActivity, it: MomentModel?) {
        "".asToast()
        finish()
    }

    /**
     * Only a true result changes anything; it marks the cached moment as followed, so the next
     * tvFollow click sends an unfollow.
     */
    private fun onFollowSuccess(activity: DynamicVideoActivity, it: Boolean) {
        if (it) {
            ToastUtil.show(activity, "")
            dynamicItem!!.setIsfollow(true)
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_d9d9d9))
            tvFollow.setBackgroundResource(R.drawable.bg_bfbfbf_r4)
        }
    }

    private fun onUnfollowSuccess(activity: DynamicVideoActivity, it: Boolean) {
        if (it) {
            ToastUtil.show(activity, "取消关注成功")
            dynamicItem!!.setIsfollow(false)
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_ff4444))
            tvFollow.setBackgroundResource(R.drawable.shape_stroke_ffff4444_4radius)
        }
    }

    /**
     * Reads only the model passed in and never writes to dynamicItem, so after a reload the follow
     * state and counts in dynamicItem can differ from what is shown.
     */
    private fun updateStats(it: MomentModel) {
        tvLike.text = it.like_num.toString()
        tvLike.isSelected = it.isIs_like
        tvShare.text = it.share_num.toString()
        tvComment.text = it.comment_num.toString()
        tvGift.text = it.gift_num.toString()
        if (it.isIsfollow) {
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_d9d9d9))
            tvFollow.setBackgroundResource(R.drawable.bg_bfbfbf_r4)
        } else {
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_ff4444))
            tvFollow.setBackgroundResource(R.drawable.shape_stroke_ffff4444_4radius)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.ivBack -> finish()
            R.id.tvFollow -> {
                // Sends the opposite of the cached follow state together with the author uid
                // parsed as Int; a non-numeric uid throws NumberFormatException.
                viewModel.toggleFollow(!dynamicItem!!.isIsfollow(), dynamicItem!!.uid.toInt())

            }
            R.id.tvLike -> {
                // The callback refreshes only the like label and selection from the returned
                // model; dynamicItem's like fields stay as they were.
                viewModel.likeMoment(dynamicItem!!, LifeCircleCall(this) {
                    it.let {
                        val model = it.momentModel
                        tvLike.setText(model.like_num.toString())
                        tvLike.isSelected = model.isIs_like
                    }
                })
            }

            R.id.tvShare -> {
                CommonShareDialog().apply {
                    show(this@DynamicVideoActivity.supportFragmentManager, "")
                    setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: Any
                        ) {
                            // Only a platform choice starts sharing. The share result supplies the
                            // title, description and avatar, and the link is built from the moment
                            // id and the URL-encoded nickname, e.g. nickname "A B" gives
                            // anchorName=A%20B.
                            if (any is PlatformType) {
                                viewModel.shareMoment(dynamicItem!!, LifeCircleCall(this@DynamicVideoActivity) { share ->
                                    val icedShareEntity = IcedShareEntity(any)
                                        .apply {
                                            webTitle = share.title
                                            webDescription = share.desc
                                            title = share.avatar
                                            webUrl = "${EnvironmentConfig.HOST_WEB_URL}" + "/shareDynamics" + "?singleid=${dynamicItem!!.authid}" + "&anchorName=${Uri.encode(dynamicItem!!.nickname)}"
                                        }
                                    IcedShare.share(
                                        this@DynamicVideoActivity,
                                        icedShareEntity,
                                        object : ShareListener() {
                                            override fun onSuccess() {
                                                super.onSuccess()

                                            }
                                        })
                                })
                            }
                        }

                    })
                }
            }
            R.id.tvComment -> {
                DynamicCommentDialog.newInstance(dynamicItem!!.authid, "").apply {
                    // The callback ignores both values, so the dialog does not change the counter
                    // shown on this screen.
                    commentCallback = { _, _ -> }
                }.show(this.supportFragmentManager, "")
            }

            R.id.tvGift -> onGiftClick()


            R.id.ivMore -> {
                MyDynamicMoreDialog.newInstance(dynamicItem!!).apply {
                    // The delete result arrives through deleteLiveData, which closes this screen.
                    deleteCallback = { viewModel.deleteMoment(dynamicItem!!) }
                }.show(supportFragmentManager, "")
            }

            R.id.ivHead -> PRouter.navigate(
                this,
                ARouter.getInstance().build("/userCenter/userHome").withInt("uid", dynamicItem!!.uid.toInt()),
                null
            )

            else -> {
            }
        }
    }

    /**
     * Replaces the comment count with i rather than adding to it, and stores it in both
     * dynamicItem and the label.
     */
    fun updateCommentCount(i: Int) {
        val newCommentCount = i
        dynamicItem!!.setComment_num(newCommentCount)

        tvComment.text = dynamicItem!!.comment_num.toString()
    }

    private fun onGiftClick() {
        // The author uid string is compared with the current user id turned into a string; on a
        // match a toast is shown and no dialog opens.
        if (dynamicItem!!.uid == UserInfoManager.getUserId().toString()) {
            "不能给自己赠送礼物".asToast()
            return
        }
        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog(dynamicItem!!.uid, "2", dynamicItem!!.authid)
            ?.setDefaultListener(object :
                BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                // Each confirmed gift adds one to the local gift_num, e.g. 5 becomes 6, and plays
                // the gift animation over clRoot; the count is not fetched again here.
                override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                    dialog.also {
                        dynamicItem!!.setGift_num(dynamicItem!!.gift_num + 1)
                        tvGift.text = dynamicItem!!.gift_num.toString()
                        OutGiftAniHelper(clRoot as ViewGroup).onNewAnima(any.bean)
                    }
                }
            })?.show(supportFragmentManager, "")
    }
}
