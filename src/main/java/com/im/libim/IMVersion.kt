/*
 * Exposes a fixed integer version number for the IM module.
 */
package com.im.libim

object IMVersion {
    //版本号
    val version=2
}
