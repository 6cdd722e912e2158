/*
 * Loads the hot-city data and saves the chosen province and city for the current user through the
 * user repository. Results go out as LiveData for the screen to observe. Both public calls show a
 * loading indicator while they run. A successful address save then chains into a user-info
 * refresh, so the cached profile matches the new address.
 */
package com.galmeto.moudule.user.selectcity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.SelectCityBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asCenterToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class SelectCityViewModel (application: Application) : BaseViewModel(application) {

    val hotCityLiveData by lazy {
       MutableLiveData<SelectCityBean>()
    }

    val addressLiveData by lazy {
        MutableLiveData<String>()
    }


    fun getHotCityData() {
        getRepo(UserReposity::class.java)
            .getRmCity(UserInfoManager.getUserId().toString())
            .withShowLoading(this)
            .subscribe({
                hotCityLiveData.value = it
            }, {
                it.printStackTrace();
                ToastUtil.show(getApplication(),it.message);
            })
    }

    fun setAddress(provinceName: String, cityName: String,feeStatus:Int) {

        val userId = UserInfoManager.getUserId().toString()

        getRepo(UserReposity::class.java)
            .setAddress(
                UserInfoManager.getUserId().toString(),
                provinceName,
                cityName,
                feeStatus
            )
            .withShowLoading(this)
            .subscribe({
                // Only a 200 code shows the server message; the user-info refresh and the city
                // post below still run for any response that reaches this success callback.
                if (it.code == 200) {
                    it.message.asCenterToast()
                }

                getUserInfo()

                addressLiveData.value = cityName
            }, {
                it.printStackTrace();
                ToastUtil.show(getApplication(),it.message);
            })
    }

    /**
     * Runs without the loading indicator and only updates the shared user cache; errors are
     * toasted through the application-wide context rather than this ViewModel's application.
     */
    private fun getUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                UserInfoManager.updateUserInfo(it)
            }, {
                ToastUtil.show(AppCache.getContext(),it.message)
            })
    }
}
