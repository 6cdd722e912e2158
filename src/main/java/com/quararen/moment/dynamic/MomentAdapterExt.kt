/*
 * Builds the adapter for a feed of moments and wires clicks on a row, a topic and each child view
 * to navigation, view-model calls and dialogs. A child click is matched on the view's id. Like,
 * comment, share and gift results write new counts into the tapped row's views, and most of them
 * also into the MomentModel itself, without reloading the list. The layoutManager is used only to
 * check whether a liked row is still on screen when its coin animation starts.
 * childFragmentManager hosts every dialog; type only chooses which statistic a gift click records.
 */
package com.quararen.moment.dynamic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentShare
import com.example.basebean.bean.OutGiftWrap
import com.example.basebean.bean.TopicBean
import com.example.basebean.bean.WebTransportModel
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.SimpleWebpView
import web.WebDialogFragment

/**
 * Returns the configured adapter. layoutManager should belong to the RecyclerView that shows this
 * adapter, because its visible range is compared with adapter positions. type defaults to "",
 * which records no gift statistic, and cancelTop defaults to a no-op that is handed to the view
 * model.
 */
fun createAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    hideComment: Boolean,
    type: String = "",
    cancelTop: () -> Unit = {}
): DynamicAdapter {

    val dynamicAdapter = DynamicAdapter(lifecycleOwner)
    dynamicAdapter.hideComment = hideComment
    // A tap on the row opens the album viewer unless mine_type is "2", in which case nothing
    // happens. The images come from toImgWatchAble(), and the listener's second argument is passed
    // on as the "position" extra.
    dynamicAdapter.itemClickListener = { momentModel, adapterPosition ->
        if (momentModel.mine_type != "2") {
            val startAlbum =
                ARouter.getInstance().build("/ImgList/albumPhotoList")
                    .withSerializable("img_lists", momentModel.toImgWatchAble())
                    .withInt("position", adapterPosition)
            PRouter.navigate(context, startAlbum)
        }
    }

    // A TopicBean is built from just the tapped text and id before the topic page opens; context
    // is non-null, so the let block always runs.
    dynamicAdapter.topicClickListener = { topic, id ->
        val bean = TopicBean()
        bean.content = topic
        bean.id = id
        context?.let {
            TopicDetailsActivity.openTopicDetails(context, bean)
        }
    }

    // The row's model is read once here. Every async callback below reuses this position, so it
    // assumes the row has not moved in the list by the time the result arrives.
    dynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
        val item = dynamicAdapter.data[position]
        if (view.id == R.id.ivAvatar) {//头像控件
            // Avatar taps are ignored entirely on an audit channel while ConstantCacha.isShowPopup
            // is set.
            if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
                return@setOnItemChildClickListener
            }
            // A live author opens the room through enterRoomCall; otherwise the profile opens. uid
            // is converted with toInt, which throws on a non-numeric value.
            if (item.isOn_live) {
                enterRoomCall.invoke(item)
            } else {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/userCenter/userHome")
                        .withInt("uid", dynamicAdapter.data[position].uid.toInt())
                )
            }
        } else if (view.id == R.id.llLiving) {//直播按钮
            // The live badge does nothing when the author is not live.
            if (item.isOn_live) {
                enterRoomCall.invoke(item)
            }
        } else if (view.id == R.id.tvLike) {//点赞
            // The selected state and count come from the model in the result, not from item. The
            // heat text, by contrast, is read from item.
            viewModel.likeMoment(
                item,
                LifeCircleCall(lifecycleOwner) {
                    val momentModel = it.momentModel
                    view.isSelected = momentModel.isIs_like
                    (view as TextView).text = momentModel.like_num.toString()
                    // Only the string "1" shows the official thumb; any other value, null
                    // included, hides it.
                    if (momentModel.official_like.equals("1")) {
                        adapter.getViewByPosition(position, R.id.ivOfficialThumb)?.visibility =
                            View.VISIBLE
                    } else {
                        adapter.getViewByPosition(position, R.id.ivOfficialThumb)?.visibility =
                            View.GONE
                    }
                    val linearLayout = (view as TextView).parent as ViewGroup?
                    linearLayout?.findViewById<TextView>(R.id.tvHotValue)?.text =
                        item.heat_num.toString()

                    // The animation plays only when the result says the moment is now liked;
                    // unliking just updates the counts.
                    if (momentModel.isIs_like) {
                        var simple = dynamicAdapter.getViewByPosition(
                            position,
                            R.id.like_animation
                        )
                        // If the row has no bound view at this position, for example because it
                        // scrolled away, the callback ends here.
                        val simpleWebpView = simple as? SimpleWebpView ?: return@LifeCircleCall
                        simpleWebpView.visibility = View.VISIBLE
                        // If addcoin is zero or less, the plain like animation plays. A positive
                        // value plays the coin animation, whose end shows the reward text, e.g.
                        // addcoin 5 gives "+5金币".
                        if (it.momontLike.addcoin <= 0) {
                            simpleWebpView.loadRes(R.drawable.moments_icon_like)
                            simpleWebpView.setAutoPlay(true)
                        } else {
                            simpleWebpView.loadRes(R.drawable.moments_icon_like_coin)
                            simpleWebpView.setAutoPlay(true, object : AnimationListener {
                                override fun onAnimationStart(drawable: AnimatedDrawable2) {
                                    // Stops the coin animation at once when the row is outside the
                                    // visible range. For example, first 3, last 7 and position 9
                                    // gives 3 > 9 false and 7 < 9 true, so it stops. Stopping here
                                    // also leads to onAnimationStop.
                                    val firstVisibleItemPosition =
                                        layoutManager.findFirstVisibleItemPosition()
                                    val lastVisibleItemPosition =
                                        layoutManager.findLastVisibleItemPosition()
                                    if (firstVisibleItemPosition > position
                                        || lastVisibleItemPosition < position
                                    ) {
                                        simpleWebpView.stop()
                                    }
                                }

                                override fun onAnimationReset(drawable: AnimatedDrawable2) {

                                }

                                // When the animation ends, the webp is hidden and the reward label
                                // is shown in its place; the label is looked up again by position,
                                // so nothing shows if the row is no longer bound.
                                override fun onAnimationStop(drawable: AnimatedDrawable2) {
                                    simpleWebpView.stop()
                                    simpleWebpView.clearAnimation()
                                    simpleWebpView.visibility = View.GONE
                                    val typedView = dynamicAdapter.getViewByPosition(
                                        position,
                                        R.id.tvLikeAnimation
                                    )
                                    if (typedView != null) {
                                        (typedView as TextView).visibility = View.VISIBLE
                                        typedView.text = "+" + it.momontLike.addcoin + "金币"
                                        typedView.alpha
                                        // The label rises 30 px while it fades from 1 to 0.
                                        val moveAnim =
                                            ObjectAnimator.ofFloat(
                                                typedView,
                                                "translationY",
                                                0F,
                                                -30f
                                            )
                                        //透明度由1变为0的动画
                                        val disappearAnim =
                                            ObjectAnimator.ofFloat(typedView, "alpha", 1f, 0f)

                                        moveAnim.duration = 800
                                        disappearAnim.duration = 800
                                        disappearAnim.interpolator = AccelerateDecelerateInterpolator()
                                        moveAnim.interpolator = AccelerateDecelerateInterpolator()

                                        //组合动画
                                        val decAnim =
                                            AnimatorSet()
                                        // play(...).with(...) runs both animators at the same
                                        // time, so the label fades fully over the same 800 ms in
                                        // which it rises.
                                        decAnim.play(moveAnim).with(disappearAnim)

                                        decAnim.start()
                                    }
                                }

                                override fun onAnimationFrame(
                                    drawable: AnimatedDrawable2,
                                    frameNumber: Int
                                ) {

                                }

                                override fun onAnimationRepeat(drawable: AnimatedDrawable2) {

                                }


                            })
                        }
                    }
                })
        } else if (view.id == R.id.follow_webp) {//关注
            // This always asks to follow (true) the author's uid, with the position passed along;
            // no view is changed here.
            viewModel.followUser(true, item.uid.toInt(), position)

        } else if (view.id == R.id.flMore) {//更多选项
            // Deleting and pinning both go through the view model. The state string chosen in the
            // dialog is passed to cancelTop2 together with the caller's cancelTop.
            val myDynamicMoreDialog = MyDynamicMoreDialog.newInstance(item)
            myDynamicMoreDialog.deleteCallback = {
                viewModel.deleteMoment(item)
            }
            myDynamicMoreDialog.actionCallback = { state: String ->
                viewModel.cancelTop2(item.authid, state, cancelTop)
            }
            myDynamicMoreDialog.show(childFragmentManager)

        } else if (view.id == R.id.tvComment) {//评论
            // Despite the name, momentModel holds the moment's authid; the dialog opens with it
            // and "1".
            var momentModel = dynamicAdapter.data[position].authid
            val myDynamicCommentDialog =  DynamicCommentDialog.newInstance(momentModel, "1")
            // comment_num is replaced with the dialog's total, while heat_num is a string that
            // grows by the delta, e.g. "10" plus 3 gives "13". A non-numeric heat_num throws in
            // toInt.
            myDynamicCommentDialog.commentCallback =
                { heat_num: Int, comment_num: Int ->
                    item.comment_num = comment_num
                    item.heat_num = (item.heat_num.toInt() + heat_num).toString()
                    (view as TextView).text = item.comment_num.toString()
                    val linearLayout = (view as TextView).parent as ViewGroup?
                    linearLayout?.findViewById<TextView>(R.id.tvHotValue)?.text = item.heat_num
                }
            myDynamicCommentDialog.show(childFragmentManager)

        } else if (view.id == R.id.tvHotValue) {//热度值
            // Heat taps open the contribution list in a web dialog, with the moment's authid as a
            // query parameter.
            val transportModel = WebTransportModel()
            transportModel.url =
                WebUrlConfig.DEVOTE_LIST + "?authid=" + dynamicAdapter.data[position].authid
            val webDialogFragment = WebDialogFragment.newInstance()
            webDialogFragment.setTransportModel(transportModel)
            webDialogFragment.show(childFragmentManager)

        } else if (view.id == R.id.tvShare) {//分享
            // Only a moment whose status is 2 can be shared; any other status just shows a toast.
            if (item?.status != 2) {
                ToastUtil.show(context, "未审核通过的动态不能进行分享")
            } else {
                val commonShareDialog = CommonShareDialog()
                commonShareDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(fragment: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(fragment, any)
                        // Only a PlatformType result starts a share. The share details come from
                        // shareMoment, and the nickname is URI-encoded in the link's query.
                        if (any is PlatformType) {//走自己分享 弹窗
                            viewModel.shareMoment(
                                item, LifeCircleCall(lifecycleOwner) {
                                    val icedShareEntity = IcedShareEntity(any)
                                    icedShareEntity.webTitle = it.title
                                    icedShareEntity.webDescription = it.desc
                                    icedShareEntity.title = it.avatar
                                    icedShareEntity.webUrl = EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=${item.authid}&anchorName=${Uri.encode(item.nickname)}"
                                    // context is cast to Activity here, so sharing throws if the
                                    // adapter was created with a non-Activity context.
                                    IcedShare.share(
                                        context as Activity, icedShareEntity,
                                        object : ShareListener() {
                                            override fun onSuccess() {
                                                super.onSuccess()
                                                // Only the local share count goes up by one. The
                                                // heat text is written again from item's current
                                                // heat_num, which this handler does not change.
                                                item.share_num = item.share_num + 1
                                                (view as TextView).text =
                                                    item?.share_num.toString()
                                                val linearLayout = (view as TextView).parent as ViewGroup?
                                                linearLayout?.findViewById<TextView>(R.id.tvHotValue)?.text =
                                                    item.heat_num.toString()
                                            }
                                        })
                                })
                        }
                    }

                    fun shareConfirm(momentShare: MomentShare) {
                        viewModel.confirmShare(
                            item,
                            momentShare.authRandStr,
                            LifeCircleCall<MomentModel>(lifecycleOwner) { })
                    }
                })
                commonShareDialog.show(childFragmentManager)
            }

        } else if (view.id == R.id.tvGift) {//送礼物
            // "hot" records statistic 46 and "new" records 48; any other type records nothing.
            if (type == "hot") {
                BuryPointHelper.buryStatistic(46)
            }
            if (type == "new") {
                BuryPointHelper.buryStatistic(48)
            }
            // Gifting to oneself is blocked by comparing uid with the current user id as a string.
            if (item?.uid == UserInfoManager.userId.toString()) {
                "不能给自己赠送礼物".asToast()
                return@setOnItemChildClickListener
            }
            val outGiftDialog =
                PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider
            // The gift dialog is built for the author's uid with "2" and the moment's authid. The
            // ?. calls skip the dialog when either the service or the dialog is null.
            outGiftDialog?.newOutGiftDialog(item.uid, "2",item.authid)
                ?.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                    override fun onDialogPositiveClick(fragment: DialogFragment, any: OutGiftWrap) {
                        this.onGiftSent(fragment, any as OutGiftWrap)
                    }

                    // gift_num goes up by one and the result's addHeat is added to heat_num, with
                    // a null heat_num read as "0". For example, addHeat "5" and heat "10" gives
                    // "15".
                    fun onGiftSent(fragment: DialogFragment, any: OutGiftWrap) {
                        item.gift_num = item.gift_num + 1
                        item.heat_num =
                            (any.result.addHeat.toInt() + (item.heat_num ?: "0").toInt()).toString()
                        (view.parent as ViewGroup?)?.findViewById<TextView>(R.id.tvHotValue)?.text =
                            item.heat_num.toString()
                        (view as TextView).text = item?.gift_num.toString()

                        // The gift animation runs for the sent bean after the counts are updated.
                        outGiftAniHelper.onNewAnima(any.bean)
                    }
                })?.show(childFragmentManager)

        }
    }
    // Every listener set above captures this adapter, so its data and views are what the callbacks
    // update.
    return dynamicAdapter
}
