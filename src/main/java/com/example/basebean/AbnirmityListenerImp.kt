/*
 * Process-wide mutable slot holding one optional AbnormityListener, null until something assigns
 * it.
 */
package com.example.basebean

object AbnirmityListenerImp{
    var listener: AbnormityListener?=null
}
