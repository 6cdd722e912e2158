/*
 * Open, subclassable holder of a single mutable account string.
 */
package com.example.basebean.bean

open class InLocalAccountBean {
    var account: String = ""
}
