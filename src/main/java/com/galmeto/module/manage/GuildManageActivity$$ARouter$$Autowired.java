/*
 * Copies the "organize_id" and "guildLevel" string extras of the launching intent into
 * GuildManageActivity's fields, keeping a field's current value when the extras or the key are
 * missing. Both fields start as "", so each null branch logs only if that field was already null
 * before injection.
 */
package com.galmeto.module.manage;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuildManageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuildManageActivity substitute = (GuildManageActivity)target;
    // getString falls back to the current field value, so an absent key leaves the "" default in
    // place instead of nulling the field.
    substitute.organizeId = substitute.getIntent().getExtras() == null ? substitute.organizeId : substitute.getIntent().getExtras().getString("organize_id", substitute.organizeId);
    if (null == substitute.organizeId) {
      Log.e("ARouter::", "The field 'organize_id' is null, in class '" + GuildManageActivity.class.getName() + "!");
    }
    // The injected level is later forwarded unchanged to the managers-list screen in onClick.
    substitute.guildLevel = substitute.getIntent().getExtras() == null ? substitute.guildLevel : substitute.getIntent().getExtras().getString("guildLevel", substitute.guildLevel);
    if (null == substitute.guildLevel) {
      Log.e("ARouter::", "The field 'guildLevel' is null, in class '" + GuildManageActivity.class.getName() + "!");
    }
  }
}
