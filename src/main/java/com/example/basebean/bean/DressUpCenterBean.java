/*
 * Groups two lists of DressUpBean items with accessors; each list is null until set and is stored
 * by reference, without copying.
 */
package com.example.basebean.bean;

import java.util.List;

public class DressUpCenterBean {
    private List<DressUpBean> activity; //活动坐骑
    private List<DressUpBean> starCard;//明星卡

    public List<DressUpBean> getStarCard() {
        return starCard;
    }

    public void setStarCard(List<DressUpBean> starCard) {
        this.starCard = starCard;
    }

    public List<DressUpBean> getActivity() {
        return activity;
    }

    public void setActivity(List<DressUpBean> activity) {
        this.activity = activity;
    }
}
