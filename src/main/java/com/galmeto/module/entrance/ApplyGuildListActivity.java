/*
 * Shows the organize fragment placed in this activity's layout with its apply control hidden and
 * its back control shown, and turns the base toolbar off. setViewData runs setupFragment, which
 * injects route extras and then configures the fragment. No live data is observed.
 */
package com.galmeto.module.entrance;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseActivity;
import com.galmeto.module.R;

public class ApplyGuildListActivity extends BaseActivity<ApplyGuildViewModel> {

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_apply_guild_list;
    }

    void setupFragment(){
        ARouter.getInstance().inject(this);
        OrganizeFragment organizeFragment = (OrganizeFragment)getSupportFragmentManager().findFragmentById(R.id.fmOrganize);
        organizeFragment.setShowApply(false);
        organizeFragment.setBackVisible(true);
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        setupFragment();
    }

    @Override
    protected void observeLiveData() {

    }

}
