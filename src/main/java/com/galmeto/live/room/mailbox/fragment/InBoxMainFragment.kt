/*
 * Hosts the inbox list in the fl_root container and stacks mail detail fragments above it. A tap
 * on a list row adds a MailDetailFragment to the child back stack. When the detail calls its
 * backCallback, the list reloads and the detail is popped. Back presses pop those details before
 * deferring to the superclass.
 */
package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.view.View
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.live.R

class InBoxMainFragment : SimpleBaseFragment() {
    /**
     * Lazy, so one list fragment instance is kept for this fragment's lifetime and reused each
     * time initView replaces the container.
     */
    private val inBoxListFragment: InBoxListFragment by lazy {
        InBoxListFragment().apply {
            skipDetailFragment = {mailId,isOpen,type ->
                val transaction = this@InBoxMainFragment.childFragmentManager.beginTransaction()
                val detailFragment = MailDetailFragment.newInstance(mailId,isOpen,type)
                detailFragment.backCallback = {
                    this@InBoxMainFragment.refreshList()
                    this@InBoxMainFragment.childFragmentManager.popBackStack()
                }
                transaction.add(R.id.fl_root, detailFragment)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    override fun requestLayoutId(): Int =R.layout.fragment_mail_inbox_main

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * The list is the root of the container and is not added to the back stack; only details are.
     */
    override fun initView(rootView: View?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_root, inBoxListFragment)
            .commit()
    }

    override fun initData(argments: Bundle?) {

    }

    private fun refreshList() {
        inBoxListFragment.refreshList()
    }

    /**
     * Returns true after popping a child entry; super is used only when the child stack is empty.
     */
    override fun onBackPressed(): Boolean {
        // 如果栈内还有fragment，先退出fragment
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            super.onBackPressed() // 如果没有fragment，则执行activity的返回逻辑
        }
    }
    /**
     * Works the same as the cache in InBoxListFragment: only found views are stored, and
     * onDestroyView empties it.
     */
    var viewCache: MutableMap<kotlin.Int, View?> = mutableMapOf()


    fun findViewCached(id: kotlin.Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()
                ?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    fun clearViewCache() {
        viewCache.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
