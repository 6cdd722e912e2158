package com.quararen.switchenv;

/**
 * 说明：运行环境
 */
public enum EnvType {
    /** 正式环境 */
    Release(1),
    /** 测试环境：使用固定的 host 配置，不再重试获取 */
    Test(2);

    private final int envType;

    EnvType(int envType) {
        this.envType = envType;
    }

    public int getEnvType() {
        return envType;
    }
}
