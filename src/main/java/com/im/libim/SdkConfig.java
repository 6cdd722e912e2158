/*
 * Supplies an app id and an environment number; DEFAULT answers zero for both when no
 * configuration is given.
 */
package com.im.libim;

public interface SdkConfig {
    int getAppId();
    int getEnvironment();
    SdkConfig DEFAULT = new SdkConfig() {

        @Override
        public int getAppId() {
            return 0;
        }

        @Override
        public int getEnvironment() {
            return 0;
        }
    };
}
