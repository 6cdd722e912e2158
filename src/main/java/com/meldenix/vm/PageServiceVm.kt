/*
 * Open view model with the Application and Bundle constructor that FragmentVmFac looks for.
 */
package com.meldenix.vm

import android.app.Application
import android.os.Bundle

open class PageServiceVm(application: Application, bundle: Bundle?) : BaseViewModel(application) {

}
