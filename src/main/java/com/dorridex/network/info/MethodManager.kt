/*
 * Plain holder pairing a reflected Method with a Class and a NetworkType; all three are required
 * at construction and stay mutable afterwards.
 */
package com.dorridex.network.info

import com.dorridex.network.NetworkType

import java.lang.reflect.Method

class MethodManager {
    var method: Method
    var networkType: NetworkType
    var type: Class<*>


    constructor(
        type: Class<*>,
        networkType: NetworkType,
        method: Method
    ) {
        this.type = type
        this.networkType = networkType
        this.method = method
    }

}
