// Stand-in for Curtain (com.qw.curtain.lib).
package com.qw.curtain.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewGetter {
    /** The item view shown at position, or null when it is not laid out. */
    public static View getFromRecyclerView(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager == null ? null : manager.findViewByPosition(position);
    }
}
