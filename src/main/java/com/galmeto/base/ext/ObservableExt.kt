/*
 * Checks each HTTP response emitted by an RxJava Observable against CODE_OK. Any other code is
 * turned into a RenovaceException carrying that code and message, which ends the stream with an
 * error. Two variants unwrap the payload and two pass the whole response model through. The
 * unwrapping list variant replaces a null data list with an empty one.
 */
package com.galmeto.base.ext

import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK

import io.reactivex.Observable

/**
 * 针对http 返回的字段进行过滤操作
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> {
    // Null data becomes a bare Any, cast unchecked to T, so nothing here rejects it.
    return this.map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        (it.data ?: Any()) as T
    }
}

/**
 * 针对http 返回的字段进行过滤操作
 */
fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> {
    return this.map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        it
    }
}

/**
 * 针对http 返回的字段进行过滤操作,并且处理数组为null
 */
fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> {
    return this.map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        // Null becomes an empty list, so subscribers never receive null.
        it.data ?: ArrayList<T>()
    }
}

/**
 * 针对http 返回的字段进行过滤操作
 */
fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> {
    return this.map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        it
    }
}
