/*
 * Shows the user's own moments by hosting a MyDynamicFragment declared in its layout, with no
 * toolbar and no LiveData observers.
 */
package com.quararen.moment.dynamic.publish;

import android.os.Bundle;

import com.talbevia.live.publish.PublishViewModel;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.MyDynamicFragment;
import com.galmeto.base.BaseActivity;

/**
 * 我的动态
 */
public class MyMomentActivity extends BaseActivity<PublishViewModel> {
    MyDynamicFragment momentFragment;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_my_moment;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Looks up the fragment placed under myMoment in the layout; the cast throws if a
        // different fragment type sits there.
        momentFragment = (MyDynamicFragment) getSupportFragmentManager().findFragmentById(R.id.myMoment);
    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }
}
