package com.galmeto.base.encrypt;

import java.security.PublicKey;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
