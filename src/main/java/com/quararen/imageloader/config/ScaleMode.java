package com.quararen.imageloader.config;

/**
 * 说明：图片缩放方式
 */
public enum ScaleMode {
    CENTER_CROP
}
