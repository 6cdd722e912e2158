/*
 * Holds process-wide IM user state in a singleton: a login flag, user id, image host, SDK config
 * and userinfo provider, plus a message operator and a soft-reference cache of user beans.
 * initMessageOperator stores the operator and initializes it with a context. getUserinfo returns
 * null when the key is missing or its referent has been cleared by the collector.
 */
package com.im.libim

import android.content.Context
import com.example.basebean.bean.UserinfoBean
import com.im.libim.iminterface.IMMessageOperator
import java.lang.ref.SoftReference

//用户相关管理者
object IMManagerUser {
    // 供以 instance / getInstance() 访问的调用方使用，与对象本身相同
    @JvmField
    val instance = this
    fun getInstance() = this

    var loggedIn = false
    var userId = ""
    // 头像地址替换用的图片域名
    var imageHost = ""
    var sdkConfig: SdkConfig = SdkConfig.DEFAULT
        private set
    var userinfoProvider: UserinfoProvider = UserinfoProvider.DEFAULT
        private set

    fun setSdkConfig(config: SdkConfig) {
        sdkConfig = config
    }

    fun setUserinfoProvider(provider: UserinfoProvider) {
        userinfoProvider = provider
    }

    var messageOperator: IMMessageOperator? = null
    //用户数据软引用缓存
    var userinfoCache = hashMapOf<String, SoftReference<UserinfoBean>>()
    //初始化IMMessageOperator
    fun initMessageOperator(iMMessageOperator: IMMessageOperator,context: Context) {
        this.messageOperator = iMMessageOperator
        iMMessageOperator.init(context)
    }
    //存入软引用缓存用户数据
    fun putUserinfo(key:String, vaule: SoftReference<UserinfoBean>) {
        // A duplicate key replaces the earlier reference.
        userinfoCache.put(key, vaule)
    }
    //获取软引用缓存中用户数据
    fun getUserinfo(key: String?): UserinfoBean? {
        val user = userinfoCache[key]
        return if (user == null || user.get() == null) {
            null
        } else {
            user.get()
        }
    }
}
