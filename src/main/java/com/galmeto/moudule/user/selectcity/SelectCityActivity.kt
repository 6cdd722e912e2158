/*
 * Screen for changing the user's address. It shows the current location and swaps a province list
 * and a city list in flContent, hiding both and then adding or showing one. Picking a province
 * opens the city list for it, and the city list's back callback returns to provinces. The relocate
 * dialog passes the GPS address, or a default, to the view model. The view model's addressLiveData
 * then updates the location text.
 */
package com.galmeto.moudule.user.selectcity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GpsTracker
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.fragment.SelectCityFragment
import com.galmeto.moudule.user.selectcity.fragment.SelectProvinceFragment

class SelectCityActivity :BaseActivity<SelectCityViewModel>()  {


    private val permissionListsToStartLive: List<String> =
            listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)

    companion object {

        const val PROVINCE ="Province"
        const val CITY ="city"
    }

    /**
     * Fallback sent to the view model when GpsTracker has no address.
     */
    private val defaultLocation :String = "火星"


    /**
     * Both fragments are created on first use and kept, so later switches reuse the same
     * instances.
     */
    private var selectCityFragment: SelectCityFragment?=null
    private var selectProvinceFragment: SelectProvinceFragment?=null


    override fun requestLayoutId(): Int = R.layout.activity_city_select

    override fun observeLiveData() {
        viewModel.addressLiveData.observe(this) { address ->
            setTvLocation(address)
        }
    }

    /**
     * Called whenever addressLiveData emits a new address.
     */
    fun setTvLocation (city: String){
        findViewById<TextView>(R.id.tvLocation).setText(city)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("地址更改")
        getPermission()
        selectFragment(PROVINCE)
        findViewById<ImageView>(R.id.ivResumeLocation).setOnClickListener {
            showResumeLocationDialog()
        }
    }

    /**
     * Every switch hides both fragments in one transaction before showing the target, so only one
     * is visible. For example, choosing a province calls selectFragment(CITY, item, city), which
     * hides the province list and shows the city list.
     */
    private fun selectFragment(type: String, item: ProvinceBean?=null, city: String="") {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        goneFragments(fragmentTransaction)
        when(type){
            PROVINCE ->{
              goProvinceFragment(fragmentTransaction)
            }
            CITY ->{
                goCityFragment(fragmentTransaction,item,city)
            }
    }

    }

    private fun goProvinceFragment(
        fragmentTransaction: FragmentTransaction,
        item: ProvinceBean? = null,
        city: String = "",
    ) {
        // The callback is wired only when the fragment is created, because the fragment is reused
        // afterwards.
        if (selectProvinceFragment == null) {
            selectProvinceFragment = SelectProvinceFragment()
            selectProvinceFragment?.skipSelectCityFragment = { item1, city1 ->
                selectFragment(CITY,item1,city1
                )
            }
            fragmentTransaction.add(R.id.flContent, selectProvinceFragment!!).commit()
        } else {
            fragmentTransaction.show(selectProvinceFragment!!).commit()
        }
    }

    private fun goCityFragment(fragmentTransaction: FragmentTransaction,item: ProvinceBean?,city: String) {
        if (selectCityFragment == null) {
            // The CITY path always supplies a province here; the !! throws if item is null.
            selectCityFragment = SelectCityFragment.newInstance(item!!, city)
            selectCityFragment?.backToProvinceFragment = {
                selectFragment(PROVINCE)
            }
            fragmentTransaction.add(R.id.flContent, selectCityFragment!!).commit()
        } else {
            // The kept fragment is refilled with the newly chosen province before it is shown
            // again.
            selectCityFragment?.updateData(item!!, city)
            fragmentTransaction.show(selectCityFragment!!).commit()
        }
    }

    /**
     * The null checks skip fragments that have not been created yet, such as the city list on the
     * first load.
     */
    private fun goneFragments(fragmentTransaction: FragmentTransaction) {
        selectCityFragment?.let { fragmentTransaction.hide(it) }
        selectProvinceFragment?.let { fragmentTransaction.hide(it) }
    }


    private fun showResumeLocationDialog() {
        val textContent: String = resources.getString(R.string.city_resume_location)
        CommonTipDialog.newInstance("", textContent, true, "确定")
            .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

                    // The same text is passed as both address arguments, taken from GPS when
                    // present and from defaultLocation otherwise.
                    if(!TextUtils.isEmpty(GpsTracker.address)){
                        viewModel.setAddress(GpsTracker.address,GpsTracker.address,1)
                    }else{
                        viewModel.setAddress(defaultLocation,defaultLocation,1)
                    }
                }
            }).show(supportFM)
    }

    /**
     * Fills tvLocation from the profile address, falling back to the GPS address when that is
     * empty; nothing is set when no user info exists.
     */
    private fun getPermission(){
        var userInfo = UserInfoManager.getUserInfo()

        if (userInfo != null) {
            findViewById<TextView>(R.id.tvLocation)
                .setText( if (!TextUtils.isEmpty(userInfo.address)) userInfo.address else GpsTracker.address)
        }

    }

    override fun onResume() {
        super.onResume()
        // Only logs that the screen has resumed.
        LogUtil.info("onResume")
    }
}
