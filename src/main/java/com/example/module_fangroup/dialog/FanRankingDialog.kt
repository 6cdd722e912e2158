/*
 * Bottom-anchored dialog with no window animation. It pages between two fan-ranking lists for one
 * uid and shows a tab strip bound to the same ViewPager. A close icon and a back icon both dismiss
 * it.
 */
package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.RankTabAdapter
import com.example.module_fangroup.fragment.FansRankFragment
import com.quararen.module_tab.customTabv.CustomTabLayout
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Both rank pages are built on first use from the uid kept in the arguments, so the uid cannot
 * change after the dialog is created, and a dialog recreated by the system gets it back.
 */
class FanRankingDialog():BaseDialogFragment(){

    /**
     * Passes the uid through the arguments Bundle rather than a field. A dialog created with the
     * no-argument constructor alone has no arguments, so the first access to fragments would throw
     * from requireArguments().
     */
    constructor(uid:Int) : this() {
        arguments = Bundle().apply { putInt("uid", uid) }
    }

    /**
     * The size of this list sets the pager's page count, so it must stay equal to the number of
     * fragments, two here. Adding a title without a fragment would make getItem index past the
     * end.
     */
    var titles = arrayListOf("本周", "总榜")
    // one page per tab: 0 = this week, 1 = overall
    val fragments: ArrayList<Fragment> by lazy { arrayListOf<Fragment>(
            FansRankFragment.newInstance(requireArguments().getInt("uid"), 0),
            FansRankFragment.newInstance(requireArguments().getInt("uid"), 1)
    ) }


    override fun getViewLayoutId() = R.layout.dialog_fanranking

    /**
     * The pager needs its adapter before setupTabs binds the tab layout to it, so this order is
     * required.
     */
    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)

        setupViewPager()
        setupTabs()
        setupListeners()
    }

    private fun setupViewPager() {
        val viewPager = view!!.findViewById<ViewPager>(R.id.rank_viewpager)
        // Pages live in this dialog's child fragment manager. getItem hands back the same lazily
        // built instances, not new ones.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return titles.size
            }
        }

    }


    private fun setupTabs() {
        // The tab adapter and the tab layout both get the same ViewPager, looked up again by id.
        // The final 0 is passed as the starting position.
        val tabs:CustomTabLayout = view!!.findViewById(R.id.tab_rank)
        tabs.setUpWithViewPager(RankTabAdapter(titles, view!!.findViewById<ViewPager>(R.id.rank_viewpager)), view!!.findViewById<ViewPager>(R.id.rank_viewpager), 0)
    }

    private fun setupListeners() {
        view!!.findViewById<ImageView>(R.id.img_noeffect).setOnClickListener {
            onNoEffectClick(it)
        }
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onNoEffectClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        dismiss()
    }
}
