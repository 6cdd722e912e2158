package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.messageelem.IMFileElem;

/**
 * 文件消息
 */
public class FileMessage extends IMMessage<IMFileElem> {

    private String fileName = "";

    public FileMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    @Override
    protected void parseIMMessage(IMFileElem elem) {
        if (elem != null) {
            fileName = elem.getFileName();
        }
    }

    @Override
    public String getConvShowContent() {
        return "[文件]" + fileName;
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public void save() {
    }
}
