/*
 * An empty ViewModel that passes the application and Bundle to BaseViewModel.
 */
package com.example.module_fangroup

import android.app.Application
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel

class FanGroupViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

}
