package com.quararen.ut.constans;

/**
 * 说明：全局开关
 */
public class Constants {
    /** 调试模式，Application 启动时设置 */
    public static boolean DEBUG = false;

    private Constants() {
    }
}
