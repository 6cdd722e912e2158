/*
 * Binds MomentModel feed entries into RecyclerView rows through BaseQuickAdapter. Each row shows
 * author details, counters, text with clickable topics, review status, and one media form: a
 * single sized image, a nested three-column image grid, or a list video player. convert hands
 * every row to bindMoment, which first resets visibility, because rows are recycled, and then
 * fills each view. DyHolder registers its player with the lifecycle owner and exposes play/pause
 * for AutoPlayItem. Clicks leave through child-click ids, topicClickListener, and
 * itemClickListener, which the nested ImgAdapter also calls with the tapped image index.
 */
package com.quararen.moment.dynamic

import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.TCUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lifecycleOwner is not used by the adapter itself; every DyHolder created adds its own video
 * player to this owner's lifecycle as an observer.
 */
class DynamicAdapter(val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MomentModel, DynamicAdapter.DyHolder>(
        R.layout.item_dynamic,
        mutableListOf()
    ) {

    /**
     * Called with a topic name and its paired id when a highlighted #topic# span is tapped; while
     * null, span taps do nothing.
     */
    var topicClickListener: ((topic: String, topicId: String) -> Unit)? = null

    /**
     * When true, bindMoment hides tvComment after the audit visibility block, so it can hide the
     * comment counter but never show it.
     */
    var hideComment: Boolean = false

    /**
     * The position argument is not the adapter position: a tap on the single cover passes 0, and a
     * tap in the image grid passes the image's index in that grid.
     */
    var itemClickListener: ((item: MomentModel, position: Int) -> Unit)? = null


    override fun convert(helper: DyHolder, item: MomentModel) {
        bindMoment(helper, item)
    }

    /**
     * The list player engine is released before super replaces the rows, so the release happens
     * before any new row binds a video.
     */
    override fun setNewData(data: MutableList<MomentModel>?) {
        ListEngineManager.release()
        super.setNewData(data)
    }

    /**
     * topic_name and topic_id are parallel comma-separated lists, and entry i of one pairs with
     * entry i of the other. Every occurrence of "#name#" in content gets its own span. Example:
     * content "hi #a# and #a#" with topic_name "a" gets spans 3..6 and 11..14, and the next search
     * from 14 finds nothing.
     */
    private fun setTopicContent(
        model: MomentModel,
        view: TextView,
        function: (topic: String, topicId: String) -> Unit
    ) {
        val spannable = SpannableString(model.content)
        val topicName = model.topic_name.split(",")
        val topicId = model.topic_id.split(",")
        // An empty topic_name skips all span work, and the text is still set below as plain
        // content.
        if (!TextUtils.isEmpty(model.topic_name)) {//话题相关
            for (i in 0 until topicName.size) {
                var startIndex = 0//从头开始
                while (true) {
                    // indexOf returns -1 once no further "#name#" exists after startIndex, which
                    // is the only way out of this loop.
                    if (model.content.indexOf("#${topicName[i]}#", startIndex) == -1) break
                    val index1 = model.content.indexOf("#${topicName[i]}#", startIndex)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            function.invoke(topicName[i], topicId[i])

                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false // 去掉下划线
                            ds.color = Color.parseColor("#F3455B")

                        }

                    }
                    // The end index is the match start plus the name length plus 2 for the two '#'
                    // characters. Using it as the next search start moves the loop past this
                    // match.
                    startIndex = topicName[i].length + index1 + 2
                    spannable.setSpan(
                        clickableSpan,
                        index1,
                        startIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not receive
        // taps.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = spannable
    }


    /**
     * Every view is set on every bind, because a recycled holder keeps the previous moment's
     * visibility, text and layout sizes.
     */
    protected fun bindMoment(helper: DyHolder, item: MomentModel) {

        // Audit channel with the popup flag set hides the counters, location line, view count and
        // review label; otherwise they are made visible again.
        if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
            helper.itemView.findViewById<TextView>(R.id.tvHotValue).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvShare).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_view_num).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvHotValue).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShare).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_view_num).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.VISIBLE
        }

        // These child ids go to the adapter's child-click listener, which is set outside this
        // class.
        helper.addOnClickListener(R.id.ivAvatar)
        helper.addOnClickListener(R.id.tvLike)
        helper.addOnClickListener(R.id.tvShare)
        helper.addOnClickListener(R.id.tvGift)
        helper.addOnClickListener(R.id.flMore)
        helper.addOnClickListener(R.id.follow_webp)
        helper.addOnClickListener(R.id.tvComment)
        helper.addOnClickListener(R.id.tvHotValue)
        helper.addOnClickListener(R.id.llLiving)

        if (hideComment) {
            helper.itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
        }
        ImageLoader.with(mContext).load(item.avatar)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
        // Only the exact value "1" shows the official thumb. Empty and any other value hide it.
        if (!TextUtils.isEmpty(item.official_like)) {
            if (item.official_like == "1") {
                helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility =
                    View.GONE
            }
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility = View.GONE
        }

        if (item.isOn_live) {
            helper.itemView.findViewById<ImageView>(R.id.llLiving).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.llLiving).visibility = View.GONE
        }

        // A medal URL that contains "webp" anywhere goes to SimpleWebpView as an auto-playing
        // animation; any other medal URL goes through ImageLoader into the same view.
        if (!TextUtils.isEmpty(item.medals?.img)) {

            helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg).visibility = View.VISIBLE

            if (item.medals?.img!!.contains("webp")) {
                helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg)
                    .loadNet(item.medals?.img)
                helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg).setAutoPlay(true)

            } else
                ImageLoader.with(mContext).load(item.medals?.img)
                    .error(R.drawable.default_circle_small)
                    .into(helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg))
        } else {
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivOnImg).visibility = View.GONE
        }

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname



        // Only the exact string "男" selects the men icon; every other value, empty included, gets
        // the girl icon.
        helper.itemView.findViewById<ImageView>(R.id.ivSex)
            .setImageResource(
                if ("男" == item.sex)
                    R.drawable.moments_label_icon_men else
                    R.drawable.moments_label_icon_girl
            )

        helper.itemView.findViewById<ImageView>(R.id.ivTop)
            .visibility = if (item.isTop) View.VISIBLE else View.GONE

        // An empty heat_num is written back into the model as "0", so later binds of the same item
        // see "0".
        if (TextUtils.isEmpty(item.heat_num)) item.heat_num = "0"

        // The threshold is inclusive: 999 shows the single hot icon, and 1000 shows the double
        // one.
        if (item.heat_num.toInt() >= 1000) {
            helper.itemView.findViewById<ImageView>(R.id.ivHot)
                .setImageResource(R.drawable.moments_label_icon_hot_double)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivHot)
                .setImageResource(R.drawable.moments_label_icon_hot)
        }
        helper.itemView.findViewById<TextView>(R.id.tvHotValue).text = item.heat_num

        // Reset to VISIBLE before the empty check, so a recycled row that hid its content shows it
        // again.
        helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE

        if (TextUtils.isEmpty(item.content)) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            setTopicContent(item, helper.itemView.findViewById<TextView>(R.id.tvContent)) { topic, topicId ->
               topicClickListener?.invoke(topic, topicId)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = item.isIs_like
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvShare).text = item.share_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvGift).text = item.gift_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvComment).text = item.comment_num.toString()

        // This is reset to VISIBLE, or GONE in the audit popup mode, before the status checks so
        // recycled rows start from a known state. Statuses 2 and any unknown value hide it again.
        helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility =
            if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) View.GONE else View.VISIBLE
        // Status 1 is under review and 3 is rejected; both reuse the label with new text, and 2
        // (passed) hides it.
        if (item.status == 1) {//审核中
            helper.setText(R.id.tvReViewing, "审核中")
        } else if (item.status == 2) {//通过
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.GONE
        } else if (item.status == 3) {//不通过
            helper.setText(R.id.tvReViewing, "审核未通过")
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.GONE
        }
        // init_time is in seconds, so it is multiplied by 1000 for Date. Formatting uses the
        // device's default time zone, and a non-empty address is appended after " · ". When
        // init_time is empty, this text is not touched.
        if (!TextUtils.isEmpty(item.init_time)) {
            val date = Date(item.init_time.toLong() * 1000)
            val format = SimpleDateFormat("MM月dd日 HH:mm")
            val timeText = format.format(date)
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).text =
                "$timeText  ${
                    if (TextUtils.isEmpty(item.address)) "" else "· " + item.address
                }"
        }

        // The follow button appears only when the author is not followed and the author's uid
        // differs from the current user's id as a string. Audit popup mode hides it anyway.
        if (!item.isIsfollow && item.uid != UserInfoManager.getUserId().toString()) {
            if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
                helper.itemView.findViewById<SimpleWebpView>(R.id.follow_webp).visibility =
                    View.GONE
            } else {
                helper.itemView.findViewById<SimpleWebpView>(R.id.follow_webp).visibility =
                    View.VISIBLE
                helper.itemView.findViewById<SimpleWebpView>(R.id.follow_webp)
                    .loadRes(R.drawable.moments_btn_follow_webp)
            }


        } else {
            helper.itemView.findViewById<SimpleWebpView>(R.id.follow_webp).visibility = View.GONE
        }

        // Video moments (mine_type "2") label the count as plays and all other types as views. An
        // empty view_num leaves the text unchanged.
        if (!TextUtils.isEmpty(item.view_num)) {
            if (item.mine_type == "2") {
                helper.itemView.findViewById<TextView>(R.id.tv_view_num).text =
                    item.view_num + "次播放"
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_view_num).text =
                    item.view_num + "次浏览"
            }
        }

        helper.setVisible(R.id.ivMask, item.isIs_offical)

        // mine_type "0" is text only and hides the whole media frame; every other value shows it.
        if (item.mine_type == "0") {//文字
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.GONE
        } else {
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.VISIBLE
        }

        // All three media views start hidden so that at most one is shown below for this item.
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
            View.GONE
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

        if (item.mine_type != "0") {//不是文字
            // The default box is 200x268 dp, in pixels. It is kept whenever size is missing or the
            // size rules below fall back.
            var layoutW = ViewUtil.dp2px(200f)
            var layoutH = ViewUtil.dp2px(268f)
            // size is a "width,height" string, and it is read only for a single image or a video.
            if (((item.mine_type == "1" && item.pic_path.size == 1) || item.mine_type == "2") && !TextUtils.isEmpty(
                    item.size
                )
            ) {
                val spl = item.size.split(",")
                // Width is chosen by orientation, and height is derived from the aspect ratio in
                // pixels. Example: "1080,720" gives 270dp wide and 270/1.5 = 180dp high, while
                // "720,1280" gives 200dp wide and about 355dp high.
                if (spl[0].toInt() > spl[1].toInt()) {//确定单个图片时候展现的大小
                    //宽屏
                    layoutW = ViewUtil.dp2px(270f)
                } else {
                    layoutW = ViewUtil.dp2px(200f)
                }
                layoutH = (layoutW / (spl[0].toInt().toDouble() / spl[1].toInt())).toInt()//算出来高度
                // For video the same sizing is computed again, and then any landscape result falls
                // back to the default portrait box. Example: "1920,1080" gives 270x~152dp, and
                // because width exceeds height it becomes 200x268dp.
                if (item.mine_type == "2") {
                    if (spl[0].toInt() > spl[1].toInt()) {//确定单个图片时候展现的大小
                        //宽屏
                        layoutW = ViewUtil.dp2px(270f)
                    } else {
                        layoutW = ViewUtil.dp2px(200f)
                    }
                    layoutH = (layoutW / (spl[0].toInt().toDouble() / spl[1].toInt())).toInt()//算出来高度
                    if (layoutW > layoutH) {//宽度大于高度时使用默认大小
                        layoutW = ViewUtil.dp2px(200f)
                        layoutH = ViewUtil.dp2px(268f)
                    }
                }
                // A zero dimension makes the division above yield an infinite or zero ratio, and
                // Double.toInt maps that without throwing. This check then replaces the result
                // with the default box.
                if (spl[0].toInt() == 0 || spl[1].toInt() == 0) {//宽或高为0时使用默认大小
                    layoutW = ViewUtil.dp2px(200f)
                    layoutH = ViewUtil.dp2px(268f)
                }
            }

            if (item.mine_type == "1") {//图片
                if (item.pic_path.size == 1) {//只有一张图片
                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility =
                        View.VISIBLE
                    // The layout params are changed in place and then assigned back, so the view
                    // takes the new size.
                    val layoutParams = helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams
                    layoutParams.width = layoutW
                    layoutParams.height = layoutH
                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).layoutParams = layoutParams

                    // Landscape covers use the horizontal placeholder through ImageLoader.
                    if (layoutW > layoutH) {//宽屏
                        ImageLoader.with(mContext).load(item.pic_path[0])
                            .error(R.drawable.moments_loading_img_picture_hor)
                            .placeholder(R.drawable.moments_loading_img_picture_hor)
                            .into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
                    } else {
                        // Width over height below 0.45 counts as a long image: only the height is
                        // capped at 444dp and the width stays. Example: "500,2000" gives
                        // 200x800dp, a ratio of 0.25, so the cover becomes 200x444dp.
                        var radius = layoutW.toFloat() / layoutH
                        if (radius < 0.45f) {//长图处理
                            layoutParams.height = ViewUtil.dp2px(444f)//只改变高度
                            helper.itemView.findViewById<RoundImageView>(R.id.ivCover)
                                .layoutParams = layoutParams
                        }
                        // Portrait covers load through Glide directly with the vertical
                        // placeholder.
                        Glide.with(mContext).load(item.pic_path[0])//竖屏
                            .error(R.drawable.moments_loading_img_picture_ver)
                            .placeholder(R.drawable.moments_loading_img_picture_ver)
                            .into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
                    }


                } else {
                    helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                    // The nested adapter, grid manager and decoration are set up once per holder.
                    // Adding the decoration on every bind would stack the spacing offsets.
                    if (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                            ImgAdapter()
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                            GridLayoutManager(mContext, 3)
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                            GridThreeItemDecoration()
                        )
                    }

                    // The nested grid does not scroll on its own. Its model is set before
                    // setNewData so the image click handlers can pass the moment on.
                    helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).model =
                        item
                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).setNewData(
                        item.pic_path
                    )
                }
            } else if (item.mine_type == "2") {//视频
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
                    View.VISIBLE
                val layoutParams = helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams
                layoutParams.width = layoutW
                layoutParams.height = layoutH
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).layoutParams = layoutParams
                // The player is given the video path each bind. The holder's controller then shows
                // this item's duration information.
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setUp(
                    Uri.parse(item.video_path), null, false
                )
                helper.videoController.showVideoTime(item)
            }
        }

        // Set on every bind, so the listener captures the current item. The cover tap always
        // reports position 0, whatever the media type.
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).setOnClickListener {
            //不区分类型 统一点击item事件
            itemClickListener?.invoke(item,0)
        }
    }





    /**
     * Rows act as AutoPlayItem targets: the play view is always the row's player, even on rows
     * where that player is hidden.
     */
    inner class DyHolder(item: View) : BaseViewHolder(item), AutoPlayItem {

        /**
         * Each holder owns one controller. It is attached to the player once in init and reused
         * across binds.
         */
        val videoController: DyVideoCtronller = DyVideoCtronller(mContext)

        override fun getPlayView(): View {
            return itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
        }

        /**
         * Runs once when the holder is created. The player is registered as a lifecycle observer
         * and given this holder's controller.
         */
        init {
            lifecycleOwner.lifecycle.addObserver(itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer))
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setController(videoController)
        }

        /**
         * Rows whose player is hidden (non-video moments) ignore pause requests.
         */
        override fun pause() {

            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).pause()
        }

        /**
         * Play starts only on a visible player that is not already playing. Volume is set to 0
         * right after startPlay, so playback starts muted.
         */
        override fun play() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).isPlaying()) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).startPlay()
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setVolume(0f)
        }

    }

    /**
     * Inner class, so its image taps can reach the outer adapter's itemClickListener and pass the
     * parent moment.
     */
    inner class ImgAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, mutableListOf()) {

        /**
         * Set by bindMoment before each setNewData. Image clicks dereference it with !!, so it
         * must be set before a tap.
         */
        var model: MomentModel? = null
        override fun convert(helper: BaseViewHolder, item: String) {
            bindImage(helper, item)
        }

        protected fun bindImage(helper: BaseViewHolder, item: String) {

            // Cell size is the screen width minus 38dp, split into thirds with integer division.
            // Example: a 1080px screen at density 3 gives 1080 − 114 = 966, so 322px square cells.
            val width =
                mContext.resources.displayMetrics.widthPixels - ViewUtil.dp2px(38f)//宽度
            val itemW = width * 1 / 3
            val lp: ViewGroup.LayoutParams = ViewGroup.LayoutParams(itemW, itemW)
            helper.itemView.layoutParams = lp

            helper.itemView.findViewById<SquareImageView>(R.id.ivSqu).isSqareView(true)//显示正方形图片
            ImageLoader.with(mContext).load(item)
                .error(R.drawable.moments_loading_img_picture_sqr)
                .placeholder(R.drawable.moments_loading_img_picture_sqr)
                .into(helper.itemView.findViewById<SquareImageView>(R.id.ivSqu))

            // indexOf returns the first matching URL, so duplicate URLs in one moment report the
            // first duplicate's index.
            helper.itemView.setOnClickListener {
                itemClickListener?.invoke(model!!,
                    data.indexOf(item)
                )
            }

        }
    }

    /**
     * Adds spacing to the three-column image grid: half of 6dp above every cell, and 6dp to the
     * right of the first two columns.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {

            var layoutParams: RecyclerView.LayoutParams =
                view.layoutParams as RecyclerView.LayoutParams
            // Uses the layout position. A negative position means the view has no position yet, so
            // it gets no offsets.
            var adapterPosition = layoutParams.viewLayoutPosition
            if (adapterPosition < 0) return
            var dp2pxInt = TCUtils.dp2pxConvertInt(view.context, 6f)

            var left = 0
            // The variable named left is passed as the right inset. Columns 0 and 1 get it and
            // column 2 gets 0, so the last column sits flush. Example: positions 0 and 1 get 6dp,
            // 2 gets none, and 3 starts a new row.
            if (adapterPosition % 3 == 0 || adapterPosition % 3 == 1) {
                left = dp2pxInt
            }

            outRect.set(0, dp2pxInt / 2, left, 0)

        }
    }


}
