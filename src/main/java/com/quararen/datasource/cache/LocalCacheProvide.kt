/*
 * Cache contract; a null from loadFromLocal means nothing is cached.
 */
package com.quararen.datasource.cache

interface LocalCacheProvide<R> {

    fun checkLocalAvailable(): Boolean {
        return true
    }

    fun loadFromLocal(): R?
    fun saveToLocal(data: R)
}
