/*
 * ARouter IProvider contract with four String getters, each paired with an int PROCESS getter,
 * plus a factory that builds a BaseDialogFragment from a maotai data string.
 */
package com.galmeto.base.bridge;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

public interface ITSProvider extends IProvider {

    String getTL();

    String getTF();

    String getTX();

    String getTB();

    int getTBPPROCESS();

    int getTFPROCESS();

    int getTLPROCESS();

    int getTXPROCESS();

    BaseDialogFragment newWinMaotaiDialog(String maotaiData);
}
