/*
 * Loads pages of fans or followed users for a given user, always also passing the signed-in user's
 * id, and hands each result or failure to a single registered FollowFansListner. Follow and cancel
 * requests go through the user repository. A response whose code differs from CODE_OK is turned
 * into a RenovaceException so that it takes the error path. A successful response can raise a
 * medal signal and, when isData is set, publishes a FollowWrap so the activity can update its row.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.CpncernModel
import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fansfollowlist.FansFollowListReposity
import com.galmeto.base.service.user.UserReposity

class FansListFollowViewModel(application: Application,bundle: Bundle?) : BaseViewModel(application,bundle) {

    /**
     * Only one listener is kept: a later setListener replaces it, and while it is null, results
     * are dropped.
     */
    private var listener: FollowFansListner? = null

    val showYaMedalsLiveData by lazy {
        MutableLiveData<Unit>()
    }

    interface FollowFansListner {
        fun onLoaded(npi: Int, list: List<CpncernModel>)
        fun onError()
    }

    /**
     * follow is true when the request type was "follow" and false for "cancel".
     */
    class FollowWrap(val cpncernModel: CpncernModel, val follow: Boolean)
    val followLiveData by lazy {
        MutableLiveData<FollowWrap?>()
    }

    fun setListener(listner: FollowFansListner) {
        listener = listner
    }

    fun loadFansList(userId: Int, page: Int) {
        getRepo(FansFollowListReposity::class.java).getFansList(userId, UserInfoManager.getUserId(), page)
            .subscribe(
                { result -> onFansListLoaded(result) },
                { throwable -> onFansListError(throwable) }
            )
    }

    private fun onFansListLoaded(result: CommonListResult<CpncernModel>) {
        result.data?.let {
            // In the fans list each item's isIs_concern is overwritten with its isFollow value,
            // while the concern list keeps the flag as returned.
            val list = it as MutableList<CpncernModel>?
            list?.forEach {
                it.isIs_concern = it.isFollow
            }
        }
        listener?.onLoaded(result.npi,result.data)
    }

    private fun onFansListError(throwable: Throwable) {
        listener?.onError()
    }

    fun loadConcernList(userId: Int, page: Int) {
        getRepo(FansFollowListReposity::class.java).getMyConcernList(userId, UserInfoManager.getUserId(), page)
            .subscribe(
                { result -> onConcernListLoaded(result) },
                { throwable -> onConcernListError(throwable) }
            )
    }

    private fun onConcernListLoaded(result: CommonListResult<CpncernModel>) {
        listener?.onLoaded(result.npi,result.data )
    }

    private fun onConcernListError(throwable: Throwable) {
        listener?.onError()
    }

    fun toggleFollow(cpncernModel: CpncernModel, type: String) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.getUserId(),type,cpncernModel.uid,"")
            .map { response -> checkFollowResponse(response) }
            .subscribe(
                { response ->
                    onFollowResult(
                        cpncernModel,
                        type,
                        response
                    )
                },
                { throwable -> onFollowError(throwable) }
            )
    }

    /**
     * Runs inside map, so a throw here goes to the subscribe error handler and onFollowError
     * instead of onFollowResult.
     */
    private fun checkFollowResponse(response: FollowResponse): FollowResponse {
        if (CODE_OK != response.code) {
            throw RenovaceException(response.code, response.message)
        }
        return response
    }

    private fun onFollowResult(cpncernModel: CpncernModel, type: String, response: FollowResponse) {
        // The medal signal and the follow update are independent, so one response can fire either,
        // both or neither.
        if(response.isYaMedals){
            showYaMedalsLiveData.value = Unit
        }
        if(response.isData){
            followLiveData.value = FollowWrap(cpncernModel,type == "follow")
        }
    }

    private fun onFollowError(throwable: Throwable) {
        throwable.printStackTrace()
        // Only non-empty messages are toasted, while the stack trace is printed in every case.
        if(!TextUtils.isEmpty(throwable.message)){
            Toast.makeText(application,throwable.message!!,Toast.LENGTH_SHORT).show()
        }
    }
}
