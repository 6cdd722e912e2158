/*
 * Offers only an Application constructor; ActivityVmFac therefore creates it via super.create.
 */
package com.meldenix.vm

import android.app.Application

open class BzServiceVm : BaseViewModel {
    constructor(application: Application) : super(application) {
    }
}
