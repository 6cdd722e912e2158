package com.example.basebean.bean

/**
 * 头部任务：progress 在 target_min 与 target_max 之间时按 target 计进度，complete 为 "1" 时已完成
 */
data class TaskBean(
    val taskname: String,
    val complete: String,
    val progress: Long,
    val target: String,
    val target_min: String,
    val target_max: String
)
