/*
 * Config holder with a list of strings and two single strings, read and written through plain
 * getters and setters that do no checks.
 */
package com.example.basebean.bean.config;

import java.util.List;

public class FirstChangeConfig {
    private List<String> content;

    private String content2;

    private String content3;


    public void setContent3(String content3)
    {
        this.content3 = content3;
    }
    public void setContent2(String content2)
    {
        this.content2 = content2;
    }
    /**
     * Keeps the caller's list reference, so later changes to that list are seen through
     * getContent.
     */
    public void setContent(List<String> content)
    {
        this.content = content;
    }

    public String getContent3()
    {
        return this.content3;
    }
    public String getContent2()
    {
        return this.content2;
    }
    public List<String> getContent()
    {
        return this.content;
    }
}
