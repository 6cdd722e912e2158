/*
 * Fills the flGuildRoot container with either the guild list or the guild details fragment, and
 * swaps between them. setViewData chooses one by user type, and switchToDetails and
 * switchToOrganize replace the current child only when the container holds the other kind. Each
 * transaction uses the fragment manager this fragment belongs to and is committed with
 * commitAllowingStateLoss, so a commit after state saving does not throw but may be lost.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.example.basebean.UserType
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.module.R
import com.galmeto.module.detail.GuildDetailsFragment

class RootFragment : BaseFragment<ApplyGuildViewModel>() {
    override fun observeLiveData() {

    }
    /**
     * Each field holds the last fragment of its type created here; setViewData sets only one of
     * them, so reading the other before a switch throws.
     */
    lateinit var guildDetailsFragment:GuildDetailsFragment
    lateinit var organizeFragment:OrganizeFragment
    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_root
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Only users at the Normal level get the guild list; every other user type gets the
        // details screen.
        if (GuildInfoManager.getUserType() == UserType.Normal.level) {
            val transaction = requireFragmentManager().beginTransaction()
            organizeFragment = OrganizeFragment()
            transaction.replace(R.id.flGuildRoot, organizeFragment)
            transaction.commitAllowingStateLoss()
        }else{
            val transaction = requireFragmentManager().beginTransaction()
            guildDetailsFragment = GuildDetailsFragment()
            transaction.replace(R.id.flGuildRoot, guildDetailsFragment)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initView(rootView: View?) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun switchToDetails(){
        val transaction = requireFragmentManager().beginTransaction()
        val fragment: Fragment? = requireFragmentManager().findFragmentById(R.id.flGuildRoot)
            // Replacement happens only when some fragment occupies the container and it is not
            // already a details fragment; an empty container falls into the else branch and
            // nothing is committed.
            if(fragment!=null&&fragment !is GuildDetailsFragment) {
                guildDetailsFragment = GuildDetailsFragment()
                transaction.replace(R.id.flGuildRoot, guildDetailsFragment)
                transaction.commitAllowingStateLoss()
                LogUtil.debug("当前不是 GuildDetailsFragment")
            }else{
               LogUtil.debug("当前是 GuildDetailsFragment")
            }
    }

    fun switchToOrganize(){
        val transaction = requireFragmentManager().beginTransaction()
        val fragment: Fragment? = requireFragmentManager().findFragmentById(R.id.flGuildRoot)
        // Mirrors switchToDetails: an empty container, or one already holding an OrganizeFragment,
        // leaves the container unchanged.
        if(fragment!=null&&fragment !is OrganizeFragment) {
            organizeFragment = OrganizeFragment()
            transaction.replace(R.id.flGuildRoot, organizeFragment)
            transaction.commitAllowingStateLoss()
            LogUtil.debug("当前不是1 organizeFragment")
        }else{
            LogUtil.debug("当前是1 organizeFragment")
        }
    }
}
