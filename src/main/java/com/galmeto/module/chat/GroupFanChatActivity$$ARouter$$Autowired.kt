package com.galmeto.module.chat

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by the activity's class name plus "$$ARouter$$Autowired"
class `GroupFanChatActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as GroupFanChatActivity
        target.anchorId = target.intent.getStringExtra("auid") ?: target.anchorId
        target.convPeer = target.intent.getStringExtra("conv_peer") ?: target.convPeer
        target.anchorName = target.intent.getStringExtra("auidname") ?: target.anchorName
    }
}
