/*
 * Shows a centered dialog listing report reasons in a vertical RecyclerView and hands the tapped
 * reason to an AdapterItemCallBack before closing. The dialog is built and shown on the first show
 * call only. Later calls find the field set and do nothing, so their context, callback and data
 * are ignored.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.DialogReportAdapter;
import com.galmeto.live.room.listener.AdapterItemCallBack;

import java.util.List;

public class ReportDialog {

    private AlertDialog dialog = null;

    public void show(Context context ,AdapterItemCallBack callBack,List<String> data) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            // Window features have to be requested before the dialog is shown, which is why this
            // precedes show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            // The custom layout is set on the window after show, replacing the content AlertDialog
            // installed while showing, so dialogList can only be found after this line.
            window.setContentView(R.layout.dialog_report);
            RecyclerView recyclerView =  window.findViewById(R.id.dialogList);
            //设置列表的布局管理器和适配器
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            DialogReportAdapter reportAdapter = new DialogReportAdapter(R.layout.items_dialog, data);
            recyclerView.setAdapter(reportAdapter);
            reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // With a null callback, taps neither report nor close the dialog; the reason
                    // passed is data.get(position), taken from the same list the adapter displays.
                    if(callBack!=null){
                        callBack.onItemSelected(data.get(position));
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
