/*
 * Keeps one JSON array of beans per SpUtil file and key, with one entry per account, and reads or
 * updates the entry for the current UserInfoManager.userId. Each method reads the string from
 * SpUtil.getInstance(file) and parses it with fastjson into the reified T. It then matches entries
 * whose account equals the user id as a string. setLocalAccount replaces or appends that user's
 * entry and writes the whole list back, while the other two methods only read.
 */
package com.galmeto.base.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.basebean.bean.InLocalAccountBean
import com.quararen.ut.SpUtil
import com.galmeto.base.helper.UserInfoManager

/**
 * 根据不同账户操作本地存储的数据
 */
class OperatorLocalAccountUtil {
    /**
     * Example: if the stored list is [{account:"7"}] and the user is 8, dataBean is appended and
     * the list grows to two entries; for user 7, that entry is replaced by dataBean.
     */
    inline fun <reified T : InLocalAccountBean> setLocalAccount(nameKey: String, fiedlKey: String, dataBean: T) {
        var spUtil = SpUtil.getInstance(nameKey).getString(fiedlKey)
        var list = spUtil?.let { it ->
            JSONArray.parseArray(it, T::class.java)
        }
        if (list != null && list.size > 0) {
            var isHave = false
            val size = list.size
            for (i in 0 until size) {
                var bargainListBean = list.get(i) as InLocalAccountBean
                // Only the first matching entry is replaced, because the loop breaks; any later
                // duplicates for the same account stay.
                if (bargainListBean.account == UserInfoManager.userId.toString()) {
                    isHave = true
                    // On the replace path the bean's account is set to the current user id,
                    // as when appending.
                    dataBean.account = UserInfoManager.userId.toString()
                    list[i] = dataBean
                    break
                }
            }

            if (!isHave) {
                dataBean.account = UserInfoManager.userId.toString()
                list.add(dataBean)
            }

            // The whole list is serialized again, so entries belonging to other accounts are kept.
            val jsonStr = JSON.toJSONString(list)
            SpUtil.getInstance(nameKey).putString(fiedlKey, jsonStr)
        } else {
            // When nothing is stored, or the list is empty, a one-element list is written and
            // dataBean's account is set to the current user id.
            dataBean.account = UserInfoManager.userId.toString()
            val mTempList = mutableListOf<T>()
            mTempList.add(dataBean)
            val jsonStr = JSON.toJSONString(mTempList)
            SpUtil.getInstance(nameKey).putString(fiedlKey, jsonStr)
        }
    }

    /**
     * Returns null when getString gives null; entries are not filtered by account.
     */
    inline fun <reified T> getLocalAccountList(fileKey: String, fieldName: String): List<T>? {
        var spUtil = SpUtil.getInstance(fileKey).getString(fieldName)
        return spUtil?.let { it ->
            JSONArray.parseArray(it, T::class.java)
        }
    }

    /**
     * @param fileKey ：sp文件名字
     * @param fieldName ： sp中filed 名字
     * @param operator 回调本地存储中有存储此人信息，如果想对其进行数据操作在实现此回调方法
     * @return 返回是否有此用户信息
     */
    inline fun <reified T :InLocalAccountBean >judgeLocalAccountList(fileKey: String, fieldName: String ,operator:(T)->Unit = {}): Boolean {
        var spUtil = SpUtil.getInstance(fileKey).getString(fieldName)
        val mTempList=spUtil?.let{ it ->
            JSONArray.parseArray(it, T::class.java)
        }
        // Missing or empty data returns false without calling operator.
        if(mTempList!=null&&mTempList.size>0){
            for(bean in mTempList){
                if (bean.account == UserInfoManager.userId.toString()){
                    // operator receives the parsed bean; nothing it changes is written back to
                    // storage here.
                    operator.invoke(bean)
                    return true
                }
            }
        }
        return false
    }
}
