/*
 * Shows the user's own moments in a paged, refreshable list and a banner that tracks the progress
 * of a moment being published. Upload callbacks from UploadMomentHelper write into one shared
 * UploadProcessBean and post it to processLiveData. The observer then updates the banner on the
 * main thread. The callback is registered only while the fragment is resumed, so no progress
 * arrives while it is paused. Views are looked up through viewCache, which is emptied in
 * onDestroyView.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.UploadProcessBean
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyDynamicFragment: AbsDynamicFragment<DynamicVm>(), UploadMomentHelper.UploadListenerWrap{

    override fun requestLayoutId()= R.layout.fragment_my_dynmic

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    override val bigGiftContainer: ViewGroup by lazy {  findViewCached(R.id.flRecyContent) as FrameLayout }

    override fun initData(argments: Bundle?) {

    }

    override val mRecyclerView: RecyclerView by lazy {   findViewCached(R.id.recycler_view) as RecyclerView }

    /**
     * 上传监听
     */
    val processLiveData: MutableLiveData<UploadProcessBean> by lazy { MutableLiveData<UploadProcessBean>() }

    /**
     * One instance is reused and posted again on each callback. The observer reads its fields as
     * they are when it runs, and postValue calls made before the main thread runs deliver only the
     * latest value.
     */
    var uploadProcess = UploadProcessBean()


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {
        super.observeLiveData()
        processLiveData.observe(this) {

            // An empty or null errorMsg means success or progress; onProgress and onSuccess both
            // reset it to "".
            if (TextUtils.isEmpty(it.errorMsg)) {
                if (it.isDone) {
                    setPublishStateVisible(false)
                    ToastUtil.show(mContext, "发布成功")
                } else {

                    // The cover is reloaded on every progress event, not just the first one.
                    ImageLoader.with(context)
                        .load(it.cover)
                        .into(findViewCached(R.id.ivImg) as RoundImageView)

                    setPublishStateVisible(true)
                    (findViewCached(R.id.tvProcess) as TextView).text =
                        "发布中…（${it.currentProcess}%)"

                    (findViewCached(R.id.progress) as ProgressBar).progress =
                        it.currentProcess
                }
            } else {
                setPublishStateVisible(false)
                (findViewCached(R.id.tvProcess) as TextView).text =
                    String.format("上传错误 %s", it.errorMsg)
                ToastUtil.show(mContext, String.format("上传错误 %s", it.errorMsg))
            }


        }
    }




    override fun initView(rootView: View) {
        super.initView(rootView)

        (findViewCached(R.id.recycler_view) as RecyclerView).layoutManager = layoutManager
        (findViewCached(R.id.recycler_view) as RecyclerView).adapter = adapter
        val refreshLayout = findViewCached(R.id.refresh_layout) as SmartRefreshLayout
        val emptyView = findViewCached(R.id.emptyView) as CommonEmptyView

        // The helper supplies the page number to the loader lambda, which asks the view model for
        // the "me" moments on that page.
        smartRefreshHelper = SmartRefreshHelper(
            adapter!!,
            findViewCached(R.id.recycler_view) as RecyclerView,
            refreshLayout,
            emptyView,
            5, 0,
            true,  { page ->
                viewModel.loadMoments(page, "me")
            }
        )

        // Starts the first page load as soon as the list is wired up.
        smartRefreshHelper.refresh()


        (findViewCached(R.id.ivPub) as ImageView).setOnClickListener {
            ARouter.getInstance()
                .build("/Moment/PublishUpdataActivity")
                .let { PRouter.navigate(mContext, it) }
        }

        (findViewCached(R.id.ivBack) as ImageView).setOnClickListener {
           activity?.finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // Registers this fragment as the upload listener; onPause unregisters it.
        UploadMomentHelper.setCallBack(this)
    }

    override fun onPause() {
        super.onPause()
        UploadMomentHelper.setCallBack(null)
    }



    fun setPublishStateVisible(isShow: Boolean) {
        if (isShow) {
            findViewCached(R.id.publish_state)!!.visibility = View.VISIBLE
        } else {
            findViewCached(R.id.publish_state)!!.visibility = View.GONE
        }


    }


    override fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String) {
        // Set to false so the observer treats every progress event as still in flight; completion
        // comes only from onSuccess.
        uploadProcess.isDone = false
        uploadProcess.errorMsg = ""
        uploadProcess.cover = cover
        // Truncated percentage: 512 of 2048 gives 0.25 × 100 = 25. If total is 0, the division
        // gives NaN, which converts to 0, or Infinity, which converts to Int.MAX_VALUE.
        uploadProcess.currentProcess = ((currentLength / total.toDouble()) * 100).toInt()
        processLiveData.postValue(uploadProcess)
        LogUtil.info("upload -- onProgress---> ${uploadProcess.currentProcess}")
    }

    override fun onError(message: String) {
        uploadProcess.isDone = false
        uploadProcess.errorMsg = message
        // Progress goes back to 0, but cover keeps the value from the last progress event.
        uploadProcess.currentProcess = 0
        processLiveData.postValue(uploadProcess)
        LogUtil.error("upload -- onError---> $message")
    }

    override fun onSuccess() {
        uploadProcess.isDone = true
        uploadProcess.errorMsg = ""
        uploadProcess.currentProcess = 100
        processLiveData.postValue(uploadProcess)
        LogUtil.info("upload -- onSuccess")
    }




    private val viewCache = mutableMapOf<Int, View>()


    /**
     * If the root view is missing or the id is not found, the non-local return exits with null and
     * caches nothing, so a later call tries again.
     */
    override fun findViewCached(id : Int): View? = viewCache.getOrPut(id) {
        view?.findViewById(id) ?: return null
    }

    override fun clearViewCache() = viewCache.clear()


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so that a recreated view hierarchy is looked up fresh, not served
        // from the old one.
        clearViewCache()
    }
}
