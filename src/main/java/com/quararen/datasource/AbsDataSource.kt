/*
 * Base data source that wraps an optional local cache and a subclass-supplied remote call as
 * RxJava observables; with no cache provider, local loads complete empty, saves do nothing and
 * local data counts as unavailable.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 抽象数据源
 */
abstract class AbsDataSource<R> constructor(
    private var cacheProvide: LocalCacheProvide<R>? = null,
    private var fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote
) : IDataResource<R> {


    override fun getFetchStrategy(): FetchStrategy {
        return fetchStrategy ?: FetchStrategy.OnlyRemote
    }

    /**
     * Emits the cached value only if it is non-null, then completes.
     */
    override fun loadLocal(): Observable<R> {
        return Observable.create {
            var cacheData = cacheProvide?.loadFromLocal()
            cacheData?.let { data -> it.onNext(data) }
            it.onComplete()

        }
    }

    final override fun remoteRequest(): Observable<R> {

        // requestRemote() runs only when this observable is subscribed; handing its Disposable to
        // the emitter makes disposing this stream dispose the remote one.
        return Observable.create { emitter ->
            requestRemote().subscribe(object : Observer<R> {
                override fun onComplete() = emitter.onComplete()
                override fun onNext(t: R) {
                    // Null results are dropped rather than emitted.
                    t?.let { result ->
                        emitter.onNext(result)
                    }
                }

                override fun onError(e: Throwable) = emitter.onError(e)
                override fun onSubscribe(d: Disposable) {
                    emitter.setDisposable(d)
                }
            })
        }
    }

    override fun saveToCache(value: R) {

        cacheProvide?.saveToLocal(value);
    }

    override fun isLocalAvailable(): Boolean {
        return cacheProvide?.checkLocalAvailable() ?: false
    }

    /**
     * 请求远程数据
     */
    abstract fun requestRemote(): Observable<R>
}
