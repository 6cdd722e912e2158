package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.view.View
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.live.R

class SendOverMainFragment: SimpleBaseFragment() {

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_main
    }

    override fun initView(rootView: View) {
        // The list is the root of the container and is not added to the back stack; only details are.
        childFragmentManager.beginTransaction()
                .replace(R.id.fl_root, SendOverMailListFragment().apply {
                    skipDetailFragment = { mailId, mailStatus, sendType ->
                        this@SendOverMainFragment.childFragmentManager.beginTransaction().add(R.id.fl_root, MailDetailFragment.newInstance(mailId, mailStatus, sendType).apply {
                            backCallback = {
                                this@SendOverMainFragment.childFragmentManager.popBackStack()
                            }
                        }).addToBackStack(null).commit()
                    }
                })
                .commit()
    }

    override fun initData(argments: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onBackPressed(): Boolean {
        // Returning true after popping reports the back press as consumed to the caller.
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            super.onBackPressed()
        }
    }

}
