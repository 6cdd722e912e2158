package com.quararen.renovace2.request;

/**
 * 表单POST请求
 */
public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {
    public PostRequestBuilder(String url) {
        super(url, Method.Post);
    }
}
