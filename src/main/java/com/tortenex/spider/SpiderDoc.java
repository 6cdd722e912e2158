package com.tortenex.spider;

import org.jsoup.nodes.Document;

/**
 * 抓取到的配置页面，随解析出的 host 一起交给回调
 */
public class SpiderDoc {
    private final Document document;

    public SpiderDoc(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
