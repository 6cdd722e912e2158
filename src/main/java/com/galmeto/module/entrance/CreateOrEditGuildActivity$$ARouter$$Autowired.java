/*
 * Copies route extras into a CreateOrEditGuildActivity when ARouter injects it. "from" goes to
 * mode and "organize_id" goes to organizeId, and each keeps its current value when the intent has
 * no extras or lacks the key.
 */
package com.galmeto.module.entrance;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CreateOrEditGuildActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateOrEditGuildActivity substitute = (CreateOrEditGuildActivity)target;
    substitute.mode = substitute.getIntent().getExtras() == null ? substitute.mode : substitute.getIntent().getExtras().getString("from", substitute.mode);
    // A missing mode is only logged here, but the activity calls mode.equals right after
    // injection, so routes to it need the "from" extra.
    if (null == substitute.mode) {
      Log.e("ARouter::", "The field 'fromNameStr' is null, in class '" + CreateOrEditGuildActivity.class.getName() + "!");
    }

    substitute.organizeId = substitute.getIntent().getExtras() == null ? substitute.organizeId : substitute.getIntent().getExtras().getString("organize_id", substitute.organizeId);
  }
}
