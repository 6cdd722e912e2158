/*
 * Declares an empty class with no members, state or behavior of its own.
 */
package com.quararen.moment.dynamic.widget

class HotValueView
