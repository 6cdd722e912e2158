package com.galmeto.module.detail

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by the activity's class name plus "$$ARouter$$Autowired"
class `OrganizeDetailsActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as OrganizeDetailsActivity
        target.organizeId = target.intent.getStringExtra("organize_id") ?: target.organizeId
    }
}
