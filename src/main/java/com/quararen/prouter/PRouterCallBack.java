package com.quararen.prouter;

/**
 * 说明：路由跳转结果回调
 */
public interface PRouterCallBack {
    /**
     * 跳转完成
     */
    void onSuccess();

    /**
     * @param type    失败原因
     * @param message 路由 path
     */
    void onError(TYPE type, String message);

    enum TYPE {
        /** 没有该路由 */
        NOT_FOUND,
        /** 被拦截器中断 */
        INTERRUPT
    }
}
