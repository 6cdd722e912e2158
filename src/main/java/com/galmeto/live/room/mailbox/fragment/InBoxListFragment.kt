/*
 * Shows the inbox as a paged list with pull-to-refresh, and lets the user open, delete or
 * bulk-delete mail. setViewData builds the adapter, the row spacing, the empty view and a
 * SmartRefreshHelper, then starts a refresh. The helper's fetch lambda calls
 * viewModel.loadMailBox, and observeLiveData passes each resulting list back to the helper and
 * shows or hides the bottom delete bar. The observer reads the lateinit adapter and helper, so
 * setViewData must have run before the first list arrives. Row taps go to the host through
 * skipDetailFragment; long presses and the bottom button go through the view model and either edit
 * the data or reload it.
 */
package com.galmeto.live.room.mailbox.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.MailBoxItemBean
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailBoxViewModel
import com.galmeto.live.room.mailbox.adapter.InBoxListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InBoxListFragment : BaseFragment<MailBoxViewModel>() {

    private lateinit var inBoxAdapter: InBoxListAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MailBoxItemBean>
    /**
     * The host assigns this before use, and a tap calls it with the item's id, its status and 0.
     * The default does nothing, so taps are ignored until it is replaced.
     */
    var skipDetailFragment: (Int, Int, Int) -> Unit = { _, _, _ ->
    }
    private var startPage: Int = 1

    override fun requestLayoutId(): Int =R.layout.fragment_mail_inbox_list

    override fun initData(argments: Bundle?) {

    }
    override fun observeLiveData() {
       // Each list goes to the helper first; the emptiness check below then reads the adapter's
       // data as it stands after that call, not the incoming list on its own.
       viewModel.mailBoxListLiveData.observe(this){
           list ->
           smartRefreshHelper.onFetchDataFinish(list)
           if(inBoxAdapter.data.isEmpty()){
               requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.GONE
           }else{
               requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.VISIBLE
           }
       }

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        inBoxAdapter = InBoxListAdapter()
        // getItem can yield null, and the let then skips the callback.
        inBoxAdapter.setOnItemClickListener { adapter, view, i ->
            inBoxAdapter.getItem(i)?.let {
                skipDetailFragment(it.id,it.status,0)
            }
        }

        inBoxAdapter.setOnItemLongClickListener { adapter, view, i ->
            val dataBean =  inBoxAdapter.getItem(i)
            view.let {
                showDeletePop(it,dataBean)
            }
            // Returning true marks the long press as handled.
            return@setOnItemLongClickListener true;
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = inBoxAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(LineItemDecoration())
        val mCommonEmptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView)
            mCommonEmptyView.setEmptyIcon(R.drawable.img_mail_moments_nodata)
            mCommonEmptyView.setEmptyTips("还未收到邮件~")
            mCommonEmptyView.setCustomEmptyBackground(mCommonEmptyView.resources.getColor(R.color.color_f5f5f5))
            mCommonEmptyView.setErrorType(2)

        // The helper calls the trailing lambda with its own argument whenever it needs data, and
        // that argument is forwarded to loadMailBox; the data comes back through
        // mailBoxListLiveData, not from this lambda.
        smartRefreshHelper = SmartRefreshHelper(
            inBoxAdapter,
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            20,
            20,
            true
        ) {
            viewModel.loadMailBox(it)
        }
        // startPage is set before the first refresh so the initial load starts from it.
        smartRefreshHelper.startPage = 1
        smartRefreshHelper.refresh()

        requireView().findViewById<TextView>(R.id.tv_bottom_delete).setOnClickListener {
            CommonTipDialog.newInstance("", "确认删除所有已领取邮件吗？\n(未领取邮件保留)",true, "确认", "取消")
                .setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // After a successful bulk delete the whole list is reloaded through the
                        // helper instead of being edited locally.
                        viewModel.deleteAllMail(0, LifeCircleCallBack<Unit>(lifecycle, successCall = {
                            smartRefreshHelper.refresh()
                        }))
                    }
                }).show(childFragmentManager)
        }
    }

    /**
     * Builds a focusable popup holding one delete button and places it relative to the
     * long-pressed row; the row's bean is captured for the button's click.
     */
    private fun showDeletePop(view: View, bean: MailBoxItemBean?) {
        // 创建菜单视图
        val menuView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_menu_delete, null)
        val popupWindow = PopupWindow(
            menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        // 设置PopupWindow的一些属性
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Measuring first gives the menu a size before it is shown, so popupHeight is known for y
        // below.
        menuView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupWidth = menuView.measuredWidth
        val popupHeight = menuView.measuredHeight

        // 在锚点View下方显示菜单
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For example, a row at screen (0, 300) that is 1080 px wide, a popup 120 px high, and
        // 40dp equal to 120 px at density 3 give x = 540 and y = 540.
        val x = location[0] + view.width / 2
        // Horizontal position follows the row's screen centre, and the vertical position uses
        // the row's screen top plus the popup height and 40dp.
        val y = location[1] + popupHeight + ViewUtil.dp2px(40F)
        // With NO_GRAVITY, the popup's top-left corner is placed at (x, y), so its left edge, not
        // its centre, sits at the row centre.
        popupWindow.showAtLocation(view, android.view.Gravity.NO_GRAVITY, x, y)

        popupWindow.update()

        val deleteButton = menuView.findViewById<ImageView>(R.id.iv_delete)
        deleteButton.setOnClickListener {
            bean?.let {
                // On success the bean is removed from the adapter's data and the whole list is
                // redrawn, without another load.
                viewModel.deleteMail(it.id,0, LifeCircleCallBack<Unit>(lifecycle, successCall = {
                    inBoxAdapter.data.remove(bean)
                    inBoxAdapter.notifyDataSetChanged()
                }))
            }
            // Dismissal happens right after the request is sent, whatever its outcome, and also
            // when bean is null.
            popupWindow.dismiss()
        }
    }
    fun refreshList() {
        smartRefreshHelper.refresh()
    }
    /**
     * Every row gets 10dp of top spacing; the last row also gets 100dp of bottom spacing.
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)

            // itemCount - 1 is the last adapter position; parent.adapter must be set, which
            // setViewData does before adding this decoration.
            if (itemPosition == parent.adapter!!.itemCount - 1) {
                outRect.bottom  = ViewUtil.dp2px(100F)
            }
            outRect.top = ViewUtil.dp2px(10F)
        }
    }

    override fun initView(rootView: View?) {
        rootView?.setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
    }

    var viewCache: MutableMap<Int, View?> = mutableMapOf()


    /**
     * Only found views are stored, so an id missing from the view is looked up again on each call;
     * with no view attached, getView() is null and null is returned.
     */
    fun findViewCached(id: Int): View? {
        var view: View? = viewCache.get(id)
        if (view == null) {
            view = getView()
                ?.findViewById(id)
            if (view != null) {
                viewCache.put(id, view)
            }
        }
        return view
    }
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cache is cleared along with the view, so a recreated view is not served View objects
     * from the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
