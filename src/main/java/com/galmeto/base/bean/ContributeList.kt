/*
 * Wraps a reassignable, mutable ArrayList of ContributeBean entries.
 */
package com.galmeto.base.bean

data class ContributeList(var list: ArrayList<ContributeBean>)
