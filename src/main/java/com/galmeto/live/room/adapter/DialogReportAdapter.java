/*
 * Shows a list of plain strings, one per row, written into the row's strItem TextView; convert
 * hands off to bindItem, which a subclass can override.
 */
package com.galmeto.live.room.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.live.R;

import java.util.List;

public class DialogReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper,String item) {
        bindItem(helper, item);
    }

    public DialogReportAdapter(int layoutid, List<String> data) {
        super(layoutid, data);
    }


    protected void bindItem(BaseViewHolder helper,String item) {
        TextView tvItem = ((TextView) helper.getView(R.id.strItem));
        tvItem.setText(item);
    }
}
