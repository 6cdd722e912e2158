/*
 * Response model whose payload is a typed list, on top of the shared CommonModel fields.
 */
package com.example.basebean.bean.common;

import java.util.List;

public class CommonListResult<T> extends CommonModel {

    public List<T> data;

    /**
     * False both when data is null and when the list is empty.
     */
    public boolean hasData() {
        return null != data && data.size() > 0;
    }
}
