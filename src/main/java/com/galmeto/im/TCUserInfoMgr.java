/*
 * Forwards user-info updates and lookups to the IM message operator, and rewrites avatar URLs onto
 * a given base, behind an eagerly created singleton.
 */
package com.galmeto.im;

import com.example.basebean.bean.UserinfoBean;
import com.im.libim.IMManagerUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TCUserInfoMgr {

    private static TCUserInfoMgr instance = new TCUserInfoMgr();

    public static TCUserInfoMgr getInstance() {
        return instance;
    }

    private String className = getClass().getName();

    private TCUserInfoMgr() {

    }


    public  void updateUserInfo(String nickName,String head){
        IMManagerUser.INSTANCE.getMessageOperator().setGroupName(nickName,head);
    }




    /**
     * 根据userid获取用户信息
     */
    public static void fetchUserInfo(String userId, final Function1<UserinfoBean,Unit> callback) {
        // The bean from the operator is passed straight to the caller's callback, and null is
        // returned to the operator.
        IMManagerUser.INSTANCE.getMessageOperator().fetchUserInfo(userId, new Function1<UserinfoBean, Unit>() {
            @Override
            public Unit invoke(UserinfoBean userinfoBean) {
                return onUserInfoFetched(userinfoBean);
            }

            public Unit onUserInfoFetched(final UserinfoBean info) {
                callback.invoke(info);
                return null;
            }
        });
    }

    public static String resolveUrl(String facePic,String baseUrl){
        if(facePic.startsWith("http")){
            int hostStart=facePic.indexOf("://");
            int pathStart=hostStart<0?-1:facePic.indexOf('/',hostStart+3);
            if(pathStart<0){
                return facePic;
            }
            return baseUrl+facePic.substring(pathStart);
        }else if(facePic.startsWith("/")){
            return baseUrl+facePic;
        }else{
            return facePic;
        }
    }


}
