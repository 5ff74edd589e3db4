package com.base.encrypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the Wi-Fi portal's login fields: AES (ECB, PKCS5 padding) under the MD5 digest of
 * the shared key.
 */
public class SignatureUtil {
	public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES"));
		return cipher.doFinal(data);
	}
}
