package com.quararen.switchenv;

import com.quararen.ut.SpUtil;

/**
 * 说明：当前运行环境，保存在 SharedPreferences（switch_env / env_type），默认正式环境
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    private SwitchEnvHelper() {
    }

    public static SwitchEnvHelper getInstance() {
        return INSTANCE;
    }

    public EnvType getCurrentEnv() {
        int type = SpUtil.getInstance("switch_env").getInt("env_type", EnvType.Release.getEnvType());
        for (EnvType env : EnvType.values()) {
            if (env.getEnvType() == type) {
                return env;
            }
        }
        return EnvType.Release;
    }
}
