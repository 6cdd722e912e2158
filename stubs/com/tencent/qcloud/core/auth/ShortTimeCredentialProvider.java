// Stand-in for the Tencent COS SDK (not served): fixed secret id/key valid for a number of seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final long expiresAtMs;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long durationSeconds) {
        this.secretId = secretId;
        this.expiresAtMs = System.currentTimeMillis() + durationSeconds * 1000;
    }

    @Override
    public String getSecretId() {
        return System.currentTimeMillis() < expiresAtMs ? secretId : null;
    }
}
