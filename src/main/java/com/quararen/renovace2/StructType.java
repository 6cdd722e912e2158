package com.quararen.renovace2;

/**
 * 响应体的结构,决定 ResultCallback 的结果如何解析
 */
public enum StructType {
    /**
     * 按回调的泛型类型解析JSON
     */
    Json
}
