/*
 * Fetches anchor search results through SearchService: two recommendation lists keyed by uid, and
 * a keyword search. Each method places its service call, wrapped in listFilterHttpCode, as the
 * remote request of a SimpleDataSource and returns the Observable from fetchData.
 */
package com.galmeto.base.service.search

import com.example.basebean.bean.SearchModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

/**
 * 搜索仓库
 */
class SearchReposity : BaseReposity<SearchService>() {
    /**
     * 获取搜索推荐主播
     */
    fun searchRecommendedAnchor(uid: Int): Observable<List<SearchModel>> {
        // The uid is sent as a query parameter of a GET request.
        return SimpleDataSource<List<SearchModel>>(remoteQuest = {
            listFilterHttpCode(apiService.searchRecommendedAnchor(uid))
        }).fetchData()
    }

    /**
     * 获取搜索推荐主播（rw）
     */
    fun searchRwRecommendedAnchor(uid: Int): Observable<List<SearchModel>> {
        // Same flow as above, but calls the rw recommendation endpoint.
        return SimpleDataSource<List<SearchModel>>(remoteQuest = {
            listFilterHttpCode(apiService.searchRwRecommendedAnchor(uid))
        }).fetchData()
    }

    /**
     * 根据关键字搜索主播
     */
    fun searchResult(uid: Int, kws: String): Observable<List<SearchModel>> {
        // uid and kws are sent as form-encoded POST fields, and kws is passed on unchanged.
        return SimpleDataSource<List<SearchModel>>(remoteQuest = {
            listFilterHttpCode(apiService.searchResult(uid, kws))
        }).fetchData()
    }
}
