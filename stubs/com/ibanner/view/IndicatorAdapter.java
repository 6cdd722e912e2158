// Stand-in for the ibanner library (com.ibanner): builds the banner's indicator dots and marks the selected one.
package com.ibanner.view;

import android.view.View;
import android.view.ViewGroup;

public interface IndicatorAdapter {
    void onIndicatorSelected(int position, View select, View lastSelect);

    View createIndicatorView(int position, ViewGroup viewGroup);
}
