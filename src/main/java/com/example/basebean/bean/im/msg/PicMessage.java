package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.messageelem.IMImageElem;

/**
 * 图片消息；path 为本地图片路径
 */
public class PicMessage extends IMMessage<IMImageElem> {

    private String path = "";

    public PicMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public PicMessage(String path, boolean isPrivate) {
        super();
        this.path = path;
        baseIMMessageBean.setImIsPrivateMessage(isPrivate);
        baseIMMessageBean.setImMessageType(ImMessageType.Image);
        timElem = new IMImageElem();
        timElem.setPath(path);
        baseIMMessageBean.addElement(timElem);
    }

    @Override
    protected void parseIMMessage(IMImageElem elem) {
        path = elem == null ? "" : elem.getPath();
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getConvShowContent() {
        return "[图片]";
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public void save() {
    }
}
