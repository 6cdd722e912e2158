/*
 * Shows a dialog with daily, week and month ranking pages in a pager that the radio buttons
 * switch, plus one label with the total for whichever page is current. init reads the arguments
 * first, then builds the pages lazily with that sendId, attaches them to the pager and wires the
 * tab and page listeners. The label is updated on two paths: a page's onDataLoaded callback when
 * its data arrives, and onPageSelected when the user moves to a page that may already have loaded.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.widget.NoScrollViewPager
import com.galmeto.live.R

class SendGiftTopDialog : BaseDialogFragment() {
    /**
     * Read from the arguments in init, and it must be set before pages is first touched, because
     * the lazy block passes it into all three fragments.
     */
    private var sendId = ""
    private var sendTotal = ""

    // The week and month pages report their total to the label only while they are current
    private val pagesLazy = lazy {
        listOf(
            SendTopFragmemt.newInstance("daily", sendId).apply {
                // At build time the pager has no adapter yet, so getCurrentItem() is 0 and
                // the "daily" page always reports its total.
                if (this@SendGiftTopDialog.requireView().findViewById<NoScrollViewPager>(R.id.vpTop)
                        .getCurrentItem() == 0
                ) {
                    this.onDataLoaded = { total ->
                        this@SendGiftTopDialog.view?.findViewById<TextView>(R.id.tvSendTotal)?.setText("总送出：${total}")
                    }
                }
            },
            SendTopFragmemt.newInstance("week", sendId).apply {
                this.onDataLoaded = { total ->
                    if (this@SendGiftTopDialog.view?.findViewById<NoScrollViewPager>(R.id.vpTop)
                            ?.getCurrentItem() == 1
                    ) {
                        this@SendGiftTopDialog.view?.findViewById<TextView>(R.id.tvSendTotal)?.setText("总送出：${total}")
                    }
                }
            },
            SendTopFragmemt.newInstance("month", sendId).apply {
                this.onDataLoaded = { total ->
                    if (this@SendGiftTopDialog.view?.findViewById<NoScrollViewPager>(R.id.vpTop)
                            ?.getCurrentItem() == 2
                    ) {
                        this@SendGiftTopDialog.view?.findViewById<TextView>(R.id.tvSendTotal)?.setText("总送出：${total}")
                    }
                }
            })
    }
    /**
     * Delegates to pagesLazy, so the list and its fragments are built once, on first access, and
     * the same instances are reused by the adapter, the page listener and offscreenPageLimit.
     */
    private val pages by pagesLazy

    override fun getViewLayoutId() = R.layout.dialog_send_top

    override fun init() {
        // Runs before the pager setup below so that sendId already holds the argument value when
        // the pages are built; with no bundle both fields stay empty.
        arguments?.run {
            sendId = getString("sendId", "")
            sendTotal = getString("sendTotoal", "")
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
        requireView().findViewById<NoScrollViewPager>(R.id.vpTop)
            .setAdapter(CommonPagerAdapter(pages, childFragmentManager))
        requireView().findViewById<RadioGroup>(R.id.rgTop)
            .setOnCheckedChangeListener { group, checkedId ->
                onTabChecked(
                    group,
                    checkedId
                )
            }
        requireView().findViewById<NoScrollViewPager>(R.id.vpTop)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Switching pages shows the new page's stored total at once (its view model's
                // total, "0" until that page has loaded) instead of waiting for a reload.
                override fun onPageSelected(position: Int) {
                    view?.findViewById<TextView>(R.id.tvSendTotal)
                        ?.setText("总送出：${pages[position].sendType}")
                }

            })
        // A limit equal to the page count (3) keeps every page retained off-screen, so each keeps
        // its loaded total for onPageSelected.
        requireView().findViewById<NoScrollViewPager>(R.id.vpTop).offscreenPageLimit = pages.size
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Maps each radio button to a fixed pager index 0, 1 or 2, matching the order of pages; any
     * other id leaves the pager unchanged.
     */
    private fun onTabChecked(group: RadioGroup, checkId: Int) {
        if (checkId == R.id.rbDay) {
            requireView().findViewById<NoScrollViewPager>(R.id.vpTop).setCurrentItem(0)
        } else if (checkId == R.id.rbWeek) {
            requireView().findViewById<NoScrollViewPager>(R.id.vpTop).setCurrentItem(1)
        } else if (checkId == R.id.rbMonth) {
            requireView().findViewById<NoScrollViewPager>(R.id.vpTop).setCurrentItem(2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These argument keys must match the ones read in init, including the spelling
         * "sendTotoal".
         */
        fun newInstance(sendId: String, sendTotoal: String): SendGiftTopDialog {
            return SendGiftTopDialog().apply {
                this.arguments = Bundle().apply {
                    putString("sendId", sendId)
                    putString("sendTotoal", sendTotoal)
                }
            }
        }
    }
}
