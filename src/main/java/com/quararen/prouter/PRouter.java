package com.quararen.prouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 说明：页面路由与服务查找，基于 ARouter
 */
public class PRouter {
    private PRouter() {
    }

    public static void init(Context context, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init((Application) context.getApplicationContext());
        RouteTable.register();
    }

    public static void navigate(Context context, String path) {
        navigate(context, ARouter.getInstance().build(path), null);
    }

    public static void navigate(Context context, Postcard postcard) {
        navigate(context, postcard, null);
    }

    public static void navigate(Context context, Postcard postcard, PRouterCallBack callBack) {
        if (callBack == null) {
            postcard.navigation(context);
            return;
        }
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard card) {
                callBack.onSuccess();
            }

            @Override
            public void onLost(Postcard card) {
                callBack.onError(PRouterCallBack.TYPE.NOT_FOUND, card.getPath());
            }

            @Override
            public void onInterrupt(Postcard card) {
                callBack.onError(PRouterCallBack.TYPE.INTERRUPT, card.getPath());
            }
        });
    }

    /**
     * 按 path 取服务（IProvider）
     */
    public static Object getService(String path) {
        return ARouter.getInstance().build(path).navigation();
    }
}
