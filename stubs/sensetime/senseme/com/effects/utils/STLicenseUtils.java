// Stand-in for the SenseME effects SDK (not served): licence check. There is no SenseME engine to
// verify a licence here, so the check always refuses and the app runs without beauty effects.
package sensetime.senseme.com.effects.utils;

import android.content.Context;
import android.util.Log;

public class STLicenseUtils {
    private static final String TAG = "STLicenseUtils";

    public static boolean a(Context context) {
        return a(context, null);
    }

    public static boolean a(Context context, String licenseKey) {
        Log.w(TAG, "SenseME licence refused: no SenseME engine in this build");
        return false;
    }
}
