package com.quararen.frame.mvvm.architecture

import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.RenovaceCode
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable
import java.lang.reflect.ParameterizedType

/**
 * 数据仓库基类,S 为 Retrofit 接口; apiService 每次按默认配置的当前服务器地址取
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseReposity<S> {

    val apiService: S get() = Renovace.getService(serviceClass())

    /**
     * 自子类向上找到 BaseReposity 的泛型实参
     */
    private fun serviceClass(): Class<S> {
        var clazz: Class<*> = javaClass
        while (clazz.superclass != BaseReposity::class.java) {
            clazz = clazz.superclass
        }
        return (clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<S>
    }

    /**
     * 返回码不是成功码时抛出 RenovaceException,否则取出 data
     */
    fun <T : Any> filterHttpCode(observable: Observable<out CommonParseModel<out T?>?>): Observable<T> {
        return onlyFilterHttpCode(observable).map { (it.data ?: Any()) as T }
    }

    fun <T : Any> onlyFilterHttpCode(observable: Observable<out CommonParseModel<out T?>?>): Observable<CommonParseModel<T>> {
        return (observable as Observable<CommonParseModel<T>>).map {
            checkCode(it.code, it.message)
            it
        }
    }

    /**
     * data 为 null 时返回空列表
     */
    fun <T : Any> listFilterHttpCode(observable: Observable<out CommonListResult<out T?>?>): Observable<List<T>> {
        return listOnlyFilterHttpCode(observable).map { it.data ?: ArrayList<T>() }
    }

    fun <T : Any> listOnlyFilterHttpCode(observable: Observable<out CommonListResult<out T?>?>): Observable<CommonListResult<T>> {
        return (observable as Observable<CommonListResult<T>>).map {
            checkCode(it.code, it.message)
            it
        }
    }

    private fun checkCode(code: Int, message: String?) {
        if (code != RenovaceCode.successCode) {
            throw RenovaceException(code, message)
        }
    }
}
