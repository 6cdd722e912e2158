/*
 * Receives login results; BaseListener's logging defaults apply unless overridden.
 */
package com.quararen.lib_multi_share

open class LoginListener : BaseListener
