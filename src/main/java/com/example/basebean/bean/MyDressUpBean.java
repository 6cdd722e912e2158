/*
 * Holds a user's dress-up state: the lists of available effects and medals as DressUpBean items,
 * the ids currently in use, and a nested Fans block with fan-effect settings. Everything is plain
 * getters and setters with no parsing.
 */
package com.example.basebean.bean;

import java.util.List;

public class MyDressUpBean {

    /**
     * fans : {"has_fans":true,"switch_fans_effects":1}
     * onuse_effect : 155
     * onuse_medals : 159,187
     */

    private Fans fans;
    private String onuse_effect;
    /**
     * Holds several ids in one string, for example "159,187" meaning two medals in use. Splitting
     * it into ids is left to the caller.
     */
    private String onuse_medals;
    private List<DressUpBean> effect;
    private List<DressUpBean> medals;

    public List<DressUpBean> getEffect() {
        return effect;
    }

    public void setEffect(List<DressUpBean> effect) {
        this.effect = effect;
    }

    public List<DressUpBean> getMedals() {
        return medals;
    }

    public void setMedals(List<DressUpBean> medals) {
        this.medals = medals;
    }

    public Fans getFans() {
        return fans;
    }

    public void setFans(Fans fans) {
        this.fans = fans;
    }

    public String getOnuse_effect() {
        return onuse_effect;
    }

    public void setOnuse_effect(String onuse_effect) {
        this.onuse_effect = onuse_effect;
    }

    public String getOnuse_medals() {
        return onuse_medals;
    }

    public void setOnuse_medals(String onuse_medals) {
        this.onuse_medals = onuse_medals;
    }

    /**
     * Fan-club display settings. has_fans is a boolean, while switch_fans_effects is an int whose
     * sample value is 1.
     */
    public static class Fans {
        /**
         * has_fans : true
         * switch_fans_effects : 1
         */

        private boolean has_fans;
        private int switch_fans_effects;

        public boolean isHas_fans() {
            return has_fans;
        }

        public void setHas_fans(boolean has_fans) {
            this.has_fans = has_fans;
        }

        public int getSwitch_fans_effects() {
            return switch_fans_effects;
        }

        public void setSwitch_fans_effects(int switch_fans_effects) {
            this.switch_fans_effects = switch_fans_effects;
        }
    }
}
