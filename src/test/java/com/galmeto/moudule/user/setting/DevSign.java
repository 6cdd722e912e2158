package com.galmeto.moudule.user.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.robolectric.RuntimeEnvironment;

/** TEMPORARY (area A development while MainActivity's tabs crash): login without starting Main. */
public final class DevSign {
    public static Activity signIn(String phone) {
        AppRun.backend();
        com.quararen.ut.SpUtil.getInstance("protocolConfig").put("isReadProtocol", true);
        AppRun.launch();
        Activity login = AppRun.reach(com.galmeto.biz.login.LoginActivity.class, 15000);
        login.findViewById(com.galmeto.biz.login.R.id.btnPhoneLogin).performClick();
        Activity phoneScreen = AppRun.reach(com.galmeto.biz.login.LoginByPhoneActivity.class, 5000);
        ((android.widget.EditText) phoneScreen.findViewById(com.galmeto.biz.login.R.id.etUserId)).setText(phone);
        ((android.widget.EditText) phoneScreen.findViewById(com.galmeto.biz.login.R.id.etPassWord)).setText("pass1234");
        phoneScreen.findViewById(com.galmeto.biz.login.R.id.btn_login).performClick();
        AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("MainActivity");
        }, 15000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final boolean[] done = new boolean[1];
        ReposityManager.getInstance().getReposity(UserReposity.class).getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(res -> { UserInfoManager.INSTANCE.updateUserInfo(res); done[0] = true; }, Throwable::printStackTrace);
        AppRun.waitFor(() -> done[0], 5000);
        return phoneScreen;
    }
}
