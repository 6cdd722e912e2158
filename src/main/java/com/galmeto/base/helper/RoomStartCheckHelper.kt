/*
 * Enters a live room for a uid stored in the shared companion field. check() loads that user's
 * home page and clears the uid. If the user is live, startEnterRoom follows one of two paths.
 * Managers request entry at once with status "1". Other users first get a blacklist lookup against
 * the host, and entry with status "" is requested only when they are not listed and the room is
 * not secret. A successful entry opens the viewer live-room screen; every failure is only printed
 * or logged.
 */
package com.galmeto.base.helper

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.prouter.PRouter
import com.quararen.renovace2.Renovace
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.service.live.LiveService
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

class RoomStartCheckHelper( val context: Context) {
    fun check() {
        // Both an empty value and "0" mean there is nothing to open. A non-numeric value makes
        // toInt throw before any request is sent.
        if (!TextUtils.isEmpty(aUidToEnterAfaterStartApp) && aUidToEnterAfaterStartApp != "0") {
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .userHomePage(aUidToEnterAfaterStartApp.toInt(), UserInfoManager.getUserId())
                .subscribe({
                    // The uid is cleared on both success and error, so each stored uid is checked
                    // at most once.
                    aUidToEnterAfaterStartApp = ""
                    if (it.isIsLive) {
                        startEnterRoom(it.onLiving)
                    }
                }, {
                    it.printStackTrace()
                    aUidToEnterAfaterStartApp = ""
                })
        }
    }

    companion object {
        /**
         * This is a companion var, so one value is shared by every instance.
         */
        var aUidToEnterAfaterStartApp = ""
    }

    fun startEnterRoom(liveModel: LiveModel) {
        // Without cached user info, nothing happens.
        val userInfo = UserInfoManager.getUserInfo() ?: return
        if (userInfo.isManager) { //如果是管理员 直接进入房间
            getEnterRoom(liveModel, "1")
        } else {

            checkIsInBlackList(liveModel)
        }
    }

    /**
     * The status is "1" on the manager path and an empty string after a passed blacklist check.
     */
    private fun getEnterRoom(liveModel: LiveModel, status: String) {
        Renovace
            .getService(LiveService::class.java)
            .getEntenModel(
                liveModel.host.uid,
                liveModel.avRoomId,
                status,
                UserInfoManager.getUserId(),
                "" + liveModel.order_num,
                "0"
            )
            .filterHttpCode()
            .subscribe({ entenModel ->
                //可以进入
                liveModel.let {
                    // The room list passed to the viewer screen is always empty here.
                    val list: ArrayList<LiveModel> = ArrayList();
                    ARouter
                        .getInstance()
                        .build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it)
                        .withSerializable("entenModel", entenModel)
                        .withSerializable("ROOM_LIST", list)
                        .let { card -> PRouter.navigate(context, card, null) }
                }
            }, {
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(liveModel: LiveModel) {
        // With no host there is no uid to query, so the user is not entered.
        if (liveModel.host == null) {
            return
        }
        Renovace
            .getService(LiveService::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.getUserId()
            )
            .listOnlyFilterHttpCode()
            .subscribe({
                // A countNum of zero means the lookup found no blacklist entry. Secret rooms and
                // blacklisted users are only logged and never entered.
                if (it.countNum == 0) { //不在黑名单内,判断是不是需要密码
                    if (liveModel.isSecret) {
                        //需要密码
                        Log.d("checkIsInBlackList", " //密码")
                    } else {
                        //可以进入
                        getEnterRoom(liveModel, "")

                    }
                } else {
                    //在黑名单中
                    Log.d("checkIsInBlackList", " //在黑名单")
                }
            }, {
                it.printStackTrace()
            })

    }

}
