/*
 * Callback interface that receives a unique identifier as a string.
 */
package com.tortenex.deviceunique.interfaces

/**
 * 唯一识别码回调函数
 */
interface IgetUUIDListener {
   fun onUuidReceived(uuid: String)
}
