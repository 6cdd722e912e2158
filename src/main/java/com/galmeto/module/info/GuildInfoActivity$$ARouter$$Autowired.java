/*
 * Copies the "organize_id" and "from" string extras of the launching intent into the matching
 * GuildInfoActivity fields. When the intent has no extras or a key is missing, the field keeps its
 * current value. An error is logged for any field that is still null afterwards.
 */
package com.galmeto.module.info;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuildInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuildInfoActivity substitute = (GuildInfoActivity)target;
    // Bundle.getString with a default returns the field's own value when the key is absent or
    // mapped to null, so a missing extra never overwrites what the activity already holds.
    substitute.organizeId = substitute.getIntent().getExtras() == null ? substitute.organizeId : substitute.getIntent().getExtras().getString("organize_id", substitute.organizeId);
    if (null == substitute.organizeId) {
      Log.e("ARouter::", "The field 'organizeId' is null, in class '" + GuildInfoActivity.class.getName() + "!");
    }
    // fromName starts as "", so the fallback keeps it non-null and the log below only fires if it
    // had been null before injection.
    substitute.fromName = substitute.getIntent().getExtras() == null ? substitute.fromName : substitute.getIntent().getExtras().getString("from", substitute.fromName);
    if (null == substitute.fromName) {
      Log.e("ARouter::", "The field 'fromNameStr' is null, in class '" + GuildInfoActivity.class.getName() + "!");
    }
  }
}
