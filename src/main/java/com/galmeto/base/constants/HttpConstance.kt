package com.galmeto.base.constants

/**
 * 请求成功码
 */
val CODE_OK = 200
