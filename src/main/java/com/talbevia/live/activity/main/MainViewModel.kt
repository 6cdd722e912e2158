package com.talbevia.live.activity.main

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.utils.ActiveUtils
import com.example.basebean.ConstantCacha
import com.example.basebean.SkinConfig
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MaoTaiGuideBean
import com.example.basebean.bean.MiddleButtonConfigBean
import com.example.basebean.bean.ResourcesModel
import com.example.basebean.bean.SignList
import com.example.basebean.bean.Switch
import com.example.basebean.bean.UpDataModel
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.FileUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.game.GameReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.UnreadMsgHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

class MainViewModel(application: Application) : BaseViewModel(application) {
    val middleButtonConfigBeanLiveData: MutableLiveData<MiddleButtonConfigBean> by lazy { MutableLiveData<MiddleButtonConfigBean>() }

    val unreadCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    fun observeUnreadMessages() {
        UnreadMsgHelper.getInstance().registerListener(unreadMsgListener, true)
        fetchUserInfo()
    }

    fun stopObservingUnreadMessages() {
        UnreadMsgHelper.getInstance().registerListener(unreadMsgListener, false)
    }

    private fun fetchMiddleButtonConfig() {
        getRepo(UserReposity::class.java).middleButtonConfig().subscribe({
            middleButtonConfigBeanLiveData.postValue(it)
        }, {
            ToastUtil.show(AppCache.getContext(), it.message)
        })
    }
    private val unreadMsgListener =
        UnreadMsgHelper.UnreadMsgListener { unread -> unreadCountLiveData.setValue( if (unread) 1 else 0) }

    private fun fetchUserInfo() {
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId())
            .subscribe({ res ->
                UserInfoManager.updateUserInfo(res)
            }) { throwable ->
                ToastUtil.show(AppCache.getContext(), throwable.message)
            }
    }

    fun fetchOrganizeUserType() {
        getRepo(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({ res ->
                GuildInfoManager.updateOrganizeUserType(res)
            }, { throwable -> ignoreError(throwable) },
                {  UnreadMsgHelper.getInstance().refreshUnreadCount() })
    }

    fun reset() {
    }

    private fun ignoreError(throwable: Throwable) {

    }

    val updataLiveData: MutableLiveData<UpDataModel> by lazy { MutableLiveData<UpDataModel>() }
    fun fetchVersion() {
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({
                updataLiveData.setValue(it)
            }) { throwable ->
                throwable.printStackTrace()
            }
    }

    fun fetchLimitGameLv() {
        getRepo(RoomReposity::class.java).getLimitGameLv(UserInfoManager.getUserId())
            .subscribe({ limitGameLvModel ->
                EnvironmentConfig.linkMicLevel = limitGameLvModel.getMsg_level()
            },
                { throwable -> throwable.printStackTrace() })
    }

    val xiaobaoSwitchLiveData: MutableLiveData<Switch> by lazy { MutableLiveData<Switch>() }
    fun fetchHotTopLockSwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "hotTopLock", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                xiaobaoSwitchLiveData.setValue(it)
            }) { it ->
                it.printStackTrace()
            }
    }


    fun fetchImShowLastSwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "imShowLast", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                ConstantCacha.isFirstLaunch = it.isSwitchs
            }) { it ->
                it.printStackTrace()
            }
    }

    val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy { MutableLiveData<IsRechargeModel>() }
    fun fetchIsRecharge() {
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({ body ->
                isRechargeLiveData.setValue(body)
            }) { throwable -> throwable.printStackTrace() }
    }

    val isMaotaiGuideLiveData: MutableLiveData<MaoTaiGuideBean> by lazy { MutableLiveData<MaoTaiGuideBean>() }

    fun fetchMaotaiGuide() {
        getRepo(ConfigReposity::class.java).isMaotai(UserInfoManager.getUserId())
            .subscribe({
                isMaotaiGuideLiveData.setValue(it)
            }) { throwable ->
                isMaotaiGuideLiveData.setValue(null)
                throwable.printStackTrace()
            }
    }


    val singListLiveData: MutableLiveData<SignList> by lazy { MutableLiveData() }
    fun fetchSignList() {
        getRepo(UserReposity::class.java).signinLog(UserInfoManager.getUserId())
            .subscribe({
                LogUtil.info("singList-->$it")
                if (!it.status.isTodaySignIn) {
                    singListLiveData.setValue(it)
                }
            }) {
                LogUtil.info("singList--> error")
            }
    }

    val fineQualityAnchorLiveData by lazy { MutableLiveData<LiveModel>() }
    fun fetchFineQualityAnchor() {
        if (!SpUtil.getInstance(SPConstant.AppConfig.spName).getBoolean(SPConstant.AppConfig.KEY_NEED_FIRST_PUSH,true)) {
            return
        }
        getRepo(UserReposity::class.java).fineQualityAnchor(UserInfoManager.getUserId())
            .subscribe({
                fineQualityAnchorLiveData.setValue(it)
            }) { it ->
                it.printStackTrace()
            }
    }

    fun enterLiveRoom(
        liveModel: LiveModel,
        lifeCircleCall: LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>,
        secret: String = ""
    ) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId(),
                liveModel.order_num.toString(),"0").withShowLoading(this@MainViewModel)
            .subscribe({
                lifeCircleCall.onNext(HomeSubPageViewModel.EnterRoomWrap(liveModel, it))
            }) { throwable ->
                throwable.printStackTrace()
                ToastUtil.show(getApplication<Application>(), throwable.message)
            }
    }

    val activeModel: MutableLiveData<ActiveModel> by lazy { MutableLiveData<ActiveModel>() }
    fun fetchActiveModel() {
        getRepo(ConfigReposity::class.java).getActiveModel(UserInfoManager.getUserId())
            .subscribe(
                {
                    if (!TextUtils.isEmpty(it.url) && !TextUtils.isEmpty(it.img)) {
                        val lastTime = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, "")
                        if (lastTime.isEmpty()) {
                            activeModel.setValue(it)
                        } else if (ActiveUtils.canShow(lastTime)) {
                            activeModel.setValue(it)
                        }
                    }
                },
                {
                    it.printStackTrace()
                },
            )
    }

    fun refreshNeedRefreshLists() {

        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).needRefreshLists().subscribe({
            LogUtil.error("needRefreshLists  -->" + it.size)
            SpUtil.getInstance(SPConstant.AppConfig.spName).putString("needRefreshLists", JsonUtil.toJson(it));
        }, {
            LogUtil.error("needRefreshLists error -->" + it.message)
        })
    }

    var giftTypeLiveData = MutableLiveData<Int>()
    fun fetchGrabPattern() {
        getRepo(RoomReposity::class.java)
            .grabPattern(UserInfoManager.getLoginModel()!!.uid)
            .subscribe({ res ->
                val giftType = res.type
                giftTypeLiveData.setValue(giftType)
            }) { throwable -> throwable.printStackTrace() }
    }

    var selfCameraLiveData = MutableLiveData<Boolean>()
    fun fetchSelfCamera() {
        val loginModel = UserInfoManager.getLoginModel()
        if (loginModel == null) {
            selfCameraLiveData.setValue(false)
            return
        }
        getRepo(ConfigReposity::class.java).getAndroidSelfUid(loginModel.uid.toString())
            .subscribe({ res ->
                selfCameraLiveData.setValue(res.isIs_self)
            }) { throwable ->
                selfCameraLiveData.setValue(false)
                throwable.printStackTrace()
            }
    }

    fun fetchRemoteResources() {
        getRepo(ConfigReposity::class.java).newRemoteres("h5xuanxiugame,dailygift", "").subscribe {
            if (it != null && !it.isEmpty()) {
                if (!it.get(0).module.equals("h5game")) {
                    return@subscribe
                }
                val resources = it.get(0).resource
                for (resource in resources) {
                    //玄修资源
                    if (resource.resKey.equals("h5xuanxiugame")) {
                        val last_time = resource.last_time
                        val url = EnvironmentConfig.STATIC + resource.url
                        if (SpUtil.getInstance("resources").getLong("xuanxiu_time", 0.toLong()) == last_time && File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX").exists()) {
                        } else {
                            FileUtil.deleteFile(appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX.zip")
                            FileUtil.deleteFolder(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX"))
                            DownloadRequest(url)
                                    .setFilePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX.zip").getAbsolutePath())
                                    .enqueue2(object : com.quararen.renovace2.request.download.DownloadListener {
                                        override fun onStart() {
                                            Log.d("sensearlicDown2", "onStart}")
                                        }

                                        @Throws(IOException::class)
                                        override fun onProgress(currentOffset: Long, contentLength: Long, done: Boolean) {
                                            if (done) {
                                                unzipFile(appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameXX" + File.separator)
                                                SpUtil.getInstance("resources").putLong("xuanxiu_time", last_time)
                                            }
                                        }

                                        override fun onError(throwable: Throwable?) {
                                            Log.d("sensearlicDown2", "onError currentOffset}")
                                        }
                                    })

                        }
                    }

                    //每日礼包
                    if (resource.resKey.equals("dailygift")) {
                        val last_time = resource.last_time
                        val url = EnvironmentConfig.STATIC + resource.url
                        if (SpUtil.getInstance("resources").getLong("dailygift_time", 0.toLong()) == last_time && File(appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift").exists()) {
                        } else {
                            FileUtil.deleteFile(appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift.zip")
                            FileUtil.deleteFolder(File(appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift"))
                            DownloadRequest(url)
                                    .setFilePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift.zip").getAbsolutePath())
                                    .enqueue2(object : com.quararen.renovace2.request.download.DownloadListener {
                                        override fun onStart() {
                                            Log.d("sensearlicDown2", "onStart}")
                                        }

                                        @Throws(IOException::class)
                                        override fun onProgress(currentOffset: Long, contentLength: Long, done: Boolean) {
                                            if (done) {
                                                unzipFile(appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "dailygift" + File.separator)
                                                SpUtil.getInstance("resources").putLong("dailygift_time", last_time)
                                            }
                                        }

                                        override fun onError(throwable: Throwable?) {
                                            Log.d("sensearlicDown2", "onError currentOffset}")
                                        }
                                    })
                        }
                    }
                }
            }
        }

        getRepo(ConfigReposity::class.java)
                .getResources()
                .subscribe({ it1: ResourcesModel ->
                    val jinchangtexiao = it1.jinchangtexiao
                    SpUtil.getInstance("resources").putString("jinchangtexiao", JsonUtil.toJson(jinchangtexiao))
                    if (!jinchangtexiao.version.equals(SpUtil.getInstance("resources").getString("jinchangtexiao_version"))) {
                        val tasks = arrayOfNulls<DownloadTask>(jinchangtexiao.data.size)
                        for (i in jinchangtexiao.data.indices) {
                            val data = jinchangtexiao.data[i]
                            val videoPath: String = appContext().cacheDir.getAbsolutePath() + File.separator + "jinchangtexiao" + File.separator
                            val strings = data.url.split(".")
                            val string = strings[strings.size - 1]
                            val builder = DownloadTask.Builder(data.url, File(videoPath))
                                    .setFilename(data.name + "." + string)
                                    .setMinIntervalMillisCallbackProcess(30)
                                    .setPassIfAlreadyCompleted(false)
                            builder.setAutoCallbackToUIThread(true)
                            tasks[i] = builder.build()
                        }
                        //通过tasks进行批量下载
                        var completedCount = 0
                        DownloadTask.enqueue(tasks, object : DownloadListener3() {
                            override fun started(task: DownloadTask) {
                                Log.d("sensearlicDown", "started")
                            }

                            override fun error(
                                task: DownloadTask,
                                e: Exception
                            ) {
                                Log.d("sensearlicDown", "error")
                            }

                            override fun canceled(task: DownloadTask) {
                                Log.d("sensearlicDown", "canceled")
                            }

                            override fun progress(
                                task: DownloadTask,
                                currentOffset: Long,
                                totalLength: Long
                            ) {
                                Log.d("sensearlicDown", "progress $currentOffset   ")
                            }

                            override fun connected(
                                task: DownloadTask,
                                blockIndex: Int,
                                currentOffset: Long,
                                totalLength: Long
                            ) {
                            }

                            override fun completed(task: DownloadTask) {
                                Log.d("sensearlicDown", "completed " + task.file?.getAbsolutePath().toString() + "  " + task.filename+"     ")
                                if (++completedCount == tasks.size) SpUtil.getInstance("resources").putString("jinchangtexiao_version",jinchangtexiao.version)
                            }

                            override fun warn(task: DownloadTask) {
                            }

                            override fun retry(
                                task: DownloadTask,
                                cause: ResumeFailedCause
                            ) {
                            }
                        })

                    }

                    //证书文件
                    val sensearlic = it1.sensearlic
                    if (!sensearlic.version.equals(SpUtil.getInstance("resources").getString("sensearlic_version"))) {
                        DownloadRequest(sensearlic.androidUrl)
                                .setFilePath(File(appContext().cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic").getAbsolutePath())
                                .enqueue2(object : com.quararen.renovace2.request.download.DownloadListener {
                                    override fun onStart() {
                                        Log.d("sensearlicDown2", "onStart}")
                                    }

                                    override fun onProgress(currentOffset: Long, contentLength: Long, done: Boolean) {
                                        if (done) {
                                            Log.d("sensearlicDown2", "completed currentOffset}")
                                            SpUtil.getInstance("resources").putString("sensearlic_version", sensearlic.version)
                                        }
                                    }

                                    override fun onError(throwable: Throwable?) {
                                        Log.d("sensearlicDown2", "onError currentOffset}")
                                    }
                                })

                    }
                },
                        { throwable: Throwable ->
                            throwable.printStackTrace()
                        })

        getRepo(ConfigReposity::class.java).newRemoteres("", "tsdonghua").subscribe({
            if (it.size>0){
                Thread({
                    val resources = it.get(0).resource
                    for (resource in resources) {
                        val last_time = resource.last_time
                        val url = EnvironmentConfig.STATIC + resource.url
                        if (SpUtil.getInstance("resources").getLong(resource.resKey.toString(), 0.toLong()) == last_time && File(EnvironmentConfig.TSDONEHUAPATH + resource.resKey + ".mp4").exists()) {
                        } else {
                            FileUtil.deleteFile(EnvironmentConfig.TSDONEHUAPATH + resource.resKey + ".mp4")
                            DownloadRequest(url)
                                    .setFilePath(File(EnvironmentConfig.TSDONEHUAPATH + resource.resKey + ".mp4").getAbsolutePath())
                                    .enqueue2(object : com.quararen.renovace2.request.download.DownloadListener {
                                        override fun onStart() {

                                        }

                                        override fun onProgress(currentOffset: Long, contentLength: Long, done: Boolean) {
                                            if (done) {
                                                SpUtil.getInstance("resources").putLong(resource.resKey.toString(), last_time)
                                            }
                                        }

                                        override fun onError(throwable: Throwable?) {

                                        }
                                    })

                        }
                    }

                }).start()
            }

        })
    }

    fun fetchFirstRechargeSwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "firstRechargeGuide", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({ data ->
                ConstantCacha.isShowTip = data.isSwitchs
            }) { throwable -> throwable.printStackTrace() }
    }

    fun fetchApppaySwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "apppay", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({ data ->
                ConstantCacha.isShowBanner = data.isSwitchs
            }) { throwable -> throwable.printStackTrace() }
    }
    @Throws(ZipException::class, IOException::class)
    fun unzipFile(zipFileString: String?, folderPath: String): Int {
        val zipFile = File(zipFileString)
        val inZip = ZipFile(zipFile)
        val zipList = inZip.entries()
        var zipEntry: ZipEntry? = null
        val buffer = ByteArray(1024)
        var length = -1
        while (zipList.hasMoreElements()) {
            zipEntry = zipList.nextElement() as ZipEntry
            if (zipEntry.isDirectory) {
                //如果是一个文件夹
                var tempPath = zipEntry.name
                Log.d("upZipFile", "tempPath = $tempPath")
                var str = "$folderPath$tempPath"
                // Round-trip the path through ISO-8859-1 bytes
                str = String(str.toByteArray(charset("8859_1")))
                Log.d("upZipFile", "str = $str")
                if (!isInsideDir(folderPath, File(str))) {
                    continue
                }
                File(str).mkdir()
                continue
            } else {
                var tempPath = zipEntry.name
                Log.d("upZipFile", "tempPath = $tempPath")
                if (!isInsideDir(folderPath, File(folderPath, tempPath))) {
                    continue
                }
                val file = resolveZipEntryFile(folderPath, tempPath)
                val out = FileOutputStream(file)
                val bout = BufferedOutputStream(out)
                val inZipEntryDate = inZip.getInputStream(zipEntry)
                val binZip = BufferedInputStream(inZipEntryDate)
                while (true) {
                    length = binZip.read(buffer, 0, 1024)
                    if (length == -1) {
                        break
                    }
                    bout.write(buffer, 0, length)
                }
                binZip.close()
                bout.close()
            }
        }
        inZip.close()
        Log.d("upZipFile", "finishssssssssssssssssssss")

        return 0
    }

    private fun isInsideDir(baseDir: String, file: File): Boolean {
        val base = File(baseDir).canonicalPath
        val target = file.canonicalPath
        return target == base || target.startsWith(base + File.separator)
    }

    /**
     * 处理压缩包的文件
     */
    fun resolveZipEntryFile(baseDir: String, absFileName: String): File {
        val dirs: Array<String> = absFileName.split("/").toTypedArray()
        var ret: File? = null
        ret = if (dirs.size > 1) {
            var tempDir = baseDir
            for (i in 0 until dirs.size - 1) {
                tempDir = "$tempDir${dirs[i]}/"
                val dirF = File(tempDir)
                if (!dirF.exists()) {
                    //不存在则创建
                    dirF.mkdirs()
                    Log.d("getRealFileName", "create dir = $tempDir/${dirs[i]}")
                }
            }
            val file = File(tempDir, dirs[dirs.size - 1])
            Log.d("upZipFile", "2ret = $file")
            file
        } else {
            //说明不包含 "/",直接返回
            File(baseDir, absFileName)
        }
        return ret
    }

    fun fetchGameLevel() {
        getRepo(GameReposity::class.java).gameLevel(UserInfoManager.getUserId())
            .subscribe({
                EnvironmentConfig.turnplate = UserInfoManager.getLoginModel()!!.level.lev >= it.turnplate
            }) { it ->
                it.printStackTrace()
                EnvironmentConfig.turnplate = false
            }
    }


    fun enterLive(i: Int, lifeCircleCall: LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>) {
            getRepo(UserReposity::class.java).enterlive(i)
                    .subscribe({
                        checkGroupManage(it, lifeCircleCall)

                    }, {
                        val unLockGoldAnchor = "unLockGoldAnchor -->"
                        Log.d(unLockGoldAnchor, it.message!!)
                        ToastUtil.show(AppCache.getContext(), it.message)
                    })

    }

    private fun checkGroupManage(liveModel: LiveModel, lifeCircleCall: LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>) {
        getRepo(LiveReposity::class.java)
                .getGroupManage(
                        0, liveModel.host.uid, liveModel.host.uid,
                        "blacklist", "search",
                        UserInfoManager.getUserId()
                )
                .subscribe({
                    if (it.countNum == 0) {
                        if (liveModel.isSecret) {
                            secretLiveModelLiveData.setValue(liveModel)
                        } else {
                            enterLiveRoom(liveModel, lifeCircleCall)
                        }
                    } else {
                        blacklistResultLiveData.setValue("")
                    }
                }, {
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }

    var secretLiveModelLiveData: MutableLiveData<LiveModel> = MutableLiveData()
    var blacklistResultLiveData: MutableLiveData<Any> = MutableLiveData()

    fun loadSkin( callBack:()->Unit) {
        getRepo(ConfigReposity::class.java).getSkin()
                .subscribe({
                    SkinConfig.skin = it
                    callBack()
                }, {
                    it.printStackTrace()
                    callBack()
                })
    }
}
