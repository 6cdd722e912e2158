/*
 * Data source whose remote request is a supplied lambda, invoked anew each time requestRemote is
 * called, that is, once per remote subscription.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

/**
 * 最简单的数据源
 */
class SimpleDataSource<R>(
    cacheProvide: LocalCacheProvide<R>? = null,
    fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote,
    private var remoteQuest: () -> Observable<R>
) : AbsDataSource<R>(cacheProvide, fetchStrategy) {


    override fun requestRemote(): Observable<R> {
        return remoteQuest();
    }


}
