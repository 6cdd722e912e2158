// Stand-in for the Tencent COS SDK (not served): upload of one local file as bucket/cosPath.
package com.tencent.cos.xml.model.object;

public class PutObjectRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
