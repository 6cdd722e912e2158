package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * ViewModel基类: 通过 showToastLiveData / showLoadingLiveData 通知界面显示提示与加载框,
 * getRepo 取得共享的数据仓库
 *
 * @param mBundle 界面传入的参数(Activity的启动参数或Fragment的arguments)
 */
open class BaseViewModel @JvmOverloads constructor(
    application: Application,
    protected val mBundle: Bundle? = null
) : AndroidViewModel(application) {

    /** 应用上下文（AndroidViewModel.getApplication 的非泛型写法） */
    val application: Application
        @JvmName("applicationValue") get() = getApplication()

    val showToastLiveData = MutableLiveData<String>()
    val showLoadingLiveData = MutableLiveData<Boolean>()

    fun <T> getRepo(clazz: Class<T>): T = ReposityManager.getInstance().getReposity(clazz)
}
