/*
 * Fallback for unrecognised message types: it keeps the bean, parses nothing and previews a fixed
 * label.
 */
package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMElem;
import com.example.basebean.bean.im.BaseIMMiddleBean;

public class UnkownMessage extends IMMessage {
    public UnkownMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public String getConvShowContent() {
        return "未知消息类型";
    }

    @Override
    protected void parseIMMessage(BaseIMMElem MElem) {

    }


    @Override
    public void save() {
    }
}
