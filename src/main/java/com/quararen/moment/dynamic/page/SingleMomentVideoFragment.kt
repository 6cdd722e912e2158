/*
 * Shows one moment video inside the shared video-list framework. The fragment reads an "auid" from
 * its arguments, asks MomentVideoVm for that single short video, and hands it to the refresh
 * helper as a one-item list, with load-more turned off. The adapter's listeners handle user
 * actions: follow and like go to the view model, gift opens a routed out-of-room gift dialog,
 * comment opens DynamicCommentDialog, and share fetches share text before opening
 * CommonShareDialog. Gift and share update the moment's counts and pass it back through the
 * adapter's next callback. Avatar taps either enter a live room through EnterRoomVm, whose
 * LiveData this fragment observes, or open the user's home page.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.OutGiftWrap
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.prouter.PRouter
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter
import java.io.Serializable

class SingleMomentVideoFragment : AbsVideoListFragment<MomentVideo>() {

    /**
     * Assigned only in observeLiveData, so an avatar tap on a live user before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterRoomVm: EnterRoomVm
    /**
     * Lazy, so recyContent is only read when the first gift animation is played.
     */
    private val outGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }
    private val momentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        MomentVideoAdapter(mVideoPlayer).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ivOwerAvatar) {
                    // The modulo maps the adapter position into the data list, e.g. position 3
                    // with one video gives index 0; with empty data it throws ArithmeticException.
                    val moment = data[position % data.size]
                    // Live owners go to their room via EnterRoomVm; everyone else opens the
                    // profile route with the uid as an Int.
                    if(moment.isOn_live){
                        enterRoomVm.startEnterRoom(moment.uid.toInt())
                    }else{
                        PRouter.navigate(
                            mContext, ARouter.getInstance()
                                .build("/userCenter/userHome")
                                .withInt("uid", moment.uid.toInt())
                        )
                    }
                }
            }

            followListener = { moment, next ->
                momentVideoVm.followUser(moment, next)
            }
            likeListener = { video, like, next ->
                momentVideoVm.likeVideo(video, like, next)
            }
            giftListener = { moment, next ->
                this@SingleMomentVideoFragment.apply {
                    (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                        .newOutGiftDialog(moment.uid, "5", moment.authid.toString())
                        ?.setDefaultListener(object :
                            BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                any: OutGiftWrap
                            ) {
                                // The gift count is raised locally only after the dialog's
                                // positive click, then next lets the adapter redraw this moment.
                                moment.gift_num++
                                outGiftAniHelper.onNewAnima(any.bean)
                                next(moment)
                            }
                        })
                        ?.show(childFragmentManager)
                }
            }
            commentListener = { data, next ->
                LogUtil.debug("")
                val momentCommentDialog = DynamicCommentDialog
                    .newInstance(data.authid.toString(), "")
                momentCommentDialog.show(childFragmentManager)
            }
            // Share text (title, desc) for moment.id is fetched first; LifeCircleCall ties the
            // callback to this fragment before the platform dialog is shown.
            shareListener = { moment, next ->
                momentVideoVm.shareVideo2(moment.id, LifeCircleCall(this@SingleMomentVideoFragment, { share ->
                    CommonShareDialog().setDefaultListener(object :
                        BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            // Only a PlatformType result starts a share; any other value from the
                            // dialog is ignored.
                            if (any is PlatformType) {
                                // Casts context to Activity, so the fragment must still be
                                // attached when the platform is picked.
                                IcedShare.share(context as Activity, IcedShareEntity(any).apply {
                                    webTitle = share.title
                                    webDescription = share.desc
                                    title = moment.avatar
                                    webUrl = moment.path
                                }, object : ShareListener() {
                                    override fun onSuccess() {
                                        super.onSuccess()
                                        // share_num is raised only in the success callback, so
                                        // cancelled or failed shares leave the count unchanged.
                                        moment.share_num++
                                        next(moment)
                                    }
                                })
                            }
                        }
                    }).show(childFragmentManager)
                }))
            }
        }
    }
    /**
     * Filled from arguments in setViewData and passed to loadSingleShortVideo in getData.
     */
    var auid:String = ""

    companion object {
        /**
         * The auid travels in the fragment arguments under the "auid" key, which setViewData reads
         * back.
         */
        fun newInstance(auid: String): SingleMomentVideoFragment {
            val fragment = SingleMomentVideoFragment()
            val bund = Bundle()
            bund.putString("auid", auid)
            fragment.arguments = bund
            return fragment
        }
    }

    override fun onSelectsStartPlay() {
        mVideoPlayer.startPlay()
    }

    override fun initAdapter() {

    }

    protected override fun observeLiveData() {
        // The view model gets this fragment's supportFM before any room entry is started.
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java).apply {
            supportFM = this@SingleMomentVideoFragment.supportFM
        }
        // Each emitted wrap opens the viewer room; a null wrap does nothing because of the ?.apply
        // in openViewerRoom.
        enterRoomVm.entenModelLiveData.observe(this) { wrap ->
            openViewerRoom(this, wrap)
        }
    }

    private fun openViewerRoom(fragment: SingleMomentVideoFragment, wrap: EnterRoomVm.EnterRoomWrap?) {
        wrap?.apply {
            // An empty list is passed as ROOM_LIST, so the viewer room receives no other rooms.
            val roomList = ArrayList<Any>()
            PRouter.navigate(
                fragment.context, ARouter.getInstance()
                    .build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel",liveModel)
                    .withSerializable("entenModel", entenModel)
                    .withSerializable("ROOM_LIST", roomList as Serializable), null)
        }
    }

    protected override fun initData(argments: Bundle?) {

    }

    protected override fun setViewData(savedInstanceState: Bundle?) {
        arguments?.apply {
            // A missing or null "auid" becomes an empty string.
            auid = getString("auid") ?: ""
        }
        // auid is read from the arguments before super.setViewData runs.
        super.setViewData(savedInstanceState)
        // Only one video is shown, so paging is disabled.
        mCommonVideoAdapter.setEnableLoadMore(false)
    }

    /**
     * 获取起始需要播放的位置
     */
    override val startPosition: Int
        get() = 0

    override fun getData(page: Int) {
        // A null video reports a fetch error; otherwise the video is delivered as a single-item
        // list.
        momentVideoVm.loadSingleShortVideo(auid, LifeCircleCall(this, {video->
            if(video == null){
                smartRefreshHelper?.onFetchDataError()
            }else{
                smartRefreshHelper?.onFetchDataFinish(listOf(video),false)
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
