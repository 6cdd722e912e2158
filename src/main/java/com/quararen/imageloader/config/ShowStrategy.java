package com.quararen.imageloader.config;

/**
 * 说明：图片显示形状
 */
public enum ShowStrategy {
    CIRCLE_CROP
}
