/*
 * Response model that adds a single typed payload, data, to CommonModel's fields.
 */
package com.example.basebean.bean.common;

public class CommonParseModel<T> extends CommonModel {
    public T data;

    @Override
    public String toString() {
        // Prints only data; none of the inherited fields appear.
        return "CommonParseModel{" +
                "data=" + data +
                '}';
    }
}
