/*
 * Encrypts strings with an RSA public key taken from a Base64 X.509 certificate.
 * publicKeyFromCertificate decodes and parses the certificate and returns its key, or null on any
 * failure; encrypt takes such a key, encrypts the UTF-8 bytes with PKCS#1 v1.5 padding and returns
 * the result as one Base64 line.
 */
package com.lordenor.jcw.activity.util;

import android.util.Base64;

import com.lordenor.jcw.logging.AppLog;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    /**
     * TAG String for RsaUtil Class.
     */
    public static final String TAG = "ShopApp:" + RsaUtil.class.getSimpleName();

    /**
     * One doFinal call means the input must fit one RSA block, key size in bytes minus 11 with
     * PKCS#1 padding, e.g. 245 bytes for a 2048-bit key; longer input throws
     * IllegalBlockSizeException.
     */
    public static String encrypt(final String data, final PublicKey certificate) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, certificate);
        // NO_WRAP keeps the output free of line breaks so it can be sent as a single value.
        String returnStr = Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        AppLog.debug(TAG, "RSAEncryption" + returnStr);
        return returnStr;
    }

    /**
     * Reads the public key of a Base64 encoded X.509 certificate.
     * 
     * @param Base64EncodedCert
     *            the Base64 encoded certificate
     * @return the public key, or null if the certificate can't be read
     */
    public static PublicKey publicKeyFromCertificate(final String Base64EncodedCert) {
        // Any decoding, parsing or cast failure is printed and ends in a null return, so callers
        // must check for null.
        try {
            // decode the base64 encoded certificate

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            byte[] encodeCert = Base64.decode(Base64EncodedCert, Base64.DEFAULT);
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(encodeCert);
            final X509Certificate certificate = (X509Certificate) cf.generateCertificate(inputStream);
            return certificate.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
