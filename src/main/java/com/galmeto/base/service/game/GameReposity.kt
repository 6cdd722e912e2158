/*
 * Wraps each GameService turnplate and strengthening call in a SimpleDataSource and returns the
 * Observable from fetchData. Callers get Rx streams and never hold the Retrofit interface
 * themselves. Most methods pass only a remoteQuest lambda. gameLevel also passes
 * GameTurnplateProvide and FetchStrategy.CacheFirst. The extension applied to the raw call decides
 * the emitted type: filterHttpCode and listFilterHttpCode strip the CommonParseModel or
 * CommonListResult envelope. The onlyFilterHttpCode and listOnlyFilterHttpCode variants keep that
 * envelope, so those callers receive it unchanged.
 */
package com.galmeto.base.service.game

import com.example.basebean.bean.FortifiedProp
import com.example.basebean.bean.FortifiedResult
import com.example.basebean.bean.GameTurnplate
import com.example.basebean.bean.LuckyPanResult
import com.example.basebean.bean.LuckyRecord
import com.example.basebean.bean.MopointsBean
import com.example.basebean.bean.TurnplateTechfit
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GameTurnplateProvide

import io.reactivex.Observable

/**
 * apiService comes from BaseReposity typed to GameService, and every method here delegates to the
 * same-named service call.
 */
class GameReposity : BaseReposity<GameService>() {

    //购买转盘 统一变量
    fun buyTurnplate(
        uid: Int,
        auid: Int,
        type: Int,
        num: Int,
        is_free: Int
    ): Observable<LuckyPanResult> {
        // The five arguments are forwarded positionally, so their order must match
        // GameService.buyTurnplate; filterHttpCode turns the CommonParseModel<LuckyPanResult>
        // response into a bare LuckyPanResult.
        return SimpleDataSource<LuckyPanResult>(
            remoteQuest = {
                apiService.buyTurnplate(uid, auid, type, num, is_free).filterHttpCode()
            }
        ).fetchData()
    }

    //获取强化册子 统一变量
    fun getIntensifyPot(uid: Int): Observable<MutableList<FortifiedProp>> {
        // toMutableList copies whatever listFilterHttpCode emits into a new list, giving callers
        // the MutableList the return type promises.
        return SimpleDataSource<MutableList<FortifiedProp>>(
            remoteQuest = {
                apiService.getIntensifyPot(uid).listFilterHttpCode().map { it.toMutableList() }
            }
        ).fetchData()
    }

    //强化 统一变量
    fun setIntensifyPot(
        uid: Int,
        auid: Int,
        recordId: Int,
        is_free: Int
    ): Observable<FortifiedResult> {
        // Forwards uid, auid, recordId and is_free in that order; the emitted value is the
        // unwrapped FortifiedResult.
        return SimpleDataSource<FortifiedResult>(
            remoteQuest = {
                apiService.setIntensifyPot(uid, auid, recordId, is_free).filterHttpCode()
            }
        ).fetchData()
    }

    /**
     * Sends both uid and cpi, while the overload below hits the same endpoint with cpi alone;
     * Kotlin picks between them by argument count.
     */
    fun getTurnplateRecordLog(uid: Int, cpi: Int): Observable<CommonListResult<LuckyRecord>> {
        return SimpleDataSource<CommonListResult<LuckyRecord>>(
            remoteQuest = {
                apiService.getTurnplateRecordLog(uid, cpi).listOnlyFilterHttpCode()
            }
        ).fetchData()
    }

    //厅内  飘屏转盘记录
    fun getTurnplateRecordLog(cpi: Int): Observable<CommonListResult<LuckyRecord>> {
        // listOnlyFilterHttpCode keeps the CommonListResult envelope, matching the declared return
        // type.
        return SimpleDataSource(
            remoteQuest = {
                apiService.getTurnplateRecordLog(cpi).listOnlyFilterHttpCode()
            }
        ).fetchData()
    }

    //获取魔点数量
    fun getMopoints(uid: Int, type: String): Observable<CommonParseModel<MopointsBean>> {
        // type travels as a String form field; onlyFilterHttpCode leaves the CommonParseModel
        // wrapper in place for the caller.
        return SimpleDataSource<CommonParseModel<MopointsBean>>(
            remoteQuest = {
                apiService.getMopoints(uid, type).onlyFilterHttpCode()
            }
        ).fetchData()
    }

    fun getTurnplateTechfit(uid: Int): Observable<TurnplateTechfit> {
        // Like most methods here, only remoteQuest is named, so SimpleDataSource falls back on its
        // defaults for cache and strategy.
        return SimpleDataSource(
            remoteQuest = { apiService.getTurnplateTechfit(uid).filterHttpCode() }
        ).fetchData()
    }

    fun gameLevel(uid: Int): Observable<GameTurnplate> {
        // Only this method in the class hands SimpleDataSource a cache provider and a fetch
        // strategy; changing either alters how gameLevel results are served.
        return SimpleDataSource(
            remoteQuest = { apiService.gameLevel(uid).filterHttpCode() },
            cacheProvide = GameTurnplateProvide(),
            fetchStrategy = FetchStrategy.CacheFirst
        ).fetchData()
    }
}
