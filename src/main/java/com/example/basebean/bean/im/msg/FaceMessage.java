package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.messageelem.IMFaceIm;

/**
 * 表情消息
 */
public class FaceMessage extends IMMessage<IMFaceIm> {

    private int index;

    public FaceMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    @Override
    protected void parseIMMessage(IMFaceIm elem) {
        if (elem != null) {
            index = elem.getIndex();
        }
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getConvShowContent() {
        return "[表情]";
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public void save() {
    }
}
