/*
 * Produces a Base64 RSA signature for a text. The Base64 PKCS#8 private key is decoded into a
 * PrivateKey, the UTF-8 bytes of the content are signed with SHA1WithRSA, and the resulting
 * signature bytes are Base64-encoded.
 */
package com.altavik.main.order.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA的加签类
 */
public class RsaSigner {

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String ALGORITHM_RSA = "RSA";

    /**
     * 生成加密签名的方法
     *
     * @param content
     * @param privateKey
     * @return
     */
    public static String sign(String content, String privateKey) {
        try {
            // Base64编码的PKCS#8格式私钥
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET_UTF8));

            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            // Any failure, such as a key that cannot be decoded or an unavailable algorithm, is
            // only printed, and the method falls through to return an empty string, so getting a
            // return value does not prove signing succeeded.
            e.printStackTrace();
        }

        return "";
    }

}
