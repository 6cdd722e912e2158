/*
 * Declares a view model that adds no state or behavior beyond what BaseViewModel provides.
 */
package com.talbevia.live.activity.main.homepage

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

class HomePageViewModel(application: Application) : BaseViewModel(application) {
}
