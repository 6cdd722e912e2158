/*
 * Pairs a need_show flag with a ShowMagicPropInfoBean. propInfo stays null until it is set,
 * whatever the flag holds, so callers check it separately.
 */
package com.example.basebean.bean;

public class ShowMagicBoxBean {
    private boolean need_show;
    private ShowMagicPropInfoBean propInfo;

    public boolean isNeed_show() {
        return need_show;
    }

    public void setNeed_show(boolean need_show) {
        this.need_show = need_show;
    }

    public ShowMagicPropInfoBean getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(ShowMagicPropInfoBean propInfo) {
        this.propInfo = propInfo;
    }
}
