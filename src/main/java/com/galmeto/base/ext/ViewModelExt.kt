/*
 * Gives any BaseViewModel a Context by returning its Application.
 */
package com.galmeto.base.ext

import android.content.Context

import com.quararen.frame.mvvm.architecture.BaseViewModel

fun BaseViewModel.appContext(): Context {
    return getApplication()
}
