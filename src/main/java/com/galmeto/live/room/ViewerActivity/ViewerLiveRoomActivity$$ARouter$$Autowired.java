/*
 * Fills a ViewerLiveRoomActivity's fields from the extras of the intent that launched it, when
 * ARouter injection runs. It sets the live model, room info, entry source and room list, and logs
 * an error if the live model or the list is absent.
 */
package com.galmeto.live.room.ViewerActivity;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.LiveModel;

import java.util.ArrayList;

public class ViewerLiveRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViewerLiveRoomActivity substitute = (ViewerLiveRoomActivity)target;
    substitute.currentLive = substitute.getIntent().getParcelableExtra("liveModel");
    if (null == substitute.currentLive) {
      Log.e("ARouter::", "The field 'liveModel' is null, in class '" + ViewerLiveRoomActivity.class.getName() + "!");
    }
    // Unlike the live model and list, a missing room info is left null without logging.
    substitute.roomInfo = (EntenModel) substitute.getIntent().getSerializableExtra("entenModel");
    // Keeps the field's current value when the intent has no extras or no fromType key.
    substitute.entryFrom = substitute.getIntent().getExtras() == null ? substitute.entryFrom : substitute.getIntent().getExtras().getString("fromType", substitute.entryFrom);
    substitute.liveList = (ArrayList<LiveModel>) substitute.getIntent().getSerializableExtra("ROOM_LIST");
    if (null == substitute.liveList) {
      Log.e("ARouter::", "The field 'roomList' is null, in class '" + ViewerLiveRoomActivity.class.getName() + "!");
    }
  }
}
