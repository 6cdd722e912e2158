/*
 * Shows a short, centred custom toast whose text names the level that grants exclusive customer
 * service, and saves an official-account string into its own SpUtil preference file; the two parts
 * share only the constants declared at the top.
 */
package com.galmeto.moudule.user.vip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.ut.SpUtil;
import com.galmeto.moudule.user.R;

public class ExclusiveCustomerHelper {

    /**
     * Also used as a switch case label below, so it must stay a compile-time constant and must not
     * equal any other listed case value, or the switch will not compile.
     */
    public final static int maleLevel = 3;

    public final static String weixinOfficialKey = "weixin_Official";
    /**
     * saveWeixinOfficial writes under weixinOfficialKey inside this file, so any reader must use
     * the same file and key pair.
     */
    public final static String spFileName = "sp_weixin_Official";

    public final static String customerServiceName = "QiYuZhiBo";

    private void showExclusiveToast(Context context, int level) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_exclusive_customer, null);
        TextView tvCustomerTip = view.findViewById(R.id.tvCustomerTip);
        String tip = "";
        // A level outside 1 and 3 to 8 matches no case, so the toast shows empty text.
        switch (level) {
            case 1:
                tip = "成为骑士可获得专属客服";
                break;
            case maleLevel:
                tip = "成为男爵可获得专属客服";
                break;
            case 4:
                tip = "成为子爵可获得专属客服";
                break;
            case 5:
                tip = "成为伯爵可获得专属客服";
                break;
            case 6:
                tip = "成为侯爵可获得专属客服";
                break;
            case 7:
                tip = "成为公爵可获得专属客服";
                break;
            case 8:
                tip = "成为君王可获得专属客服";
                break;
        }
        tvCustomerTip.setText(tip);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void saveWeixinOfficial(String officialAccount) {
        SpUtil sp = SpUtil.getInstance(spFileName);
        sp.put(weixinOfficialKey, officialAccount);
    }
}
