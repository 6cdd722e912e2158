/*
 * Read-only data record holding the content, cover and title strings used for sharing.
 */
package com.example.basebean.bean

data class ShareMaoBean(
    val content: String,
    val cover: String,
    val title: String) {
}
