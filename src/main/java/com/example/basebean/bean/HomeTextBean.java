/*
 * Carries one scrolling-marquee text item as plain fields with accessors, plus marqueeMessage, the
 * IMarqueeItem method that supplies the text to show.
 */
package com.example.basebean.bean;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class HomeTextBean implements IMarqueeItem {

    /**
     * id : 4
     * title : 测试内容测试内容测试内容
     * outside_url : 1
     * href :
     * weight : 3
     *
     */

    private String id;
    private String title;
    private String outside_url;
    private String href;
    private String weight;

    /**
     * Hands back title as the displayed text, so a null title reaches the marquee as null. None of
     * the other fields is shown.
     */
    @Override
    public CharSequence marqueeMessage() {
        return title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutside_url() {
        return outside_url;
    }

    public void setOutside_url(String outside_url) {
        this.outside_url = outside_url;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getOnclick() {
        return onclick;
    }

    public void setOnclick(int onclick) {
        this.onclick = onclick;
    }

    /**
     * An int, so it reads 0 until setOnclick is called.
     */
    private int onclick;
}
