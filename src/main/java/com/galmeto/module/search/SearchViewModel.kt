/*
 * Loads recommended anchors, runs keyword searches and follows users through repositories obtained
 * with getRepo. The first successful recommended load fills recommendedList, and later
 * loadRecommendedAnchors calls republish that cache instead of requesting again. Search results
 * and successful follows are not stored in LiveData. They are passed to listeners registered
 * through setSearchResultListener and setFollowResultListener, and a result that arrives while no
 * listener is set is dropped. A follow response can also fire showYaMedalsLiveData.
 */
package com.galmeto.module.search

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.SearchModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil

class SearchViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {
    /**
     * Each network load publishes a fresh mutable copy; a cache hit publishes recommendedList
     * itself.
     */
    val searchRecommendedData: MutableLiveData<MutableList<SearchModel>> by lazy { MutableLiveData<MutableList<SearchModel>>() }
    /**
     * Carries no data: observers react only to the fact that a value was set.
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Null until the screen registers one; results arriving before then are discarded.
     */
    private var searchResultListener: SearchResultListener? = null
    private var followResultListener: FollowResultListener? = null

    interface SearchResultListener {
        fun onSearchResult(list: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollowResult(searchModel: SearchModel, position: Int, type: SearchActivity.Type)
    }


    /**
     * Emptiness is the only "not loaded yet" flag, so an empty server reply leaves it empty and
     * the next call requests again.
     */
    private val recommendedList: ArrayList<SearchModel> = ArrayList()

    /**
     * Either fetches once and fills the cache through one of the update methods, or re-emits the
     * cache immediately.
     */
    fun loadRecommendedAnchors(){
        if (recommendedList.isEmpty()){
            val isAuditChannel = ChannelUtil.isAuditChannel()
            // Audit-channel builds request the Rw recommendation list
            if (isAuditChannel && ConstantCacha.isShowPopup){
                getRepo(SearchReposity::class.java)
                    .searchRwRecommendedAnchor(UserInfoManager.getUserId())
                    .subscribe(
                        { updateRwRecommendedList(it) },
                        { logRwRecommendError(it) }
                    )
                // Returning here keeps the normal recommendation request from also firing.
                return
            }
            getRepo(SearchReposity::class.java)
                .searchRecommendedAnchor(UserInfoManager.getUserId())
                .subscribe(
                    { updateRecommendedList(it) },
                    { logRecommendError(it) }
                )
        }else{
            // Observers get the cached list instance, so modifying what they receive also modifies
            // the cache.
            searchRecommendedData.value = recommendedList
        }
    }

    private fun updateRwRecommendedList(list: List<SearchModel>){
        // Clearing first makes a reload replace the cache rather than append to it.
        recommendedList.clear()
        recommendedList.addAll(list)
        searchRecommendedData.value = list.toMutableList()
    }

    private  fun logRwRecommendError(e:Throwable){
        e.printStackTrace()
    }

    /**
     * Fills the same cache as the Rw path, so whichever list loaded first keeps being served even
     * if the channel or popup flag changes later.
     */
    private fun updateRecommendedList(list: List<SearchModel>) {
        recommendedList.clear()
        recommendedList.addAll(list)
        searchRecommendedData.value = list.toMutableList()
    }

    private fun logRecommendError(e: Throwable) {
        e.printStackTrace()
    }


    /**
     * Each call starts an independent request, and nothing here orders their replies. A slow
     * earlier keyword can therefore reach the listener after a later one. Only the success path is
     * subscribed.
     */
    fun searchKeyword(kws:String){
        getRepo(SearchReposity::class.java)
            .searchResult(UserInfoManager.getUserId(), kws)
            .subscribe { notifySearchResult(it) }
    }

    private fun notifySearchResult( list: List<SearchModel>) {
        searchResultListener?.onSearchResult(list)
    }

    fun setSearchResultListener(resultListener:SearchResultListener) {
        this.searchResultListener = resultListener
    }

    fun setFollowResultListener(followResultListener:FollowResultListener) {
        this.followResultListener = followResultListener
    }

    /**
     * position and type are not used in the request and are handed back unchanged to the listener,
     * so it can update the right row in the right list.
     */
    fun followUser(searchModel: SearchModel, position: Int, type: SearchActivity.Type){
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow", searchModel.uid, "")
            .map {
                // Turns a reply with a non-OK code into an error, so server rejections reach
                // onFollowError just like transport failures.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }else{it}
            }
            .subscribe( { onFollowSuccess(searchModel, position, type, it) }, { onFollowError(it) }

            )
    }

    private fun onFollowSuccess(
        searchModel: SearchModel,
        position: Int,
        type: SearchActivity.Type,
        it: FollowResponse,
    ) {
        // The two checks are independent: one reply can both fire the medal event and notify the
        // follow listener.
        if (it.isYaMedals) {
            showYaMedalsLiveData.value = Unit
        }
        if (it.isData) {
            followResultListener?.onFollowResult(searchModel, position, type)
        }
    }

    private fun onFollowError(e: Throwable) {
        e.printStackTrace()
        // The toast is shown only for a non-empty message. It uses the application context, so no
        // activity reference is held.
        if(!TextUtils.isEmpty(e.message)){
            Toast.makeText(getApplication<Application>(),e.message!!,Toast.LENGTH_SHORT).show()
        }
    }
}
