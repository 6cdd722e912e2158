package com.quararen.datasource

/**
 * 数据拉取策略
 */
enum class FetchStrategy {
    /** 只读本地缓存 */
    OnlyCache,

    /** 只请求远程 */
    OnlyRemote,

    /** 有缓存用缓存,没有再请求远程 */
    CacheFirst,

    /** 先给缓存,再给远程结果 */
    Both,

    /** 本地可用时只用本地,否则同 Both */
    AppFirst
}
