/*
 * Empty base type that every message element class here extends.
 */
package com.example.basebean.bean.im

abstract class BaseIMMElem {
}
