/*
 * Defines a data resource whose fetchData combines cached and remote data according to the fetch
 * strategy; in the combined branches, remote values are saved to the cache as they pass.
 */
package com.quararen.datasource

import io.reactivex.Observable

interface IDataResource<R> {


    /**
     * 获取拉取策略 默认拉取远程
     */
    fun getFetchStrategy(): FetchStrategy


    /**
     * 保存到本地缓存
     */
    fun saveToCache(value: R)


    /**
     * 加载本地数据
     */
    fun loadLocal(): Observable<R>

    /**
     * 加载远程数据
     */
    fun remoteRequest(): Observable<R>

    /**
     * 本地数据是否可用
     */
    fun isLocalAvailable(): Boolean


    /**
     * 拉取数据
     */
    fun fetchData(): Observable<R> {
        var fetchStrategy = getFetchStrategy()
        var observable: Observable<R>? = null;
        when (fetchStrategy) {

            FetchStrategy.OnlyCache -> {
                observable = loadLocal()
            }
            FetchStrategy.OnlyRemote -> {
                observable = remoteRequest();
            }
            // concat subscribes to the remote source only after the local one completes, and
            // firstElement stops after one item. If the cache emits a value, the remote request is
            // never made. If the cache is empty, the first remote result is saved and returned.
            FetchStrategy.CacheFirst -> {
                observable = Observable.concat(
                    loadLocal(),
                    remoteRequest()
                        .map {
                            saveToCache(it);
                            it
                        }
                ).firstElement()
                    .toObservable()

            }

            FetchStrategy.Both -> {
                observable = Observable.concat(
                    loadLocal(),
                    remoteRequest()
                        .map {
                            saveToCache(it);
                            it
                        }
                )
            }
            // isLocalAvailable is checked when fetchData is called, not at subscription; when it
            // is true, only the cache is read.
            FetchStrategy.AppFirst -> {
                if (isLocalAvailable()) {
                    observable = loadLocal();
                }else{
                    observable = Observable.concat(
                        loadLocal(),
                        remoteRequest()
                            .map {
                                saveToCache(it);
                                it
                            }
                    )

                }


            }
        }

        return observable!!;

    }

}
