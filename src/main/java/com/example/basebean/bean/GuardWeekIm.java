package com.example.basebean.bean;

/**
 * 守护变更消息
 */
public class GuardWeekIm {
    private GuardWeek contents;

    public GuardWeek getContents() {
        return contents;
    }

    public void setContents(GuardWeek contents) {
        this.contents = contents;
    }
}
