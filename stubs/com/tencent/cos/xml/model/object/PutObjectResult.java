// Stand-in for the Tencent COS SDK (not served): result of an upload: the object's key and where it is.
package com.tencent.cos.xml.model.object;

public class PutObjectResult {
    public final String key;
    public final String accessUrl;

    public PutObjectResult(String key, String accessUrl) {
        this.key = key;
        this.accessUrl = accessUrl;
    }
}
