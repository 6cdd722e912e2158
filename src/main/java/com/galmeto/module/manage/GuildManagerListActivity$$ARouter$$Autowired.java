/*
 * Fills the @Autowired field guildLevel of a GuildManagerListActivity from its launch Intent
 * extras when ARouter.inject is called on it, logging an error if the field ends up null.
 */
package com.galmeto.module.manage;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 自动装配类，使用 ARouter.inject() 触发
 * 其中包含了所有@Autowired注解的字段，对其赋值就是从Intent中取出对应的值
 */
public class GuildManagerListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuildManagerListActivity substitute = (GuildManagerListActivity)target;
    // Bundle.getString with a default falls back to the field's current value when the key is
    // absent or maps to null, so the log below fires only if that value was itself null.
    substitute.guildLevel = substitute.getIntent().getExtras() == null ? substitute.guildLevel : substitute.getIntent().getExtras().getString("guildLevel", substitute.guildLevel);
    if (null == substitute.guildLevel) {
      Log.e("ARouter::", "The field 'guildLevel' is null, in class '" + GuildManagerListActivity.class.getName() + "!");
    }
  }
}
