package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.messageelem.IMSoundElem;

/**
 * 语音消息；duration 为秒数
 */
public class VoiceMessage extends IMMessage<IMSoundElem> {

    private String path = "";
    private long duration;

    public VoiceMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public VoiceMessage(String path, long duration) {
        super();
        this.path = path;
        this.duration = duration;
        baseIMMessageBean.setImMessageType(ImMessageType.Sound);
        timElem = new IMSoundElem();
        timElem.setPath(path);
        timElem.setDuration(duration);
        baseIMMessageBean.addElement(timElem);
    }

    @Override
    protected void parseIMMessage(IMSoundElem elem) {
        if (elem != null) {
            path = elem.getPath();
            duration = elem.getDuration();
        }
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationStr() {
        return duration + "\"";
    }

    @Override
    public String getConvShowContent() {
        return "[语音]";
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public void save() {
    }
}
