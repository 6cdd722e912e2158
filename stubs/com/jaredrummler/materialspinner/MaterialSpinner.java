// Stand-in for material-spinner (com.jaredrummler.materialspinner.MaterialSpinner): a text field that drops
// down its items in a list popup; picking one shows it and tells the listener. Member names are
// material-spinner's.
package com.jaredrummler.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialSpinner extends TextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private final List<Object> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private ListPopupWindow popup;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) collapse(); else expand();
        });
    }

    public <T> void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        if (!items.isEmpty()) setText(String.valueOf(items.get(0)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    @SuppressWarnings("unchecked")
    public void expand() {
        if (items.isEmpty()) return;
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(String.valueOf(items.get(position)));
            collapse();
            if (listener != null) listener.onItemSelected(this, position, id, items.get(position));
        });
        popup.show();
    }

    public void collapse() {
        if (popup != null) popup.dismiss();
    }
}
