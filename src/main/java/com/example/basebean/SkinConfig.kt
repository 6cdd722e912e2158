/*
 * Keeps one shared, nullable SkinBean in a companion object, null at start.
 */
package com.example.basebean

import com.example.basebean.bean.SkinBean

class SkinConfig {
    companion object {
        var skin:SkinBean?=null

    }
}
