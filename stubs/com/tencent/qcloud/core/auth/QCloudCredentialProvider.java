// Stand-in for the Tencent COS SDK (not served): supplies the credentials of requests.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    /** Secret id of the credentials, or null when they have expired. */
    String getSecretId();
}
