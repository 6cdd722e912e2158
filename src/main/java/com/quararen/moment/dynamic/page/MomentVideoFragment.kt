/*
 * Shows short moment videos as a paged, auto-playing list and ties their playback to whether the
 * page is active in the host activity. getData asks MomentVideoVm for a page, and the result comes
 * back through momentVideoLiveData into smartRefreshHelper. DynamicPageVm is shared at activity
 * scope: its pageLiveData starts or pauses mVideoPlayer, and changeIndicationColor is set once the
 * page has items. Item actions go either to view-model calls or to dialogs. Avatar clicks use
 * enterRoomVm, so observeLiveData must run before the first click.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.OutGiftWrap
import com.example.basebean.bean.VideoShare
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

/**
 * 动态界面中短视频内容展示
 */
class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {


    /**
     * Built on first use around recyContent. initData registers it as a lifecycle observer, and a
     * confirmed gift plays its animation.
     */
    private val outGiftAniHelper by lazy { OutGiftAniHelper(recyContent) }

    /**
     * Assigned only in observeLiveData. An avatar click on a live user before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterRoomVm: EnterRoomVm

    private val momentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }
    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity. The lazy
     * value is fixed at first access: if no activity is attached then, it stays null.
     */
    private val dynamicPageVm: DynamicPageVm? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(DynamicPageVm::class.java)
        }
    }

    override val startPosition: Int
        get() = 0


    override fun observeLiveData() {

        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        enterRoomVm.supportFM = supportFM
        // Each non-null wrap opens the live room activity with its live and enter models and an
        // empty ROOM_LIST.
        enterRoomVm.entenModelLiveData.observe(this, Observer { wrap ->
            if (null != wrap) {
                val roomList = ArrayList<String>()
                PRouter.navigate(context, ARouter.getInstance()
                    .build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", wrap.liveModel)
                    .withSerializable("entenModel", wrap.entenModel)
                    .withSerializable("ROOM_LIST", roomList), null)
            }
        })

        momentVideoVm.momentVideoLiveData.observe(this, Observer<LastIdModel<MomentVideo>> { it ->
            if (it == null) {
                // A null result is treated as a failed fetch.
                smartRefreshHelper?.onFetchDataError()
            } else {
                // Read before onFetchDataFinish runs, so it describes the request that has just
                // returned.
                val refreshed = smartRefreshHelper?.isLoadMoreing != true
                // The second argument is false only when last_id is "-1". For example, last_id
                // "120" passes true and last_id "-1" passes false.
                smartRefreshHelper?.onFetchDataFinish(
                    it.list,
                    it.last_id != "-1"
                )
                // Only a refreshed list starts again at the top; a further page keeps the place.
                if (refreshed) scrollToTop()
                var flag = it?.list != null
                // The indicator value is changed only while this page is the active one.
                if (flag && dynamicPageVm?.pageLiveData?.value == true) {
                    dynamicPageVm?.changeIndicationColor?.value = 2
                }

            }
        })
        // True starts playback, unless the player is already playing, and sets the indicator once
        // items exist. False or null pauses.
        dynamicPageVm?.pageLiveData?.observe(this, Observer { play ->

            if (play == true) {
                if (mVideoPlayer.isPlaying()) {
                } else {
                    mVideoPlayer.startPlay()
                }
                if (mCommonVideoAdapter.data.isNotEmpty()) {
                    // This cannot be null here, because the observer was registered through the
                    // same instance.
                    dynamicPageVm!!.changeIndicationColor.value = 2
                }
            } else {
                mVideoPlayer.pause()
            }

        })
    }


    /**
     * The adapter is supplied instead by the mCommonVideoAdapter getter below.
     */
    override fun initAdapter() {

    }

    private val commonVideoAdapterLazy: Lazy<MomentVideoAdapter> = lazy {
        MomentVideoAdapter(mVideoPlayer).apply {
            this.setOnItemChildClickListener { adapter, view, i ->
                if (view.id == R.id.ivOwerAvatar) {
                    // The index is wrapped by the list size. With 5 items, a click at position 7
                    // reads item 2.
                    val video: MomentVideo = data[i % data.size]
                    // A user who is live is taken into the room through enterRoomVm. Anyone else
                    // opens the user home page with the uid as an Int.
                    if (video.isOn_live()) {
                        enterRoomVm.startEnterRoom(video.uid.toInt())
                    } else {
                        PRouter.navigate(
                            mContext, ARouter.getInstance().build("/userCenter/userHome")
                                .withInt("uid", video.uid.toInt())
                        )
                    }
                }
            }
            followListener = { moment, call ->
                momentVideoVm.followUser(moment, call)
            }
            likeListener = { moment, like, call ->
                momentVideoVm.likeVideo(moment, like, call)
            }

            // Opens the comment dialog for the moment's authid and passes its commentCallback
            // results to call.
            commentListener = { moment, call ->
                LogUtil.debug("")
                DynamicCommentDialog.newInstance(
                    moment.authid.toString(),
                    ""
                ).apply {
                    commentCallback = { p, i ->
                        call(p, i)
                    }
                }.show(childFragmentManager)

            }
            // Gets the out-of-room gift dialog from a router service. If newOutGiftDialog returns
            // null, nothing is shown.
            giftListener = { moment, call ->
                BuryPointHelper.buryStatistic(47)
                val newOutGiftDialog = (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider).newOutGiftDialog(
                    moment.uid,
                    "5",
                    moment.authid.toString()
                )
                newOutGiftDialog?.setDefaultListener(object :
                    BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                        // Raises the count on the local item before handing the updated moment
                        // back through call.
                        moment.gift_num++
                        outGiftAniHelper.onNewAnima(any.bean)
                        call(moment)
                    }
                })?.show(childFragmentManager)
            }
            // Fetches share text for the moment id. LifeCircleCall binds the result to this
            // fragment and then shows the platform picker.
            shareListener = { moment, call ->
                momentVideoVm.shareVideo2(moment.id, LifeCircleCall(this@MomentVideoFragment,
                    { share: VideoShare ->
                        var dialog = CommonShareDialog()


                        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                any: Any
                            ) {
                                super.onDialogPositiveClick(dialog, any)
                                // Only a PlatformType selection starts a share. The entity takes
                                // its text from the fetched share and its link from the moment
                                // path.
                                if (any is PlatformType) {
                                    val shareEntity = IcedShareEntity(any)
                                    shareEntity.webTitle = share?.title
                                    shareEntity.webDescription = share!!.desc
                                    shareEntity.title = moment.avatar
                                    shareEntity.webUrl = moment.path
                                    IcedShare.share(context as Activity,
                                        shareEntity,
                                        object : ShareListener() {
                                            override fun onSuccess() {
                                                super.onSuccess()
                                            }
                                        })
                                }
                            }
                        })
                        dialog.show(childFragmentManager)

                    }))
            }
        }
    }


    override fun getData(page: Int) {
        // Results arrive through momentVideoLiveData, not as a return value.
        momentVideoVm.loadShortVideos(page)
    }

    override fun onSelectsStartPlay() {
        // After a selection, playback starts only if the page is active.
        if (dynamicPageVm?.pageLiveData?.value == true) {
            mVideoPlayer.startPlay()
        }

    }

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo>
        get() = commonVideoAdapterLazy.value

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Hiding the page refreshes the list, so the next result counts as a refresh and scrolls
        // to the top.
        if (!isVisibleToUser) {
            smartRefreshHelper?.refresh()
        }

        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initData(argments: Bundle?) {
        // This forces the lazy helper to be created, so recyContent must already exist by now.
        lifecycle.addObserver(outGiftAniHelper)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
