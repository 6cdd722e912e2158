package com.talbevia.live.event

/**
 * EventBus 事件: 首页切换到 position 对应的子页
 */
class EventCurrentFragment(val position: Int)
