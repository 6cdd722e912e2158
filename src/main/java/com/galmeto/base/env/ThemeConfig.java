/*
 * Publishes the colors and int values of a private DefaultTheme through one getter per theme
 * field, and holds two static on/off switches. Each getter reads straight from the theme object
 * made when the ThemeConfig is built, so values change only if that object's fields change. The
 * static flags are shared by all code and are not read by any method here.
 */
package com.galmeto.base.env;

public class ThemeConfig {
    //是否打开皮肤
    public static boolean isOpenTheme = false;
    //是否是促销模式界面
    public static boolean isTabTheme=true;

    /**
     * Created once per ThemeConfig and not reassigned in this class, so all getters read this same
     * object.
     */
    private DefaultTheme theme = new DefaultTheme();

    /**
     * Color getters hand back the stored String unchanged; any parsing is up to the caller.
     */
    public String getTitleSelectColor() {
        return this.theme.titleSelectColor;
    }

    public String getTitleUnSelectColor() {
        return this.theme.titleUnSelectColor;
    }


    public String getTitleSecondSelectColor() {
        return this.theme.titleSecondSelectColor;
    }

    public String getTitleSecondUnSelectColor() {
        return this.theme.titleSecondUnSelectColor;
    }

    public String getBannerColor() {
        return this.theme.bannerColor;
    }

    public String getBannerSecondColor() {
        return this.theme.bannerSecondColor;
    }

    public int getSearchIcon() {
        return this.theme.searchIcon;
    }

    public int getMessageIcon() {
        return this.theme.messageIcon;
    }

    public int getSearchSecondIcon() {
        return this.theme.searchSecondIcon;
    }

    public int getMessageSecondIcon() {
        return this.theme.messageSecondIcon;
    }

    public int getGuileIcon() {
        return this.theme.guileIcon;
    }

    public int getRankIcon() {
        return this.theme.rankIcon;
    }

    public int getShopIcon() {
        return this.theme.shopIcon;
    }

    public int getHomeBack() {
        return this.theme.homeBack;
    }

    public int getBannerBack() {
        return this.theme.bannerBack;
    }

    public int getLiveIcon() {
        return this.theme.liveIcon;
    }

    public int getLiveRefreshIcon() {
        return this.theme.liveRefreshIcon;
    }

    public int getLiveUnRefreshIcon() {
        return this.theme.liveUnRefreshIcon;
    }

    public int getLiveIconUnselect() {
        return this.theme.liveIconUnselect;
    }

    public int getMeIcon() {
        return this.theme.meIcon;
    }

    public int getMeIconUnselect() {
        return this.theme.meIconUnselect;
    }
}
