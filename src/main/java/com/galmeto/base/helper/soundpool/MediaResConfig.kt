/*
 * Raw resource ids for sound effects; MediaManager.init preloads these.
 */
package com.galmeto.base.helper.soundpool

import com.galmeto.base.R

class MediaResConfig{
  companion object{
      /**
       *    金币奖励音效
       */
      val EFFECT_COIN_REWORD=  R.raw.reword_coin
  }
}
