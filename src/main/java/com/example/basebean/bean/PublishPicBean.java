/*
 * Pairs a file path with a flag saying whether it is a video. Both fields are package-private, so
 * same-package code can use them directly.
 */
package com.example.basebean.bean;

/***
 * 用于发圈的图片或视频
 */
public class PublishPicBean {
     boolean isVideo;
     String  picPath;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
