package com.galmeto.base.env;

/**
 * 默认皮肤：标题与横幅颜色；图标为 0 表示不替换布局里的默认图标
 */
public class DefaultTheme {
    public String titleSelectColor = "#333333";
    public String titleUnSelectColor = "#999999";
    public String titleSecondSelectColor = "#FFFFFF";
    public String titleSecondUnSelectColor = "#CCFFFFFF";
    public String bannerColor = "#FFFFFF";
    public String bannerSecondColor = "#F5F5F5";

    public int searchIcon;
    public int messageIcon;
    public int searchSecondIcon;
    public int messageSecondIcon;
    public int guileIcon;
    public int rankIcon;
    public int shopIcon;
    public int homeBack;
    public int bannerBack;
    public int liveIcon;
    public int liveRefreshIcon;
    public int liveUnRefreshIcon;
    public int liveIconUnselect;
    public int meIcon;
    public int meIconUnselect;
}
