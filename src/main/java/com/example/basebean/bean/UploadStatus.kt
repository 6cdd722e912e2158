package com.example.basebean.bean

/**
 * 相册文件的上传状态
 */
enum class UploadStatus {
    Idle,
    Waiting,
    Uploading,
    Success,
    Fail
}
