/*
 * Shows one user's photos or videos in a paged, three-column grid and opens a viewer when an item
 * is tapped. setViewData injects the route arguments and picks the album type and title. It then
 * builds a SmartRefreshHelper whose page callback calls loadPage on the view model. Pages come
 * back through listUserPhotoVideoLiveData into onListLoaded, which passes them to the helper and
 * drops items already shown when loading more. Taps go through openViewer, which keeps only the
 * items canView allows and routes to the photo or video list screen.
 */
package com.galmeto.imglist.album

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.AlbumType
import com.example.basebean.bean.PhotoOrVideoBeen
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.TCUtils
import com.galmeto.imglist.R
import kotlinx.android.synthetic.main.activity_user_more_video_photo.*

class AlbumActivity : BaseActivity<UserAlbumVm>() {

    private var isRefreshing = false
    private var isLoadingMore = false
    private var isInitialized = false

    private val defaultPageSize = 10
    private val maxPageSize = 11

    // ARouter inject fills this from the extra named "albumType". Any value other than MEDIA_VIDEO
    // is treated as photos.
    @JvmField
    @Autowired(name = "albumType")
    var mediaType: String = MEDIA_PHOTO

    // Filled from the "uid" extra. loadPage needs it present and numeric. Comparing it with the
    // signed-in id decides between the "my" and "ta" titles.
    @JvmField
    @Autowired(name = "uid")
    var userId: String? = null

    private lateinit var smartRefreshHelper: SmartRefreshHelper<PhotoOrVideoBeen>

    // Created on first access, so it captures albumType and actionType at that moment. setViewData
    // sets albumType before the SmartRefreshHelper constructor first touches the adapter.
    private val adapter: MorePhotoOrVideoAdapter by lazy {
        MorePhotoOrVideoAdapter(albumType, actionType)
                .also {
                    if(actionType==ACTION_MANAGER){
                        // Only in manager mode: resending an item submits it again through the
                        // view model, choosing the video or photo call by the item's own album
                        // type.
                        it.resendListener = {
                            if (it.albumType == AlbumType.TypeVideo) {
                                viewModel.addUserVideo(it)
                            } else {
                                viewModel.addUserPhoto(it)
                            }
                        }
                    }
                    // The adapter's current data is passed along so the viewer can show the items
                    // around the tapped one.
                    it.itemClickAction = { v, item ->
                        openViewer(v, item, it.data)
                    }
                }
    }

    var albumType: AlbumType = AlbumType.TypeImg
    var actionType: String = TYPE_DEFAULT

    companion object {
        const val MEDIA_VIDEO = "video"
        const val MEDIA_PHOTO = "photo"

        // 调用添加接口
        const val ACTION_MANAGER = "ACTION_TYPE_MANAGER"

        const val TYPE_DEFAULT = "TYPE_DEFAUT"

        private const val KEY_MEDIA_TYPE = "albumType"
        private const val KEY_UID = "uid"

        /**
         * Each code is generated once, when the companion object is initialised, and stays fixed
         * for the process.
         */
        private val requestCodeOne = RequestCodeCreator.generate()
        private val requestCodeTwo = RequestCodeCreator.generate()

        fun getRequestCodeOne(): Int {
            return requestCodeOne
        }

        fun getRequestCodeTwo(): Int {
            return requestCodeTwo
        }

        fun start(
                context: Context,
                mediaType: String,
                uid: String = UserInfoManager.getUserId().toString()
        ) {
            // The extra keys match the @Autowired names, so ARouter inject in setViewData reads
            // them back into mediaType and userId.
            Intent(context, AlbumActivity::class.java).run {
                this.putExtra(KEY_MEDIA_TYPE, mediaType)
                putExtra(KEY_UID, uid)
                context.startActivity(this)
            }

        }
    }

    override fun observeLiveData() {
        viewModel.uploadLiveData.observe(this) {
            onItemDataChanged(it)
        }
        viewModel.listUserPhotoVideoLiveData.observe(this) {
            onListLoaded(it)
        }
    }

    // Redraws the whole grid after an upload or resend result; the item itself is not used.
    private fun onItemDataChanged(been: PhotoOrVideoBeen) {

        adapter.notifyDataSetChanged()
    }

    private fun onListLoaded(list: List<PhotoOrVideoBeen>?) {
        if (list != null) {
            val merged = ArrayList<PhotoOrVideoBeen>()
            // A load-more page drops any item whose id is already in the adapter. For example,
            // with ids 1, 2, 3 shown, a page of 3, 4 hands only 4 to the helper. A refresh passes
            // the page unchanged. The check scans the whole adapter for each incoming item.
            if (smartRefreshHelper.isLoadMoreing) {
                list.forEach { item ->
                    var duplicate = false
                    adapter.data.forEach { existing ->
                        if (existing.id == item.id) {
                            duplicate = true
                        }
                    }
                    if (!duplicate) {
                        merged.add(item)
                    }
                }
            } else {
                merged.addAll(list)
            }
            smartRefreshHelper.onFetchDataFinish(merged)

        } else {
            // A null list is treated as a failed fetch.
            smartRefreshHelper.onFetchDataError()
        }
    }

    override fun requestLayoutId() = R.layout.activity_user_more_video_photo

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before mediaType and userId are read below.
        ARouter.getInstance().inject(this)
        albumType = if (mediaType == MEDIA_VIDEO) {
            AlbumType.TypeVideo
        } else {
            AlbumType.TypeImg
        }
        val uid = UserInfoManager.getUserId().toString()
        if (userId == uid) {
            setTitle(if (albumType == AlbumType.TypeImg) getString(R.string.my_photo) else getString(R.string.my_video))
        } else {
            setTitle(if (albumType == AlbumType.TypeImg) getString(R.string.ta_photo) else getString(R.string.ta_video))
        }

        taEmptyView.visibility = View.VISIBLE
        taEmptyView.setSupportDark(false)

        smartRefreshHelper = SmartRefreshHelper(
                adapter, recycler_view, refresh_layout, taEmptyView, defaultPageSize, 0, true
        ) {
            loadPage(it)
        }
        // The first load is requested here, before the grid's layout manager, decoration and
        // adapter are attached below.
        smartRefreshHelper.refresh()
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(GridThreeItemDecoration())
        recycler_view.adapter = adapter
    }

    private fun loadPage(page: Int) {
        // The helper's page index is shifted by one, so its page 0 requests page 1. userId!! and
        // toInt throw if the uid extra is missing or not numeric.
        viewModel.loadUserAlbum(userId!!.toInt(), albumType, page + 1)
    }

    // An item with status "1" can be viewed only by its uploader; an item with any other status
    // can be viewed by anyone.
    private fun canView(been: PhotoOrVideoBeen): Boolean{
        if (been.status == "1") {
            if (been.uid == UserInfoManager.getUserId().toString()) {
                return true
            } else {
                return false
            }
        } else {
            return true
        }
    }

    private fun openViewer(view: View, been: PhotoOrVideoBeen, list: List<PhotoOrVideoBeen>) {
        if (albumType == AlbumType.TypeImg) {
            // A blocked item only shows a toast. Otherwise the viewer gets every viewable item
            // from the current data.
            if (!canView(been)) {
                "相片审核中".asToast()
            } else {
               val list = ArrayList<PhotoOrVideoBeen>().apply {
                    list.forEach {
                        if (canView(it)) {
                            add(it)
                        }
                    }
                }
               // The position is looked up in the filtered list, so it matches the viewer's
               // indexing. The tapped item passed canView, so it is normally found there.
               val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                       .withParcelableArrayList("img_lists",list)
                       .withInt("position", list.indexOf(been))
                PRouter.navigate(this,postcard)

            }
        } else {
            if (!canView(been)) {
                "视频审核中".asToast()
            } else
                ArrayList<PhotoOrVideoBeen>().apply {
                    list.forEach {
                        if (canView(it)) {
                            this.add(it)
                        }
                    }
                }.also {

                    // Applies the same filtering as the photo branch, then routes to the video
                    // list with its own extra key.
                    val postcard = ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                            .withParcelableArrayList("video_lists", it)
                            .withInt("position", it.indexOf(been))
                    PRouter.navigate(this, postcard)
                }

        }

    }

    // Spaces a three-column grid 1dp apart without adding a gap at the outer left and right edges.
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // A position below zero gets no offset.
            if (position < 0) {
                return
            }
            val gap = TCUtils.dp2pxConvertInt(view.context, 1F)

            var left = 0
            var top = gap
            var right = gap
            var bottom = gap

            // The column is position mod 3: column 0 gets no left gap, column 2 no right gap and
            // column 1 both. For example, position 4 is column 1. Every cell gets the top and
            // bottom gap.
            when (position % 3) {
                0 -> {
                    left = 0
                    right = gap
                }

                1 -> {
                    left = gap
                    right = gap
                }

                2 -> {
                    left = gap
                    right = 0
                }
            }

            outRect.set(left, top, right, bottom)
        }
    }


}
