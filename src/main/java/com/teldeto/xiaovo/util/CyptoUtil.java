/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding, writes the ciphertext as uppercase hex
 * and decodes it back. Both directions build the key from the key string's bytes and use the same
 * fixed IV, so decrypt recovers only text encrypted with the same key. Neither method throws. On
 * any failure each returns its input unchanged, so a result may be the unconverted input.
 */
package com.teldeto.xiaovo.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CyptoUtil {
	
	//加密，失败时返回原文
	public static String encrypt(String key, String message) {
		if (message == null)
			return null;
		try {
			// DESKeySpec reads the first 8 bytes, so a key shorter than 8 bytes fails and the
			// message comes back unchanged. getBytes uses the platform default charset here and
			// for the message.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(keySpec);

			// using DES in CBC mode
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			AlgorithmParameterSpec paramSpec = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);

			// create a binary representation data
			byte[] cipherText = cipher.doFinal(message.getBytes());
			return bytesToHex(cipherText);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}

	// 解密，失败时返回传入的密文
	public static String decrypt(String key, String cipherHexText) {
		if (cipherHexText == null)
			return null;
		try {
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			AlgorithmParameterSpec paramSpec = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);

			// create a binary representation data
			byte[] cipherText = cipher.doFinal(hexToBytes(cipherHexText
					.getBytes()));
			return new String(cipherText);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherHexText;
	}
	
	//16进制字符转换成字节数组
	private static byte[] hexToBytes(byte[] hex)  
    {  
        if (hex.length % 2 != 0)  
            throw new IllegalArgumentException();  
          
        byte[] rawBytes = new byte[hex.length / 2];  
        // Two characters make one byte, in either letter case; "0A1F" gives {0x0A, 0x1F}.
        for (int i = 0; i < hex.length; i += 2)  
        { 
            String code=new String(hex, i, 2);
            rawBytes[i / 2] =(byte) Integer.parseInt(code, 16);  
        }  
          
        return rawBytes;  
          
          
    }
	  
    
//  字节到16进制字符串的转换，每个字节为2位16进制
    private static String bytesToHex(byte[] bytes) {
	StringBuilder sb = new StringBuilder();

	for (int i = 0; bytes != null && i < bytes.length; i++) {
		String hex = Integer.toHexString(bytes[i] & 0xFF);
		// Pads single digits so every byte takes two characters: 5 gives "05", and -1 (0xFF) gives
		// "FF" after upper-casing.
		if (hex.length() == 1) {
			sb.append('0');
		}
		sb.append(hex);
	}

	return sb.toString().toUpperCase();
    }
   
}
