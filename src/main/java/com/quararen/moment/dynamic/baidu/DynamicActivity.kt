/*
 * Shows one moment passed in through the intent: the author's avatar and name, images in a pager
 * with an indicator, text, time and place, view count, and the like, share, comment, gift and
 * follow controls. initView injects dynamicItem first and renders it. It then asks DynamicVm to
 * record a view and reload the moment, and rebinds the counters when a fresh copy arrives. Clicks
 * go through onClick to DynamicVm calls or dialogs. Follow, unfollow, like and delete results come
 * back through the LiveData wired in observeLiveData, and local edits to dynamicItem keep the
 * follow flag and the gift and comment counts in step with the views.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.OutGiftWrap
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.MyDynamicMoreDialog
import com.quararen.moment.dynamic.widget.IndicatorView
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.widget.GlideImageView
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
import java.text.SimpleDateFormat
import java.util.Date

class DynamicActivity : BaseActivity<DynamicVm>(), View.OnClickListener {
    // Filled from the "DynamicItem" intent extra by the ARouter injector
    @JvmField
    var dynamicItem: MomentModel? = null
    /**
     * Assigned only when the moment has pictures, so it stays uninitialized for a moment without
     * pictures.
     */
    private lateinit var imgAdapter: ImgPageAdapter

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // This must run before any dynamicItem access below, because injection is what sets the
        // field; without the extra the field stays null and the first dereference throws.
        ARouter.getInstance().inject(this);
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this);
        findViewById<TextView>(R.id.tvFollow).setOnClickListener(this);
        findViewById<TextView>(R.id.tvLike).setOnClickListener(this);
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this);
        findViewById<TextView>(R.id.tvComment).setOnClickListener(this);
        findViewById<TextView>(R.id.tvGift).setOnClickListener(this);
        findViewById<ImageView>(R.id.ivMore).setOnClickListener(this);
        findViewById<GlideImageView>(R.id.ivHead).setOnClickListener(this)
        findViewById<GlideImageView>(R.id.ivHead).loadImage(
            dynamicItem!!.avatar,
            RequestOptions()
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
        )
        // With no pictures, the pager gets no adapter and the indicator is never bound.
        if (dynamicItem!!.pic_path.isNotEmpty()) {

            var indicatorView = findViewById<IndicatorView>(R.id.imgIndicator)
            imgAdapter = ImgPageAdapter(dynamicItem!!.pic_path, this)
            findViewById<ViewPager>(R.id.ivContent).adapter = imgAdapter
            // The indicator is bound after the adapter is set so it can follow the pager's pages,
            // and currentItem 0 starts at the first picture.
            indicatorView!!.setViewPager(findViewById<ViewPager>(R.id.ivContent))
            findViewById<ViewPager>(R.id.ivContent).currentItem = 0
        }
        findViewById<TextView>(R.id.tvName).text = dynamicItem!!.nickname
        findViewById<TextView>(R.id.tvContent).text = dynamicItem!!.content
        bindMoment(dynamicItem!!)
        // init_time is treated as a count of seconds in a string: toLong and times 1000 give the
        // milliseconds Date expects, so "60" becomes 60000. A non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(dynamicItem!!.init_time)) {
            val defaultTimeFormat = SimpleDateFormat("")
            val defTime = defaultTimeFormat.format(Date(dynamicItem!!.init_time.toLong() * 1000))
            // The address follows the time after one space only when it is non-empty.
            findViewById<TextView>(R.id.tvNameCity).text =
                defTime + " " + (if (TextUtils.isEmpty(dynamicItem!!.address)) "" else "${dynamicItem!!.address}")

        }
        findViewById<TextView>(R.id.tv_view_num).text = "${dynamicItem!!.view_num}"
        // The intent copy is shown at once. A non-null reloaded moment then goes through
        // bindMoment, which refreshes only the counters and follow styling; name, content, time
        // and pictures keep the intent values.
        viewModel.recordView(dynamicItem!!.authid)
        viewModel.loadSingleMoment(dynamicItem!!.authid, LifeCircleCall(this) {
            if (it != null) {
                bindMoment(it)
            }
        })
    }

    /**
     * Each LiveData maps to one handler: like results to updateLikeView, delete to
     * onModelLoadFailed, and follow and unfollow results to their styling handlers.
     */
    override fun observeLiveData() {
        viewModel.momentLike.observe(this) { updateLikeView(it) }
        viewModel.deleteLiveData.observe(this) { onModelLoadFailed(it) }
        viewModel.baiduFollowLiveData.observe(this) { onFollowResult(it) }
        viewModel.baiduCancelFollowLiveData.observe(this) { onUnfollowResult(it) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * The like count becomes the label and the like flag becomes the selected state, the same
     * fields bindMoment sets.
     */
    private fun updateLikeView(wrap: DynamicVm.MomentLikeWrap) {
        findViewById<TextView>(R.id.tvLike).text = "${wrap.momentModel.like_num}"
        findViewById<TextView>(R.id.tvLike).isSelected = wrap.momentModel.isIs_like
    }

    /**
     * Observer for deleteLiveData; the emitted model is unused, and the screen shows a toast and
     * finishes.
     */
    private fun onModelLoadFailed(it: MomentModel) {
        "".asToast()
        finish()
    }

    /**
     * A false result changes nothing. On success the local flag is set, so the next tap on
     * tvFollow asks to unfollow, and the button takes the grey styling that bindMoment uses for
     * followed authors.
     */
    private fun onFollowResult(it: Boolean) {
        if (it) {
            ToastUtil.show(this, "")
            dynamicItem!!.isIsfollow = true
            findViewById<TextView>(R.id.tvFollow)
                .setTextColor(resources.getColor(R.color.color_d9d9d9))
            findViewById<TextView>(R.id.tvFollow)
                .setBackgroundResource(R.drawable.bg_bfbfbf_r4)
        }
    }

    /**
     * Mirror of onFollowResult: on success the flag is cleared, so the next tap follows again, and
     * the button returns to the unfollowed styling.
     */
    private fun onUnfollowResult(it: Boolean) {
        if (it) {
            ToastUtil.show(this, "取消关注成功")
            dynamicItem!!.isIsfollow = false
            findViewById<TextView>(R.id.tvFollow)
                .setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvFollow)
                .setBackgroundResource(R.drawable.bg_btn_ff6844_ff4444)
        }
    }

    /**
     * Used both by initView for the intent copy and by the reload callback. Followed authors get
     * color_d9d9d9 text on bg_bfbfbf_r4; otherwise the text is white on bg_btn_ff6844_ff4444.
     */
    private fun bindMoment(t: MomentModel) {
        findViewById<TextView>(R.id.tvLike).text = "${t.like_num}"
        findViewById<TextView>(R.id.tvLike).isSelected = t.isIs_like
        findViewById<TextView>(R.id.tvShare).text = "${t.share_num}"
        findViewById<TextView>(R.id.tvComment).text = "${t.comment_num}"
        findViewById<TextView>(R.id.tvGift).text = "${t.gift_num}"
        if (t.isIsfollow) {
            findViewById<TextView>(R.id.tvFollow)
                .setTextColor(resources.getColor(R.color.color_d9d9d9))
            findViewById<TextView>(R.id.tvFollow)
                .setBackgroundResource(R.drawable.bg_bfbfbf_r4)
        } else {
            findViewById<TextView>(R.id.tvFollow)
                .setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tvFollow)
                .setBackgroundResource(R.drawable.bg_btn_ff6844_ff4444)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvFollow -> {
                // The opposite of the current flag is passed, so one button both follows and
                // unfollows. The uid string is converted with toInt, which throws for a
                // non-numeric id.
                viewModel.toggleFollow(!dynamicItem!!.isIsfollow, dynamicItem!!.uid.toInt())
            }
            R.id.tvLike -> {
                // Sets the same fields as updateLikeView, but here the result arrives through this
                // callback.
                viewModel.likeMoment(dynamicItem!!, LifeCircleCall(this) {
                    val momentModel = it.momentModel
                    findViewById<TextView>(R.id.tvLike).text = "${momentModel.like_num}"
                    findViewById<TextView>(R.id.tvLike).isSelected = momentModel.isIs_like
                })
            }
            R.id.tvShare -> {
                var commonShareDialog = CommonShareDialog()
                commonShareDialog.show(supportFragmentManager, "")
                commonShareDialog.setDefaultListener(object :
                    BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Only a PlatformType payload starts sharing; any other payload from the
                        // dialog is ignored.
                        if (any is PlatformType) {
                            viewModel.shareMoment(
                                dynamicItem!!,
                                LifeCircleCall(this@DynamicActivity) {
                                    // Title and description come from the share response. The web
                                    // link is built from the moment's authid and the URI-encoded
                                    // nickname, so spaces or non-ASCII characters in names survive
                                    // the query string.
                                    var iceShareEntity = IcedShareEntity(any as PlatformType)
                                    iceShareEntity.webTitle = it.title
                                    iceShareEntity.webDescription = it.desc
                                    iceShareEntity.title = it.avatar
                                    iceShareEntity.webUrl = "${EnvironmentConfig.HOST_WEB_URL}/shareDynamics?singleid=${dynamicItem!!.authid}&anchorName=${Uri.encode(dynamicItem!!.nickname)}"
                                    IcedShare.share(
                                        this@DynamicActivity,
                                        iceShareEntity,
                                        object : ShareListener() {
                                            override fun onSuccess() {
                                                super.onSuccess()
                                                //分享成功
                                            }
                                        })
                                })
                        }
                    }

                })

            }
            R.id.tvComment -> {
                val newInstance =
                    DynamicCommentDialog.newInstance(dynamicItem!!.authid, "")
                // The callback ignores both arguments; updateCommentNum is the method that changes
                // the shown comment count.
                newInstance.commentCallback = { _, _ -> }
                newInstance.show(supportFragmentManager, "")
            }
            R.id.tvGift -> {
                sendGift()
            }
            R.id.ivMore -> {
                var myDynamicMoreDialog = MyDynamicMoreDialog.newInstance(dynamicItem!!)
                // Deletion goes through DynamicVm, and its result returns through deleteLiveData
                // to onModelLoadFailed.
                myDynamicMoreDialog.deleteCallback = {
                    viewModel.deleteMoment(dynamicItem!!)
                }
                myDynamicMoreDialog.show(supportFragmentManager, "")
            }
            // Opens the author's home page by route path, with uid passed as an Int extra and
            // navigation done by PRouter.
            R.id.ivHead -> {
                val postcard = ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", dynamicItem!!.uid.toInt())
                PRouter.navigate(this, postcard, null)
            }
        }
    }

    /**
     * Writes the count to both the local model and the label, so later reads of dynamicItem match
     * the screen.
     */
    fun updateCommentNum(num: Int) {
        dynamicItem!!.comment_num = num
        findViewById<TextView>(R.id.tvComment).text = "${dynamicItem!!.comment_num}"
    }

    /**
     * Gifts cannot go to oneself. Otherwise an out-of-room gift dialog is opened, and a positive
     * click counts as a sent gift.
     */
    private fun sendGift() {
        // The author's uid string is compared with the current user's id converted to text; on a
        // match, a toast is shown and no dialog opens.
        if (dynamicItem!!.uid == UserInfoManager.getUserId().toString()) {
            "不能给自己赠送礼物".asToast()
            return
        }
        // The provider is looked up by route path and cast to IOutGifProvider. It may return no
        // dialog, hence the safe calls below. The arguments are the author uid, the fixed "2" and
        // the moment's authid.
        var mOutGiftDialog =
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider).newOutGiftDialog(
                dynamicItem!!.uid, "2", dynamicItem!!.authid
            )
        mOutGiftDialog?.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
            override fun onDialogPositiveClick(fragment: DialogFragment, o: OutGiftWrap) {
                onGiftSent(fragment, o)
            }
        })
        mOutGiftDialog?.show(supportFragmentManager, "")
    }

    private fun onGiftSent(dialog: DialogFragment, any: OutGiftWrap) {
        // The count is raised locally by one, so 4 becomes 5, with no reload. The gift animation
        // then plays over clRoot using the wrap's bean.
        dynamicItem!!.gift_num += 1
        findViewById<TextView>(R.id.tvGift).text = "${dynamicItem!!.gift_num}"
        OutGiftAniHelper(findViewById<ConstraintLayout>(R.id.clRoot)).onNewAnima(any.bean)
    }

    /**
     * The toolbar option is turned off for this screen.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

}
