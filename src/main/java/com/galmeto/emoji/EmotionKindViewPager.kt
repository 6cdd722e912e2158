/*
 * Hosts a tab strip above a ViewPager, and once setupPager runs it fills the pager with one
 * emoji-picker page per key of EmotionHelper's faceMap, with the tabs linked to the pager. Every
 * page writes into the one EditText passed to setupPager. Page count reads the map size on each
 * call, while titles are copied from the map keys once.
 */
package com.galmeto.emoji

import com.calrovel.world.R
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import kotlinx.android.synthetic.main.base_emotion_kind_viewpager.view.*

class EmotionKindViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    var selectedIndex = -1

    init {
        inflate(context, R.layout.base_emotion_kind_viewpager, this)
        orientation = VERTICAL
        selectedIndex = -1
    }


    // The views are looked up in the layout inflated in init. The EditText is stored before the
    // adapter is attached, so it is already set when the pager first asks for pages.
    fun setupPager(fm: FragmentManager, inputEt: EditText) {
        val pager = EmotionKindPager(fm)
        pager.setInputEditText(inputEt)
        vp_pager.adapter = pager
        sliding_tabs.setupWithViewPager(vp_pager)
    }


    class EmotionKindPager(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        private var inputEditText: EditText? = null

        /**
         * Titles are fixed in key order on first use, and position N maps to the Nth key, so count
         * and titles match only while faceMap keeps the same keys.
         */
        private val titleList by lazy {
            EmotionHelper.getInstance().faceMap.keys.toList()
        }

        fun setInputEditText(inputEt: EditText) {
            inputEditText = inputEt
        }

        override fun getCount(): Int {
            return EmotionHelper.getInstance().faceMap.size
        }

        /**
         * The tab title doubles as the emoji kind name for the picker, e.g. position 0 opens the
         * first faceMap key.
         */
        override fun getItem(position: Int): Fragment {
            //title表情名称
            val fragment = EmotionPickerFragment.newInstance(getPageTitle(position).toString())
            // This stays null if setInputEditText was never called.
            fragment.bindEditText(inputEditText)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }
    }

}
