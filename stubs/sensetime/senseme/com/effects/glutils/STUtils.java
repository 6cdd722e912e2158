// Stand-in for the SenseME effects SDK (not served): GL/UI helpers.
package sensetime.senseme.com.effects.glutils;

import android.content.Context;

public class STUtils {
    /** dp to px. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
