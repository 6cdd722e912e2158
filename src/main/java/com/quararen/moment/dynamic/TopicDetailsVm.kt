/*
 * Holds the sort keys "new", "like" and "fine" used when loading topic moments, a shared default
 * sortType of sortFine and a per-instance sortType that starts as sortNew.
 */
package com.quararen.moment.dynamic

import android.app.Application
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel

class TopicDetailsVm(
    application: Application,
    bundle: Bundle?
) : BaseViewModel(
    application, bundle
) {

    companion object{
        var sortNew = "new"
        var sortLike = "like"
        var sortFine = "fine"
        // 默认排序与话题页默认排序
        var sortType = sortFine
        val topicSelectLike = sortLike
    }

    var sortType = sortNew
}
