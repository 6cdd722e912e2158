/*
 * Shows a swipeable full-screen image pager with a close button and a "current/total" counter.
 * setViewData first has ARouter inject imgList and startPosition from the launching intent. It
 * then builds the page adapter over that list and jumps to startPosition. A page-change listener
 * keeps the counter in step. Each page is a PhotoWrapFragment made from one list entry.
 */
package com.galmeto.imglist.photo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.ImgWatchAble
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.imglist.R
import kotlinx.android.synthetic.main.activity_photo_watch.*

class PhotoWatchActivity : SimpleBaseActivity() {
    @JvmField
    var startPosition: Int = 0

    @JvmField
    var imgList: ArrayList<ImgWatchAble>? = ArrayList()

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_watch
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Injection must run before this line because the adapter keeps the list it is given; the
        // force-unwrap throws if no img_lists extra was supplied and imgList stayed null.
        val adapter = MyFragmentAdapter(imgList!!, supportFragmentManager)
        vp_pager.adapter = adapter
        vp_pager.currentItem = startPosition
        ivClose.setOnClickListener {
            onBackPressed()
        }
        // The counter is 1-based: startPosition 2 with 5 images shows 3/5. The listener is added
        // only after currentItem is set, so it never reports the starting page and the label is
        // set here by hand.
        tvIndex.text = "${startPosition + 1}/${imgList!!.size}"
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                tvIndex.text = "${position + 1}/${imgList!!.size}"
            }

        })
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    // getItem is called only for a page whose fragment the FragmentManager does not already hold.
    inner class MyFragmentAdapter(val images: ArrayList<ImgWatchAble>, fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return PhotoWrapFragment.newInstance(images.get(position))
        }

        override fun getCount(): Int {
            return images.size
        }
    }
}
