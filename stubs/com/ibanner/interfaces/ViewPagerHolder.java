// Stand-in for the ibanner library (com.ibanner): builds and binds one banner page.
package com.ibanner.interfaces;

import android.content.Context;
import android.view.View;

public interface ViewPagerHolder<T> {
    View onCreateView(Context context);

    void onBind(Context context, int position, T data);
}
