// Stand-in for Curtain (com.qw.curtain.lib): shows curtains one after another in id order.
package com.qw.curtain.lib;

import android.util.SparseArray;
import android.view.View;

import com.qw.curtain.lib.flow.CurtainFlowInterface;

public class CurtainFlow implements CurtainFlowInterface {
    private final SparseArray<Curtain> curtains;
    private int index = -1;
    private CallBack callBack;

    private CurtainFlow(SparseArray<Curtain> curtains) {
        this.curtains = curtains;
    }

    /** start */
    public void a(CallBack callBack) {
        this.callBack = callBack;
        b();
    }

    @Override
    public void b() {
        if (index >= 0 && index < curtains.size()) curtains.valueAt(index).dismiss();
        index++;
        if (index >= curtains.size()) {
            if (callBack != null) callBack.a();
            return;
        }
        curtains.valueAt(index).show();
        if (callBack != null) callBack.a(curtains.keyAt(index), this);
    }

    @Override
    public View d() {
        return index >= 0 && index < curtains.size() ? curtains.valueAt(index).getGuideView() : null;
    }

    public static class Builder {
        private final SparseArray<Curtain> curtains = new SparseArray<>();

        /** with */
        public Builder a(int curtainId, Curtain curtain) {
            curtains.put(curtainId, curtain);
            return this;
        }

        /** create */
        public CurtainFlow a() {
            return new CurtainFlow(curtains);
        }
    }

    public interface CallBack {
        /** onProcess: curtain currentId is now shown. */
        void a(int currentId, CurtainFlowInterface curtainFlow);

        /** onFinish */
        void a();
    }
}
