/*
 * Response model that adds a single typed payload, special, to CommonModel's fields.
 */
package com.example.basebean.bean.common;

public class CommonSpecialModel<T> extends CommonModel {
    public T special;

    @Override
    public String toString() {
        // Prints only special; none of the inherited fields appear.
        return "CommonParseModel{" +
                "special=" + special +
                '}';
    }
}
