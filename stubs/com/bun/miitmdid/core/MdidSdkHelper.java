// Stand-in for the MSA OAID SDK (not served). There is no MSA vendor service here and no MSA root to
// verify an app certificate against, so InitCert refuses and InitSdk reports the failure; the app then
// uses its own fallback id.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230202;
    /** Result codes of InitSdk. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612,
            INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certOk;
    private static long globalTimeout = 5000L;

    public static boolean InitCert(Context context, String certPem) {
        certOk = false;
        Log.w("MdidSdkHelper", certPem == null || certPem.isEmpty() ? "no certificate" : "certificate not trusted");
        return certOk;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (!certOk) return INIT_ERROR_CERT_ERROR;
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
