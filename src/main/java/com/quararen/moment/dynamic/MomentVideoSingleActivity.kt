/*
 * Shows one short video from a moment, picked by the routed momentId, as a single row in a
 * RecyclerView that shares one player. setViewData injects the route arguments, ties the player to
 * the activity lifecycle and asks the view model for the video. When the video arrives, it sets up
 * the player, builds the lazy adapter and, once row 0 is laid out, attaches that row's controller
 * before playback starts. The adapter's follow, like, gift, comment and share listeners lead to
 * the view model, an out-of-room gift dialog, the comment dialog and the share library. Tapping
 * the owner avatar either enters a live room through EnterRoomVm, whose result observeLiveData
 * turns into navigation, or opens the owner's home page.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.OutGiftWrap
import com.example.basebean.bean.VideoShare
import com.fenrinor.player.PlayerStatusListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentVideoAdapter
import com.quararen.moment.dynamic.page.MomentVideoVm
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlinx.android.synthetic.main.activity_moment_video_single.*

class MomentVideoSingleActivity : BaseActivity<MomentVideoVm>() {
    // Empty until ARouter.inject runs in setViewData, so nothing may read it before that call.
    @Autowired
    @JvmField
    var momentId = "";
    // Lazy, so recyContent is only looked up when the first gift animation plays, after the layout
    // has been set.
    private val outGiftAniHelper: OutGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }
    val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        // Built on first access in setViewData, after the video has loaded; the listeners below
        // close over this instance and the activity.
        val commonVideoAdapter = MomentVideoAdapter(mVideoPlayer)
        commonVideoAdapter.isNeedNotMaxItem = true;
        commonVideoAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivOwerAvatar -> {
                    val item = commonVideoAdapter.data[position]
                    // A live owner goes through mEnterRoomVm, which is lateinit and assigned in
                    // observeLiveData, so that method must have run before any tap.
                    if (item.isOn_live) {
                        mEnterRoomVm.startEnterRoom(item.uid.toInt())
                    } else {
                        var postcard = ARouter.getInstance().build("/userCenter/userHome")
                        postcard = postcard.withInt("uid", item.uid.toInt())
                        PRouter.navigate(
                            this@MomentVideoSingleActivity,
                            postcard
                        )
                    }
                }

            }
        }
        (commonVideoAdapter).followListener = viewModel::followUser
        // Follow and like go straight to view model methods by reference; the adapter supplies the
        // arguments.
        commonVideoAdapter.likeListener = viewModel::likeVideo
        (commonVideoAdapter).giftListener =
            { moment: MomentVideo, call: (MomentVideo) -> Unit ->
                val giftDialog = (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                    .newOutGiftDialog(moment.uid, "5", moment.authid.toString())
                    ?.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                        // Runs only after the user confirms a gift: gift_num rises locally (3
                        // becomes 4), the animation plays for the returned bean, and call hands
                        // the changed item back so its row can show the new count.
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                            any.apply {
                                moment.gift_num += 1
                                outGiftAniHelper.onNewAnima(bean)
                                call.invoke(moment)
                            }
                        }
                    })
                giftDialog?.show(this@MomentVideoSingleActivity.supportFragmentManager)
                Unit
            }
        (commonVideoAdapter).commentListener =
            { item: MomentVideo, call: (Int, Int) -> Unit ->
                LogUtil.warn("")
                var dialog = DynamicCommentDialog.newInstance(item.authid.toString(), "")
                dialog.commentCallback = { to_uid, to_nickname ->
                    call.invoke(to_uid, to_nickname)
                }
                dialog.show(supportFragmentManager)
            }
        (commonVideoAdapter).shareListener =
            { moment: MomentVideo, call: (MomentVideo) -> Unit ->
                viewModel.shareVideo2(
                    moment.id,
                    LifeCircleCall(this, { share: VideoShare ->
                        var dialog = CommonShareDialog()
                        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            // Only a PlatformType result starts a share; any other value from the
                            // dialog does nothing.
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                //分享成功之后 再增加分享数量
                                when (any) {
                                    is PlatformType -> {
                                        var entity = IcedShareEntity(any)
                                        entity.webTitle = share.title
                                        entity.webDescription = share.desc
                                        entity.title = moment.avatar
                                        entity.webUrl = moment.path
                                        IcedShare.share(
                                            this@MomentVideoSingleActivity,
                                            entity,
                                            object : ShareListener() {
                                                // share_num rises only when the share library
                                                // reports success, not when a platform is picked, so
                                                // a cancelled share leaves the count unchanged.
                                                override fun onSuccess() {
                                                    super.onSuccess()
                                                    moment.share_num += 1
                                                    call.invoke(moment)
                                                }
                                            })
                                    }
                                }
                            }
                        })
                        dialog.show(supportFragmentManager)
                    })
                )
            }
        commonVideoAdapter
    }

    // Assigned in observeLiveData; the avatar tap handler depends on it.
    private lateinit var mEnterRoomVm: EnterRoomVm

    override fun observeLiveData() {
        mEnterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        // The room view model receives the fragment manager it needs to show its own dialogs.
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData.observe(this, Observer { wrap ->
            //进入房间
            wrap?.apply {
                // An empty room list is passed as ROOM_LIST, so the viewer room opens with only
                // this room.
                val roomList = ArrayList<Any>()
                val postcard = ARouter.getInstance()
                    .build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", liveModel)
                    .withSerializable(
                        "entenModel",
                        entenModel
                    )
                    .withSerializable(
                        "ROOM_LIST",
                        roomList
                    )
                PRouter.navigate(this@MomentVideoSingleActivity, postcard, null)
            }
        })
    }

    private val lm by lazy {
        LinearLayoutManager(this@MomentVideoSingleActivity)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_video_single
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }
        // Must come before loadSingleShortVideo so that momentId holds the routed value rather
        // than the empty default.
        ARouter.getInstance().inject(this)
        // The player gets the activity's lifecycle events through this observer.
        lifecycle.addObserver(mVideoPlayer as LifecycleObserver)
        // Only one item is ever shown, so loading more is switched off.
        mCommonVideoAdapter.setEnableLoadMore(false)
        recyclerView.layoutManager =
            lm
        // LifeCircleCall ties the callback to this activity; a null video leaves the list empty
        // and the player idle.
        viewModel.loadSingleShortVideo(momentId, LifeCircleCall(this, { video ->
            if (video != null) {
                // The player gets the video's path before the adapter is attached, so the row's
                // controller can be bound to an already prepared player.
                mVideoPlayer.setUp(Uri.parse(video?.path), null, false)
                (mCommonVideoAdapter).addData(video)
                // The adapter is attached only after its single item has been added.
                recyclerView.adapter = mCommonVideoAdapter
                (recyclerView as RecyclerView).post {
                    // bind the first item's controller to the player before starting playback
                    val childAt = lm.findViewByPosition(0)
                    // Posting delays this until after layout; findViewByPosition(0) gives null
                    // before row 0 is laid out.
                    val controller =
                        childAt?.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
                    if (controller != null) {
                        mVideoPlayer.addPlayStatusListener(
                            controller as PlayerStatusListener,
                            true
                        )
                        controller.attach(mVideoPlayer)
                    }
                    // Playback starts even if no controller was found, in which case no controller
                    // follows the player's status.
                    mVideoPlayer.startPlay()
                }
            }
        }))
    }
}
