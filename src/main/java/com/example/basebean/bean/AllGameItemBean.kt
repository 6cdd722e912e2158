/*
 * Pairs a GameBean with a canGet boolean, and both fields are mutable.
 */
package com.example.basebean.bean

data class AllGameItemBean (var canGet:Boolean,var gameBean:GameBean)
