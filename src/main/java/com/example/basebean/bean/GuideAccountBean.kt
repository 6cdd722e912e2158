/*
 * Extends InLocalAccountBean with a mutable guide step counter that starts at zero.
 */
package com.example.basebean.bean

class GuideAccountBean : InLocalAccountBean() {
    //引导步骤
    var step = 0
}
