/*
 * Holds a set of configuration values as plain fields with getter/setter pairs, plus three inner
 * classes: a guide with a list of steps, its step entries, and a set of limit levels. No method
 * computes anything, and each getter returns the field as last set. Unset fields keep Java
 * defaults (false, 0, null), except showagewindow and nowtime, whose starting values come from
 * their declarations. The inner classes are non-static, so code that constructs WxGuideDTO or
 * LimitLevel directly needs an enclosing ConfigBean instance, and ConfigDTO in turn needs a
 * WxGuideDTO instance.
 */
package com.example.basebean.bean;

import java.util.List;

/**
 * @Description: 项目基础上的一些配置
 */
public class ConfigBean {
    /**
     * Starts at 1 instead of the int default 0, so an object whose value is never set reports 1.
     */
    private int showagewindow=1;
    /**
     * Null until setLimitLevel is called, so callers reading its levels should check for null
     * first.
     */
    private LimitLevel limitLevel;
    /**
     * Title: 是否显示秘密按钮
     */
    private boolean isShowSecret;
    /***
     * Title: 是否显示活动按钮
     */
    private boolean isShowActivityIcon;
    /**
     * Title: 是否显示每日抽卡按钮
     */
    private boolean isShowDailyDraw;
    /**
     * Title: 小黑屋标识
     */
    private int enterRoomFlag;

    /**
     *微信公众号引导
     *
     */
    private WxGuideDTO wxGuide;

    /**
     * Pairs a top-level step number with a list of per-step entries; nothing here links step to
     * the step values inside config.
     */
    public class WxGuideDTO {

        /**
         * Null until set; the setter stores the caller's list reference, so later changes made
         * through that list are seen here.
         */
        private List<ConfigDTO> config;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        private int step;

        public List<ConfigDTO> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigDTO> config) {
            this.config = config;
        }

        /**
         * One guide entry of four independent values; nothing here checks their ranges or ties its
         * step to the enclosing WxGuideDTO step.
         */
        public class ConfigDTO {
            private int step;

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            private int countdown;

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            private int num;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            private String cover;

        }
    }



    /**
     * Stays 0 when never set, since no method here assigns it except the setter.
     */
    private long nowtime = 0;//直播间后台返回当前时间戳
    /**
     * The field is named isShowSecret, but the accessor pair follows bean naming for a boolean
     * property called showSecret; the same holds for the other two boolean flags below.
     */
    public boolean isShowSecret() {
        return isShowSecret;
    }

    public void setShowSecret(boolean showSecret) {
        isShowSecret = showSecret;
    }



    public boolean isShowActivityIcon() {
        return isShowActivityIcon;
    }

    public void setShowActivityIcon(boolean showActivityIcon) {
        isShowActivityIcon = showActivityIcon;
    }

    public boolean isShowDailyDraw() {
        return isShowDailyDraw;
    }

    public void setShowDailyDraw(boolean showDailyDraw) {
        isShowDailyDraw = showDailyDraw;
    }


    public int getEnterRoomFlag() {
        return enterRoomFlag;
    }

    public void setEnterRoomFlag(int enterRoomFlag) {
        this.enterRoomFlag = enterRoomFlag;
    }

    public WxGuideDTO getWxGuide() {
        return wxGuide;
    }

    public void setWxGuide(WxGuideDTO wxGuide) {
        this.wxGuide = wxGuide;
    }

    public GoldenAutumnBean getGolden_autumn_card() {
        return golden_autumn_card;
    }

    public void setGolden_autumn_card(GoldenAutumnBean golden_autumn_card) {
        this.golden_autumn_card = golden_autumn_card;
    }

    //金秋卡显示
    private GoldenAutumnBean golden_autumn_card;

    public int getShowagewindow() {
        return showagewindow;
    }

    public void setShowagewindow(int showagewindow) {
        this.showagewindow = showagewindow;
    }


    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    public LimitLevel getLimitLevel() {
        return limitLevel;
    }

    public void setLimitLevel(LimitLevel limitLevel) {
        this.limitLevel = limitLevel;
    }

    /**
     * Six int levels with package-private fields, so code in this package can read or write them
     * without the accessors; unset levels stay 0.
     */
    public class LimitLevel{
        int luckyLimitLevel;
        int maotaiLimitLevel;
        int gameLimitLevel;
        int safetySymbolLimitLevel;
        int otherFloatLimitLevel;
        int magicBoxLimitLevel;

        public int getGameLimitLevel() {
            return gameLimitLevel;
        }

        public void setGameLimitLevel(int gameLimitLevel) {
            this.gameLimitLevel = gameLimitLevel;
        }

        public int getLuckyLimitLevel() {
            return luckyLimitLevel;
        }

        public void setLuckyLimitLevel(int luckyLimitLevel) {
            this.luckyLimitLevel = luckyLimitLevel;
        }

        public int getMagicBoxLimitLevel() {
            return magicBoxLimitLevel;
        }

        public void setMagicBoxLimitLevel(int magicBoxLimitLevel) {
            this.magicBoxLimitLevel = magicBoxLimitLevel;
        }

        public int getMaotaiLimitLevel() {
            return maotaiLimitLevel;
        }

        public void setMaotaiLimitLevel(int maotaiLimitLevel) {
            this.maotaiLimitLevel = maotaiLimitLevel;
        }

        public int getOtherFloatLimitLevel() {
            return otherFloatLimitLevel;
        }

        public void setOtherFloatLimitLevel(int otherFloatLimitLevel) {
            this.otherFloatLimitLevel = otherFloatLimitLevel;
        }

        public int getSafetySymbolLimitLevel() {
            return safetySymbolLimitLevel;
        }

        public void setSafetySymbolLimitLevel(int safetySymbolLimitLevel) {
            this.safetySymbolLimitLevel = safetySymbolLimitLevel;
        }
    }
}
