/*
 * Aspect values; cropping happens only when both are at least 1.
 */
package com.fenrinor.mediapicker

class Size(var aspectX: Int, var aspectY: Int)
