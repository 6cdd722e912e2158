package com.example.basebean.bean;

import java.util.List;

/**
 * 直播间轮播位配置
 */
public class LunboBean {
    private boolean isNewAdorable;
    private Item newAdorable;
    private Item yiyuan;
    private Item dailyDraw;
    private Item magicBox;
    private Item growfund;
    private MaotaiData maotaiData;
    private List<OtherLunbo> others;

    public static class Item {
        private boolean show;
        private String url;
        private String img;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class MaotaiData {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public static class OtherLunbo {
        private String uid;
        private String img;
        private String href;
        private int open_type;
        private int onclick;
        private String title;
        private boolean complete;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public int getOnclick() {
            return onclick;
        }

        public void setOnclick(int onclick) {
            this.onclick = onclick;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }
    }

    public boolean isNewAdorable() {
        return isNewAdorable;
    }

    public void setNewAdorable(boolean isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public Item getNewAdorable() {
        return newAdorable;
    }

    public void setNewAdorable(Item newAdorable) {
        this.newAdorable = newAdorable;
    }

    public Item getYiyuan() {
        return yiyuan;
    }

    public void setYiyuan(Item yiyuan) {
        this.yiyuan = yiyuan;
    }

    public Item getDailyDraw() {
        return dailyDraw;
    }

    public void setDailyDraw(Item dailyDraw) {
        this.dailyDraw = dailyDraw;
    }

    public Item getMagicBox() {
        return magicBox;
    }

    public void setMagicBox(Item magicBox) {
        this.magicBox = magicBox;
    }

    public Item getGrowfund() {
        return growfund;
    }

    public void setGrowfund(Item growfund) {
        this.growfund = growfund;
    }

    public MaotaiData getMaotaiData() {
        return maotaiData;
    }

    public void setMaotaiData(MaotaiData maotaiData) {
        this.maotaiData = maotaiData;
    }

    public List<OtherLunbo> getOthers() {
        return others;
    }

    public void setOthers(List<OtherLunbo> others) {
        this.others = others;
    }
}
