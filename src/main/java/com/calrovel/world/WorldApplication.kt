package com.calrovel.world

import com.dorridex.network.NetworkManager
import com.galmeto.base.BaseApplication
import com.galmeto.base.MyToastImpl
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.HttpErrorHandler
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.MyRefreshHeader
import com.quararen.http.HttpHelper
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceCode
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.plugins.RxJavaPlugins

/**
 * The app's Application: BaseApplication's channel and app id, then the set-up that web/WebActivity
 * runs on its own, in the same order, before the first screen.
 */
class WorldApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        ToastFactory.setToastCreator(MyToastImpl())
        // 初始化用户信息
        UserInfoManager.init()
        FileConstants.init(AppCache.getContext())
        LogUtil.plant(SavaLogConfig())
        //环境变量初始化
        EnvironmentConfig.init(AppCache.getContext())
        //RenovaceCode 全局code设置,AppHttpConfig  全局Http配置
        RenovaceCode.successCode = 200
        HttpHelper.init(AppCache.getContext(), EnvironmentConfig.HOST_URL, AppHttpConfig::class.java, Constants.DEBUG)
        RxJavaPlugins.setErrorHandler(HttpErrorHandler())
        //网络检测初始化
        NetworkManager.getInstance().init(this)
        IcedShare.init(AppCache.getApplication(), IcedShareConfiguration.builder()
            //配置微信分享
            .weixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            //配置qq分享
            .qq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").build())
        //路由初始化
        PRouter.init(AppCache.getContext(), Constants.DEBUG)
        // the lists start with autoRefresh(), which needs a header: those whose layout names none get the app's own
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> MyRefreshHeader(context) }
    }

    override fun getChanic(): String = ChannelUtil.getChannel(this)

    override fun getAppId(): Int = 150
}
