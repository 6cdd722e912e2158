/*
 * Pairs a task_id with its desctxt text, both read-only Strings.
 */
package com.example.basebean.bean

data class FinishTask(
    val desctxt: String,
    val task_id: String,
)
