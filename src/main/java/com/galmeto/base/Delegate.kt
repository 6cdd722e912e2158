/*
 * Property delegate that keeps a Boolean in the burypoint SpUtil store under key, reading false
 * until one is set.
 */
package com.galmeto.base

import com.quararen.ut.SpUtil
import kotlin.reflect.KProperty

class Delegate(val key: String) {

    operator fun getValue(any: Any, property: KProperty<*>): Boolean {
        return SpUtil.getInstance("burypoint").getBoolean(key, false)
    }

    operator fun setValue(any: Any, property: KProperty<*>, value: Boolean) {
        SpUtil.getInstance("burypoint").putBoolean(key, value)
    }

}
