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

    public void start(CallBack callBack) {
        this.callBack = callBack;
        push();
    }

    @Override
    public void push() {
        if (index >= 0 && index < curtains.size()) curtains.valueAt(index).dismiss();
        index++;
        if (index >= curtains.size()) {
            if (callBack != null) callBack.onFinish();
            return;
        }
        curtains.valueAt(index).show();
        if (callBack != null) callBack.onProcess(curtains.keyAt(index), this);
    }

    @Override
    public View findTargetLightView() {
        return index >= 0 && index < curtains.size() ? curtains.valueAt(index).getGuideView() : null;
    }

    public static class Builder {
        private final SparseArray<Curtain> curtains = new SparseArray<>();

        public Builder with(int curtainId, Curtain curtain) {
            curtains.put(curtainId, curtain);
            return this;
        }

        public CurtainFlow create() {
            return new CurtainFlow(curtains);
        }
    }

    public interface CallBack {
        /** Curtain currentId is now shown. */
        void onProcess(int currentId, CurtainFlowInterface curtainFlow);

        void onFinish();
    }
}
