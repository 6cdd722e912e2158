/*
 * Pairs an element type with a string-keyed map of parameters for default parsing; the no-argument
 * constructor picks Text.
 */
package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.ImMessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行默认解析的中间层
 */
public class ElemOption {

    private ImMessageType elemType;
    private Map<String, Object> params;

    public ElemOption() {
        this(ImMessageType.Text);
    }

    public ElemOption(ImMessageType elemType) {
        params = new HashMap<>();
        this.elemType = elemType;
    }

    public ImMessageType getElemType() {
        return elemType;
    }


    /**
     * Returns this so calls can be chained. A repeated key replaces the earlier value.
     */
    public ElemOption addData(String key, Object data) {
        params.put(key, data);
        return this;
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change this option.
     */
    public Map<String, Object> getParams() {
        return params;
    }


}
