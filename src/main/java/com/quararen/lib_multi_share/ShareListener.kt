/*
 * Receives share results; IcedShare.share uses a plain instance by default.
 */
package com.quararen.lib_multi_share

open class ShareListener : BaseListener
