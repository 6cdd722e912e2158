package com.galmeto.base.dialog.lifecycledialog.outlifecycle

/**
 * 宿主（Activity/Fragment）生命周期之外的回调观察者的公共父接口
 */
interface OutLifecycleObserver
