/*
 * Cache provider that delegates loads and saves to a DbProvider; through the interface default, it
 * always reports local data as available.
 */
package com.quararen.datasource.cache

class DbCacheProvider<T>(private var db: DbProvider<T>) : LocalCacheProvide<T> {


    override fun checkLocalAvailable(): Boolean {
        return super.checkLocalAvailable();
    }

    override fun loadFromLocal(): T {
        return db.load();
    }

    override fun saveToLocal(data: T) {
        db.save(data)
    }


    interface DbProvider<T> {

        fun load(): T

        fun save(data: T)

    }

}
