package com.galmeto.live.room.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galmeto.live.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Shows each chat message, given as a CharSequence, in the row's tvMsg text view.
 */
public class ChatGiftAdapter extends CommonAdapter<CharSequence> {

    public ChatGiftAdapter(Context context, int layoutId, List<CharSequence> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CharSequence spannableStringBuilder, int position) {
        TextView textView = holder.getView(R.id.tvMsg);
        // The sequence is set as it is, so any styling spans it carries are shown.
        textView.setText(spannableStringBuilder);
    }
}
