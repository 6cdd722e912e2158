package com.galmeto.chatinput.bean

import android.content.Intent

/**
 * 输入框的一项操作：标题、图标，以及点击后交给页面处理的 Intent（按 action 区分）
 */
class OperateAction(val title: String, val iconRes: Int, val intent: Intent)
