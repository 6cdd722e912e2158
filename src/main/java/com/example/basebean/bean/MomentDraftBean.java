/*
 * Groups a content string with a list of PublishPicBean entries and a list of TopicBean entries.
 * The fields are package-private, so other classes in this package can reach them without the
 * accessors.
 */
package com.example.basebean.bean;

import java.util.List;

public class MomentDraftBean {
    String content;
    List<PublishPicBean> paths;
    List<TopicBean> topicBeanList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    public void setTopicBeanList(List<TopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
    }

    public List<PublishPicBean> getPaths() {
        return paths;
    }

    public void setPaths(List<PublishPicBean> paths) {
        this.paths = paths;
    }
}
