// Stand-in for the Tencent COS SDK (not served). There is no COS bucket here: putObject copies the file
// into a local folder, <system property "cos.dir" or cacheDir/cos>/<region>/<bucket>/<key>, and reports
// the key and the copy's file URL.
package com.tencent.cos.xml;

import android.content.Context;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosXmlSimpleService {
    private static final int ERR_INVALID_ARGUMENT = 10000, ERR_IO = 10002;
    private final File root;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentials;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentials) {
        String dir = System.getProperty("cos.dir");
        this.root = dir != null ? new File(dir) : new File(context.getCacheDir(), "cos");
        this.config = config;
        this.credentials = credentials;
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        if (request.bucket == null || request.cosPath == null || request.srcPath == null) {
            throw new CosXmlClientException(ERR_INVALID_ARGUMENT, "bucket, cosPath and srcPath are required");
        }
        if (credentials == null || credentials.getSecretId() == null) {
            throw new CosXmlServiceException("AccessDenied", "credentials missing or expired");
        }
        File src = new File(request.srcPath);
        if (!src.isFile()) throw new CosXmlClientException(ERR_INVALID_ARGUMENT, "no such file: " + request.srcPath);
        String key = request.cosPath.startsWith("/") ? request.cosPath.substring(1) : request.cosPath;
        File dest = new File(new File(new File(root, String.valueOf(config.getRegion())), request.bucket), key);
        try {
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException(ERR_IO, e.getMessage());
        }
        return new PutObjectResult(key, dest.toURI().toString());
    }
}
