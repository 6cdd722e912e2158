/*
 * Pages through a list of images full screen with no toolbar. Injection fills imgs and
 * startPosition from the launching intent, then an adapter creates one PhotoFragment per entry and
 * the pager opens at startPosition. The back icon defers to onBackPressed.
 */
package com.galmeto.imglist

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.ImgWatchWrap
import com.galmeto.base.SimpleBaseActivity

import kotlinx.android.synthetic.main.activity_photo_list.*

class PhotoListActivity : SimpleBaseActivity() {
    // As plain JVM fields, these can be assigned directly by the injector class.
    @JvmField
    var startPosition = 0

    @JvmField
    var imgs: java.util.ArrayList<ImgWatchWrap>? = java.util.ArrayList<ImgWatchWrap>()

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before the adapter is built, because it replaces imgs and startPosition
        // from the intent, and both are read just below.
        ARouter.getInstance().inject(this)
        val adapter = MyFragmentAdapter(imgs!!, supportFragmentManager)
        vp_pager.adapter = adapter
        // This is the "position" extra, or 0 when it is absent.
        vp_pager.currentItem = startPosition
        iv_back.setOnClickListener { onBackClick(it) }

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    inner class MyFragmentAdapter(
        val list: ArrayList<ImgWatchWrap>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(list[position])
        }

        override fun getCount(): Int {
            return list.size
        }
    }

}
