/*
 * Keeps a mutable map from Int keys to Strings in one shared singleton.
 */
package com.quararen.moment.dynamic

object MomentTabState {
    var cache = HashMap<Int,String>();
}
