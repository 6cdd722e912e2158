/*
 * Shows the cities of one province in a sectioned list, lets the user pick one, and confirms the
 * location change through a dialog chosen by membership status. initData reads the province, the
 * preselected city and the free-change count from the arguments and user info. initView builds the
 * adapter, decorations and click handlers, then setViewData pushes the fields into the views.
 * updateData reuses the fragment for another province. A confirmed dialog calls the view model's
 * setAddress, and each address the view model publishes is shown on the host activity.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.AreaBean
import com.galmeto.moudule.user.selectcity.CityBean
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityActivity
import com.galmeto.moudule.user.selectcity.SelectCityViewModel
import com.galmeto.moudule.user.selectcity.adapter.CityListAdapter
import com.galmeto.moudule.user.selectcity.adapter.decoration.DividerCityItemDecoration
import com.galmeto.moudule.user.selectcity.adapter.decoration.SectionCityItemDecoration

import kotlinx.android.synthetic.main.fragment_selectcity_city.*

class SelectCityFragment : BaseFragment<SelectCityViewModel>() {

    private lateinit var provinceBean: ProvinceBean
    private lateinit var cityList: List<CityBean>
    // An empty city means nothing is preselected, so setViewData hides tvCity and disables the
    // confirm button.
    private var city: String = ""
    // Read once in initData and used only in dialog text; the confirm branch rereads the count
    // from user info each time.
    private var freeAddress = 0

    // Set by the host to go back to the province list; the default does nothing.
    var backToProvinceFragment: () -> Unit = {}

    companion object {
        /**
         * The bundle keys must match the ones read in initData.
         */
        fun newInstance(item: ProvinceBean, city: String): SelectCityFragment {
            val fragment = SelectCityFragment()
            val bundle = Bundle()
            bundle.putSerializable("argument_provinceItem", item)
            bundle.putString("argument_city", city)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_selectcity_city
    }

    override fun observeLiveData() {
        // Assumes the host activity is SelectCityActivity, which shows the address.
        viewModel.addressLiveData.observe(this, {
            (activity as SelectCityActivity).setTvLocation(it)
        })
    }

    override fun initData(argments: Bundle?) {
        provinceBean = argments?.getSerializable("argument_provinceItem") as ProvinceBean
        city = argments?.getString("argument_city").toString()
        cityList = provinceBean.citys
        // Falls back to 0 when there is no user info.
        freeAddress = UserInfoManager.getUserInfo()?.freeAddressNumber ?: 0
    }

    override fun initView(rootView: View) {
        mAdapter = CityListAdapter()
        // Picking a row shows that name in tvCity and enables the confirm button.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = (adapter.getItem(position) as AreaBean)
            tvCity.visibility = View.VISIBLE
            tvCity.text = bean.name
            tvCheckEdit.isEnabled = tvCity.text.isNotEmpty()
        }
        rvCityList.run {
            layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL, false
            )
            setHasFixedSize(true)
            val sectionItemDecoration =
                SectionCityItemDecoration(
                    activity,
                    cityList.toList()
                )
            // Must stay at index 0, because setViewData reads getItemDecorationAt(0) and casts it
            // to SectionCityItemDecoration.
            addItemDecoration(sectionItemDecoration, 0)
            addItemDecoration(DividerCityItemDecoration(activity), 1)
            adapter = mAdapter
        }
        ivSelectCityAgain.setOnClickListener {
            backToProvinceFragment.invoke()
        }
        tvCheckEdit.setOnClickListener {
            // Non-members get the membership dialog. A member with freeAddressNumber 2 gets the
            // free-change dialog. A member with 0 gets the paid dialog.
            if (!UserInfoManager.isVipGuiZu() && !UserInfoManager.isVip() && !UserInfoManager.isStarCard()) {
                //非贵族
                showIsMemberDialog()
            } else if ((UserInfoManager.getUserInfo()?.freeAddressNumber ?: 0) > 0) {
                //任意首次修改位置
                showFreeAddressDialog()
            } else {
                //自费修改位置
                showPayGoldDialog()

            }

        }
        // Needs provinceBean, cityList and mAdapter set, so it must come after initData and the
        // adapter setup above.
        setViewData()
    }

    // Touches the views and mAdapter through setViewData, so it may only be called after initView.
    fun updateData(item: ProvinceBean, cityItem: String) {
        provinceBean = item
        city = cityItem
        cityList = item.citys
        setViewData()
    }

    fun setViewData() {
        tvProvince.text = String.format("省份: %s", provinceBean.name)
        tvCity.visibility = if (city.isEmpty()) View.GONE else View.VISIBLE
        tvCity.text = city
        tvCheckEdit.isEnabled = tvCity.text.isNotEmpty()
        with(
            rvCityList.getItemDecorationAt(0) as SectionCityItemDecoration
        ) {
            // Keeps the section headers in step with the new city list.
            setData(cityList.toList())
        }

        mAdapter.setNewData(cityList)
    }

    private lateinit var mAdapter: CityListAdapter


    private fun showFreeAddressDialog() {
        // The message embeds the freeAddress count read in initData.
        CommonTipDialog.newInstance(
            "",
            String.format(resources.getString(R.string.city_free_edit_adress), freeAddress),
            true,
            "确定",
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Sends the province name and the displayed city text, with 0 as the third
                // argument.
                viewModel.setAddress(
                    provinceBean.name,
                    tvCity.text.toString(),
                    0
                )
            }

        }).show(supportFM)
    }

    private fun showPayGoldDialog() {
        CommonTipDialog.newInstance(
            "",
            resources.getString(R.string.city_pay_gold),
            true,
            "确定",
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Makes the same request as the free-change path once the user confirms.
                viewModel.setAddress(
                    provinceBean.name,
                    tvCity.text.toString(),
                    0
                )
            }

        }).show(supportFM)
    }

    private fun showIsMemberDialog() {
        CommonTipDialog.newInstance(
            "",
            String.format(
                resources.getString(R.string.city_member_edit),
                freeAddress
            ),
            true,
            "成为贵族",
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Passing true selects pageVipLevel 1 on the target page.
                openAristocratic(true)

            }

        }).show(supportFM)
    }

    private fun openAristocratic(isVip: Boolean) {
        // Records a statistic event before leaving this screen.
        BuryPointHelper.buryStatistic(49)
        var params = ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5)
        if (isVip) {
            params = params.withInt("pageVipLevel", 1)
        } else {
            params = params.withInt("pageVipLevel", 0)
        }
        // ARouter's withInt adds the extra to the same postcard, so these values reach navigation
        // even though the chain's result is not reassigned.
        params
            .withInt("bury_member_pay", 50)
            .withInt("bury_noble_pay", 51)
        PRouter.navigate(context, params)
    }

    // Left empty; the views are filled by the no-argument setViewData instead.
    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
