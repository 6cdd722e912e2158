package com.galmeto.base.constants

object PathConstants {
    /**
     * 登录模块路由
     */
    object LoginPath {
        const val LOGIN_BY_PHONE = "/login/LOGIN_BY_PHONE"
    }
}
