/*
 * Lists a fan-group ranking and, above it, a card for the current member. The list helper's fetch
 * callback calls `loadAllFans(uid, total)`, and the fragment then reacts to three view-model
 * streams. The list stream fills the adapter, the error stream shows the empty view, and the
 * member stream fills or hides the card. `uid` and `total` come from the arguments set in
 * `newInstance` and are read in `onCreate`, before any fetch uses them. Refresh and load-more are
 * both switched off, so the screen shows a single fetched list.
 */
package com.example.module_fangroup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.meldenix.vm.lazyVm
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AllListBean
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.WeekRankAdapter
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.FragmentVmFac
import com.meldenix.vm.LoadingObserverView
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.Utility
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView

class FansRankFragment constructor(isTotal: Int = 0) :
    BaseRecycleViewFragment<AllListBean>(), LoadingObserverView {
    var uid:Int = 0
    var total:Int = 0
    /**
     * This is a reused buffer: each list emission clears it and refills it before handing it to
     * the list helper.
     */
    var dataList = arrayListOf<AllListBean>()

    private val viewModel by lazyVm<FanViewModel>()

    private val baseAdapter by lazy { WeekRankAdapter() }
    override fun getBaseAdapter(): BaseQuickAdapter<AllListBean, BaseViewHolder> {
        return baseAdapter
    }

    /**
     * The empty view is inflated lazily with no parent. Its first access is in `onCreate`, where
     * `requireContext()` is already valid.
     */
    override val emptyView: View by lazy {

        LayoutInflater.from(requireContext()).inflate(R.layout.layout_emptydata, null)

    }

    companion object {
        /**
         * Both values go into the arguments bundle so they survive recreation. `onCreate` copies
         * them into `uid` and `total`.
         */
        fun newInstance(uid:Int,isTotal: Int): FansRankFragment {
            val fragment = FansRankFragment(isTotal)
            val args = Bundle()
            args.putInt("uid", uid)
            args.putInt("isTotal", isTotal)
            fragment.arguments = args
            return fragment
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            uid=getInt("uid")
            total=getInt("isTotal")

        }

        emptyView.findViewById<TextView>(R.id.tvNodata).text = "暂无排名"
        emptyView.findViewById<View>(R.id.llNoData)
        // Anchor the empty-data block to the bottom of its parent.
        val mConstraintSet = ConstraintSet()
        mConstraintSet.clone(emptyView.findViewById<ConstraintLayout>(R.id.ppp))

        mConstraintSet.connect(R.id.llNoData, ConstraintSet.BOTTOM, R.id.ppp, ConstraintSet.BOTTOM)
        mConstraintSet.applyTo(emptyView.findViewById<ConstraintLayout>(R.id.ppp))
    }



    override fun onRefreshLayout() {
        super.onRefreshLayout()
        // The pull-to-refresh and load-more gestures are turned off on this screen's refresh
        // layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans).setEnableLoadMore(false)
    }

    override fun getLayoutId() = R.layout.fragment_weekrank
    override fun getRecyclerLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    override fun getOnFetchListener() = onFetchListener
    /**
     * The position argument is ignored; every fetch requests the full list for the current `uid`
     * and `total`.
     */
    private val onFetchListener: (position: Int) -> Unit = {
        viewModel.loadAllFans(uid,total)
    }


    override fun observeLiveData() {
        viewModel.allFansGroupList.observe(this, Observer {
            dataList.clear()
            it?.let {
                dataList.addAll(it)
                // The adapter's rows are read before `onDataLoaded` runs. An empty reply therefore
                // shows the empty view only if the adapter held no earlier rows. For example, with
                // 5 earlier rows and an empty reply, the empty view stays hidden.
                if (dataList.isEmpty() && getBaseAdapter().data.size == 0) {
                    showEmptyView()
                } else {
                    hideEmptyView()
                }
                getListHelper().onDataLoaded(dataList, true)
            } ?: let {
                showEmptyView()
                getListHelper().onDataLoaded(dataList, true)
            }
            // Load-more is switched off again after every emission, so this screen never pages.
            getBaseAdapter().setEnableLoadMore(false)


        })
        // On error the member card is hidden. `dataList` is passed in its current state, holding
        // whatever the last list emission left.
        viewModel.allFansGroupListError.observe(this, Observer {
            requireView().findViewById<ConstraintLayout>(R.id.con_me).visibility=View.GONE
            getListHelper().onDataLoaded(dataList, true)
            getBaseAdapter().setEnableLoadMore(false)
            showEmptyView()

        })

        viewModel.memberDataLiveData.observe(this, Observer {

            // A null member hides the card; a non-null member makes it visible and fills every
            // field below.
            it?.let {
                requireView().findViewById<ConstraintLayout>(R.id.con_me).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_groupname).text=it.fans_name
                requireView().findViewById<TextView>(R.id.tv_fanlevel).text=it.level.toString()
                // A rank of 0 clears the number and shows the `norank` image. Ranks 1 to 3 show a
                // medal background. Any other value shows the number itself on a transparent
                // background; for example, 7 displays "7".
                when(it.rank){
                    0->{
                        requireView().findViewById<TextView>(R.id.tv_ranknum).text=""
                        requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                        requireView().findViewById<ImageView>(R.id.norank).visibility=View.VISIBLE
                    }
                    // The medal branches clear the text, so only the medal background is shown.
                    1->{
                        requireView().findViewById<ImageView>(R.id.norank).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_ranknum).text=""
                        requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_one)
                    }
                    2->{
                        requireView().findViewById<ImageView>(R.id.norank).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_ranknum).text=""
                        requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_two)
                    }
                    3->{
                        requireView().findViewById<ImageView>(R.id.norank).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_ranknum).text=""
                        requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_three)
                    }
                    else->{
                        requireView().findViewById<ImageView>(R.id.norank).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                        requireView().findViewById<TextView>(R.id.tv_ranknum).text=it.rank.toString()
                    }
                }
                ImageLoader.with(requireContext()).load(it.avatar).into(requireView().findViewById<CircleImageView>(R.id.img_head))

                requireView().findViewById<TextView>(R.id.tv_name).text=it.name

                // When `week_intimacy` is null, both intimacy lines keep whatever text they
                // already had.
                if(it.week_intimacy!=null){
                    requireView().findViewById<TextView>(R.id.tv_content).text="本周亲密度:"+ Utility.numformat(it.week_intimacy.toFloat())
                    requireView().findViewById<TextView>(R.id.tv_closeNum).text="总亲密度:"+Utility.numformat(it.total_intimacy.toFloat())
                }
            }?:let {
                requireView().findViewById<ConstraintLayout>(R.id.con_me).visibility=View.GONE
            }
        })
    }
}
