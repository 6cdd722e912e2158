/*
 * Callback interface for a host screen; its methods carry only names and arguments, such as a gift
 * animation model or a danmu type and description.
 */
package com.galmeto.base;

import com.example.basebean.bean.GiftAnimationModel;

public interface BackpackListener {

    void goldFree();

    void fortifieFree();

    void showCountdown();

    void loadupToAnim();

    void pinganfu(String name, String value);

    void showGiftAnim(GiftAnimationModel giftAnimationModel);

    void showDanmu(int msgType,String packetDesc);

    void showTransfer();
}
