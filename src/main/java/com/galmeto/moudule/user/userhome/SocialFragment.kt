/*
 * Shows a user's photos, videos and moments as three horizontal lists with counts, or an empty
 * placeholder when there are none, and routes taps to viewer and album screens by passing ARouter
 * postcards to PRouter. initView creates the adapters, wires the click handlers and then calls
 * refreshContent. refreshContent fills the counts, the section visibility and the adapter data
 * from userInfo. setUserInfo and assignUserInfo store a model without redrawing, while
 * updateUserInfo stores and redraws. The click handlers read userInfo only when clicked, so they
 * use the model current at that moment.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.UserHomePageModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseFragment
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter
import kotlinx.android.synthetic.main.fragment_social.*

class SocialFragment : BaseFragment<MeViewModel>() {
    // Null until a model is supplied; while it is null the section headers show a loading toast
    // instead of navigating.
    private var userInfo: UserHomePageModel? = null

    // Created in initView before refreshContent first fills them.
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter

    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int = R.layout.fragment_social

    override fun initView(rootView: View?) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()

        // Any tap on a moment opens the same moment-details route as the rlRelease header; the
        // tapped position is not used.
        momentAdapter.setOnItemClickListener { _, _, _ ->
            if (userInfo != null) {
                openMomentDetails()
            }
        }

        // An item with status "1" only shows a toast when tapped; every other item opens the photo
        // viewer.
        photoAdapter.setOnItemClickListener { _, _, position ->
            userInfo?.let { bean ->
                if (bean.photo[position].status == "1") {
                    ToastUtil.show(AppCache.getContext(), "相片审核中")
                } else {

                    // Items still under review are left out of the viewer
                    val photoList: ArrayList<PhotoOrVideoBeen> = arrayListOf()
                    userInfo!!.photo.forEach {
                        if (it.status != "1") {
                            photoList.add(it)
                        }
                    }

                    // The start index is recomputed within the filtered list: with statuses [0, 1,
                    // 0] and a tap at position 2, photoList holds items 0 and 2, so position is 1.
                    val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                        .withSerializable("img_lists", photoList)
                        .withInt("position", photoList.indexOf(userInfo!!.photo[position]))
                    PRouter.navigate(context, postcard)
                }
            }
        }
        // Follows the same flow as photos: items with status "1" show a toast, and the rest open
        // the video viewer at the tapped item's index in the filtered list.
        videoAdapter.setOnItemClickListener { _, _, position ->
            userInfo?.let { bean ->
                if (bean.video[position].status == "1") {
                    ToastUtil.show(AppCache.getContext(), "视频审核中")
                } else {

                    val videoList: ArrayList<PhotoOrVideoBeen> = arrayListOf()
                    userInfo!!.video.forEach {
                        if (it.status != "1") {
                            videoList.add(it)
                        }
                    }


                    val postcard = ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                        .withSerializable("video_lists", videoList)
                        .withInt("position", videoList.indexOf(userInfo!!.video[position]))
                    PRouter.navigate(context, postcard)
                }
            }
        }

        // Each RecyclerView gets its own LayoutManager because one instance cannot be attached to
        // two RecyclerViews.
        val photoLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvPhoto.layoutManager = photoLayoutManager
        rcvPhoto.adapter = photoAdapter


        val videoLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        icvVideo.layoutManager = videoLayoutManager
        icvVideo.adapter = videoAdapter

        val momentLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvRelease.layoutManager = momentLayoutManager
        rcvRelease.adapter = momentAdapter


        // rlPhoto and rlVideo open the same album route and differ only by albumType, passing the
        // user's uid as a string.
        rlPhoto.setOnClickListener {
            if (userInfo != null) {
                val postcard = ARouter.getInstance().build("/ImgList/albumActivity")
                    .withString("albumType", "photo")
                    .withString("uid", userInfo!!.uid.toString())
                PRouter.navigate(context, postcard)
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }

        rlVideo.setOnClickListener {
            if (userInfo != null) {
                val postcard = ARouter.getInstance().build("/ImgList/albumActivity")
                    .withString("albumType", "video")
                    .withString("uid", userInfo!!.uid.toString())
                PRouter.navigate(context, postcard)
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }

        rlRelease.setOnClickListener {
            if (userInfo != null) {
                openMomentDetails()
            } else {
                ToastUtil.show(context, "正在获取数据")
            }
        }
        // Draws a model that was supplied before the view was created.
        refreshContent()
    }

    override fun observeLiveData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Does nothing while userInfo is null; otherwise passes the user's uid and nickname to the
    // moment details screen.
    fun openMomentDetails() {
        userInfo?.let {
            val postcard = ARouter.getInstance()
                .build("/Moment/MomentDetailsActivity")
                .withString("uid", it.uid.toString())
                .withString("name", it.nickname)
            PRouter.navigate(this.mContext, postcard)
        }
    }

    fun setUserInfo(info: UserHomePageModel?) {
        this.userInfo = info
    }

    fun getUserInfo(): UserHomePageModel? = userInfo
    fun assignUserInfo(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
    }

    fun updateUserInfo(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
        refreshContent()
    }


    // Bails out until both a model and the layout exist; a null tvReleaseNum means the views
    // aren't available yet, and initView draws the stored model later.
    private fun refreshContent() {
        if (userInfo == null) {
            return
        }
        tvReleaseNum ?: return
        // The empty placeholder is shown only when there are no photos, videos or moments
        if (userInfo == null || userInfo!!.photo_num != 0 || userInfo == null || userInfo!!.video_num != 0 || (userInfo?.moment != null && userInfo?.moment?.count != 0)) {
            tvReleaseNum.text = userInfo?.moment?.count.toString()
            tvPhotoNum.text = userInfo?.photo_num.toString()
            tvVideoNum.text = userInfo?.video_num.toString()
            llBack.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            // Each section is hidden when its count is zero and shown again otherwise, so a later
            // update with a non-zero count brings a hidden section back.
            if (userInfo?.photo_num == 0) {
                rlPhoto.visibility = View.GONE
                rcvPhoto.visibility = View.GONE
            } else {
                rlPhoto.visibility = View.VISIBLE
                rcvPhoto.visibility = View.VISIBLE
            }
            if (userInfo?.video_num == 0) {
                rlVideo.visibility = View.GONE
                icvVideo.visibility = View.GONE
            } else {
                rlVideo.visibility = View.VISIBLE
                icvVideo.visibility = View.VISIBLE
            }
            if (userInfo?.moment?.count == 0) {
                rlRelease.visibility = View.GONE
                rcvRelease.visibility = View.GONE
            } else {
                rlRelease.visibility = View.VISIBLE
                rcvRelease.visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps llContent taking up its space while the placeholder
            // shows.
            llBack.visibility = View.VISIBLE
            llContent.visibility = View.INVISIBLE
        }

        // The adapters are refilled even when the placeholder is shown, each with a new ArrayList
        // copy of the model's list.
        userInfo?.photo?.let {
            photoAdapter.setNewData(ArrayList<Any>(it))
        }

        userInfo?.video?.let {
            videoAdapter.setNewData(ArrayList<Any>(it))
        }

        // When moment or its list is null, the moment adapter keeps its previous items.
        userInfo?.moment?.let {
            it.list?.let { it1 ->
                momentAdapter.setNewData(ArrayList<Any>(it1))
            }

        }


    }
}
