/*
 * Lists the coupons that apply to an order amount in a bottom-animated dialog and reports the one
 * the user taps. init sets up the recycler with the lazily built CouponAdapter, observes
 * couponLiveData from a CouponViewModel scoped to this dialog, then asks that view model for the
 * best coupon for order_amount. Each emitted CouponBean toggles the empty-state view, marks the
 * preselected coupon and replaces the adapter's data. Taps in the adapter move the selection to
 * one coupon and pass it to callBack.
 */
package com.galmeto.base.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.Coupon
import com.example.basebean.bean.CouponBean
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.vm.CouponViewModel

/**
 * Bottom-animated list of coupons for an order amount. selId is the coupon already chosen, and an
 * empty selId means the server's best coupon is preselected. Both are kept in the arguments, so
 * they are restored if the fragment is recreated by the system; callBack is not.
 */
class UseCouponDialog():BaseDialogFragment()
{
    /**
     * Stores both values in the arguments; the empty primary constructor is the one the system
     * uses when it recreates the fragment.
     */
    constructor(order_amount:String, selId:String) : this() {
        arguments = Bundle().apply {
            putString("order_amount", order_amount)
            putString("selId", selId)
        }
    }
    /**
     * Read from the arguments on every access, returning "" if the key is absent; requireArguments
     * throws if no arguments were ever set.
     */
    val order_amount:String get() = requireArguments().getString("order_amount", "")
    val selId:String get() = requireArguments().getString("selId", "")
    var callBack:CallBack? = null
   /**
    * Built once on first access; it is an inner class so its click handler can reach callBack.
    */
   val conAdapter:CouponAdapter by lazy {
       createAdapter()
   }
    private fun createAdapter():CouponAdapter
    {
        return CouponAdapter()
    }
    private fun createViewModel():CouponViewModel
    {
        // Scoped to this dialog, so the same view model instance is returned for the lifetime of
        // the fragment.
        return ViewModelProviders.of(this).get(CouponViewModel::class.java)
    }

    private val viewModel:CouponViewModel by lazy {
        createViewModel()
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_usecoupondialog
    }

    override fun init() {
        // The dialog and its window exist by the time init runs, which the force-unwraps depend
        // on.
        val window = dialog!!.window!!;
        val aalps = window.attributes;
        // The attributes are written back unchanged after the bottom animation style is applied.
        window.setWindowAnimations(R.style.dialogAnimBottom);
        window.setAttributes(aalps);
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.rvCoupon).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvCoupon).adapter = conAdapter
        viewModel.couponLiveData.observe(this, Observer<CouponBean> {

            if(it.coupon_list.isEmpty())
            {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            }else
            {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            }

            // Empty selId marks the coupon matching best_coupon_id, otherwise the one matching
            // selId; e.g. selId "3" marks coupon 3 even when best_coupon_id is "7". Every coupon
            // with a matching id is marked.
            if(TextUtils.isEmpty(selId))
            {
                for(coupon in it.coupon_list)
                {
                    if(coupon.id == it.best_coupon_id)
                    {
                        coupon.select = true
                    }
                }
            }else
            {
                for(coupon in it.coupon_list)
                {
                    if(coupon.id == selId)
                    {
                        coupon.select = true
                    }
                }
            }

            // Replaces the whole list, so each emission redraws every row.
            conAdapter.setNewData(it.coupon_list)
        })
        // Issued after the observer is attached, so the resulting emission reaches the list.
        viewModel.getCalBestCoupon(order_amount)
    }



    inner class CouponAdapter:BaseQuickAdapter<Coupon,BaseViewHolder>(R.layout.item_coupone){
        override fun convert(helper: BaseViewHolder?, item: Coupon?) {
            helper?.itemView?.apply {
                findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
                // 仅状态 1、2 的优惠券可以选择
                if(item?.status_show == 1 ||  item?.status_show == 2 ) {
                    // Clearing every flag before setting the tapped one keeps a single selection,
                    // and notifyDataSetChanged rebinds all rows so only that row shows ivSel.
                    for (coupon in data) {
                        coupon.select = false
                    }
                    item?.select = true
                    callBack?.onClickCoui(item)
                    notifyDataSetChanged()
                }else
                {
                    // Coupons of other statuses only show a toast; the current selection is kept.
                    ToastUtil.show(mContext,"该优惠券不可用")
                }
            }
            findViewById<TextView>(R.id.tvPrice).setText(item?.coupon_amount)
            findViewById<TextView>(R.id.tvPriceInformation).setText("满${item?.order_amount}可使用")
            findViewById<TextView>(R.id.tvDeadLine).setText("${item?.begin_time}-${item?.end_time}")
            findViewById<ImageView>(R.id.ivSel).visibility = if (item?.select == true) View.VISIBLE else View.GONE
                // Statuses 0 to 3 each have an icon; any other value sets none, so a recycled row
                // keeps the icon it showed before.
                when (item?.status_show) {
                    0 -> findViewById<ImageView>(R.id.imgState).setImageResource(R.drawable.nostartstate)
                    1 -> findViewById<ImageView>(R.id.imgState).setImageResource(R.drawable.beststate)
                    2 -> findViewById<ImageView>(R.id.imgState).setImageResource(R.drawable.vertstate)
                    3 -> findViewById<ImageView>(R.id.imgState).setImageResource(R.drawable.nostate)
                }
            }
        }

    }

    interface CallBack
    {
        fun onClickCoui(coupon:Coupon?)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
