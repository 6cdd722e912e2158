/*
 * Supplies ITSProvider values by returning the matching EnvironmentConfig fields: four strings
 * (TB, TL, TX, TF) and four integer rates. It also builds a WinMaotaiDialog for an order number.
 * It holds no state, and init does nothing.
 */
package com.galmeto.live.room;

import android.content.Context;

import com.galmeto.base.bridge.ITSProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog;

public class TSProviderImpl implements ITSProvider {

    @Override
    public String getTB() {
        return EnvironmentConfig.TB;
    }

    @Override
    public String getTL() {
        return EnvironmentConfig.TL;
    }

    @Override
    public String getTX() {
        return EnvironmentConfig.TX;
    }

    @Override
    public String getTF() {
        return EnvironmentConfig.TF;
    }

    /**
     * Each PROCESS getter returns the Rate field with the same letters, for example TBRate here.
     */
    @Override
    public int getTBPPROCESS() {
        return EnvironmentConfig.TBRate;
    }

    @Override
    public int getTXPROCESS() {
        return EnvironmentConfig.TXRate;
    }

    @Override
    public int getTLPROCESS() {
        return EnvironmentConfig.TLRate;
    }

    @Override
    public int getTFPROCESS() {
        return EnvironmentConfig.TFRate;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseDialogFragment newWinMaotaiDialog(String orderNo) {
        // Builds a new dialog on every call, passing orderNo to its constructor.
        return new WinMaotaiDialog(orderNo);
    }


}
