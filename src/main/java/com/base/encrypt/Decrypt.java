package com.base.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decrypt {

	private static final String KEY = "YOUR_AES_KEY_16B";//密钥必须是16,24,32位
	private static final String IV = "YOUR_AES_IV_16BY";//数据加密偏移量

	private void show(Object obj) {
		System.out.println(obj);
	}

	/**
	 * 加密
	 */
	public static String encryptData(String data) {
		String result = null;
		try {
			Cipher cl = Cipher.getInstance("AES/CBC/NoPadding");

			int blockSize = cl.getBlockSize();
			byte[] dataBytes = data.getBytes();
			int plaintextLength = dataBytes.length;
			if (plaintextLength % blockSize != 0) {
				plaintextLength += (blockSize - (plaintextLength % blockSize));
			}

			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
			SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

			cl.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			byte[] encrypted = cl.doFinal(plaintext);
			result = new String(Base64.encode(encrypted, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密
	 * 
	 * @param resultStr
	 * @return
	 */
	public static String decryptData(String resultStr) {
		String result = null;
		try {
			byte[] encrypted1 = Base64.decode(resultStr.getBytes(),
					Base64.DEFAULT);
			Cipher cl = Cipher.getInstance("AES/CBC/NoPadding");

			SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

			cl.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] original = cl.doFinal(encrypted1);

			result = new String(original).replaceAll("\u0000+$", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void main(String[] args) throws Exception {
		 String data = "12345678901";  
		 String enStr = encryptData(data);
		 System.out.println("加密:" + enStr);
		 String deStr = decryptData(enStr);
		 System.out.println("解密:" + deStr);
	}
}
