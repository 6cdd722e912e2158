package com.quararen.renovace2;

/**
 * 返回码
 */
public class RenovaceCode {
    public static final int SUCCESS = 200;
    /**
     * 非服务端返回的错误(网络、解析等)
     */
    public static final int ERROR = -1;
    /**
     * 服务端表示成功的返回码,启动时按服务端约定设置
     */
    public static int successCode = SUCCESS;
}
