/*
 * Hosts a GuildDetailsFragment in the activity_root layout with no toolbar. The fragment is set to
 * hide its chat button and show its back icon, and that back icon finishes this activity.
 */
package com.galmeto.module.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.module.R;

public class GuildDetailsActivity extends SimpleBaseActivity {
    @Override
    protected int requestLayoutId() {
        return R.layout.activity_root;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        GuildDetailsFragment fragment=new GuildDetailsFragment();
        // Both setters run before the fragment has a view, so they only store the flags. The
        // fragment's initView applies them once its views exist.
        fragment.setChatVisible(false);
        fragment.setBackVisible(true);
        ft.replace(R.id.flRoot,fragment);
        ft.commit();


    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }
}
