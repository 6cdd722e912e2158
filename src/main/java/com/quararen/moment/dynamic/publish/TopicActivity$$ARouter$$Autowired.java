/*
 * Fills TopicActivity.selectedTopic from the launching intent's extras under the key
 * selectedTopic. The field keeps its current value when there are no extras or no such key, and an
 * error is logged if the result is null.
 */
package com.quararen.moment.dynamic.publish;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicActivity substitute = (TopicActivity)target;
    // Assigns the field directly, so selectedTopic must stay non-private for this class in the
    // same package to reach it.
    substitute.selectedTopic = substitute.getIntent().getExtras() == null ? substitute.selectedTopic : substitute.getIntent().getExtras().getString("selectedTopic", substitute.selectedTopic);
    if (null == substitute.selectedTopic) {
      Log.e("ARouter::", "The field 'selectedTopic' is null, in class '" + TopicActivity.class.getName() + "!");
    }
  }
}
