/*
 * Symmetric cipher helpers built on javax.crypto and Android's Base64. They cover Triple DES
 * (desede) in ECB or CBC mode with PKCS7 padding, single DES, and Base64 wrappers that use the
 * DEFAULT flag. The string-level methods turn text into bytes, call a byte-level cipher method and
 * Base64-encode the result. The matching decrypt methods Base64-decode first and build a String
 * from the plaintext. Each call builds a fresh key and Cipher, so calls share no state, and
 * checked crypto exceptions go straight to the caller.
 */
package com.nornetia.gameplus.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密
 */
public final class DESUtil {

	public static void testDes3() {
	}

	
	//注意密匙长度为24位
	public static String Des3(String str) 
					throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, 
					InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty input returns null and encrypts nothing.
		if( str==null || str.length()<1 )		return null;
        // This method encrypts the UTF-8 bytes, while des3encrypt uses the platform default
        // charset, so the two can give different output for non-ASCII text.
        byte[] b = des3EncodeECB("".getBytes(), str.getBytes("utf-8"));
		return Base64.encodeToString(b, Base64.DEFAULT);
	}	

    // 密匙长度为24的话，加密方法就是desede。

    public static byte[] des3EncodeECB(byte[] key, byte[] data) 
    				throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    				BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException when fewer
        // are given; any extra bytes are ignored.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(dks);
	    // ECB encrypts each 8-byte block on its own. The output is the input rounded up to the
	    // next multiple of 8, with a full padding block added when the input is already a
	    // multiple; so 5 bytes give 8 and 16 give 24.
	    Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        byte[] bOut = cipher.doFinal(data);
        return bOut;
    }

    /**
     * This reverses des3EncodeECB. It needs the same 24 key bytes and data whose length is a
     * multiple of 8; otherwise doFinal throws IllegalBlockSizeException or BadPaddingException.
     */
    public static byte[] des3DecodeECB(byte[] key, byte[] data) 
    				throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    				BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        byte[] bOut = cipher.doFinal(data);
        return bOut;
    }

    /**
     * CBC chains each block to the one before it. init rejects an IV that is not 8 bytes, and
     * des3DecodeCBC needs the same key and IV to recover the data.
     */
    public static byte[] des3EncodeCBC(byte[] key, byte[] keyiv, byte[] data) 
    				throws InvalidAlgorithmParameterException, InvalidKeyException, 
    				NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, 
    				IllegalBlockSizeException, NoSuchPaddingException {
    	
    	DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");
		IvParameterSpec iv = new IvParameterSpec(keyiv);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, iv);
		byte[] bOut = cipher.doFinal(data);
		return bOut;
    }

    /**
     * This decrypts only data made by des3EncodeCBC with the same key and the same 8-byte IV.
     */
    public static byte[] des3DecodeCBC(byte[] key, byte[] keyiv, byte[] data)
    				throws InvalidAlgorithmParameterException, InvalidKeyException, 
    				NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, 
    				IllegalBlockSizeException, NoSuchPaddingException {
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS7Padding");
        IvParameterSpec iv = new IvParameterSpec(keyiv);
        cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
        byte[] bOut = cipher.doFinal(data);
        return bOut;
    }


    /**
     * 以base64 string的方式解码
     * 
     * @param source
     *            要解码的串
     * @return 解码后的byte[]
     */
    public static byte[] base64Decode(String source) {
        // A null input returns null without calling the decoder.
        if (source == null)
            return null;

        return Base64.decode(source, Base64.DEFAULT);
    }

    /**
     * 以base64 string的方式编码
     * 
     * @param source
     *            要编码的数据
     * @return 编码后的串
     */
    public static String base64Encode(byte[] source) {
        if (source == null)
            return null;
        

        // The DEFAULT flag wraps the output at 76 characters and ends it with a newline, so long
        // results span several lines.
        return Base64.encodeToString(source, Base64.DEFAULT);
    }

    static public String encrypt(String string, String key) 
    				throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    				BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The platform default charset is used for the plaintext here and for the key inside
        // desEncrypt.
        return base64Encode(desEncrypt(string.getBytes(), key));
    }

    static public String decrypt(String string, String key) 
    				throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    				BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The plaintext is decoded with the default charset, so a round trip through encrypt only
        // works when both sides use the same charset.
        return new String(desDecrypt(base64Decode(string), key));
    }

    /**
     * DESKeySpec takes only the first 8 key bytes and throws InvalidKeyException when fewer are
     * given, so a 10-character ASCII key uses just its first 8 characters. ECB needs no IV, so the
     * same key and input always give the same ciphertext.
     */
    static public byte[] desEncrypt(byte[] source, String key) 
    					throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    					BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(key.getBytes());

        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // 将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // 正式执行加密操作
        return cipher.doFinal(source);
    }

    /**
     * "DES" with no mode relies on the provider's default mode and padding, which must match
     * desEncrypt's DES/ECB/PKCS5Padding for a round trip to succeed.
     */
    static public byte[] desDecrypt(byte[] source, String key) 
    					throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
    					BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(key.getBytes());

        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // 将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 正式执行解密操作
        return cipher.doFinal(source);
    }
    
	/**
	 * The key bytes in the default charset go to DESedeKeySpec, so mkey must encode to at least 24
	 * bytes, for example 24 ASCII characters.
	 */
	public static String des3encrypt(String str, String mkey) 
					throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
					BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] baSource = str.getBytes();
		byte[] baKey = mkey.getBytes();
		return base64Encode(des3EncodeECB(baKey, baSource));
	}

	/**
	 * This reverses des3encrypt; it needs the same key string and the Base64 text that des3encrypt
	 * produced.
	 */
	public static String des3decrypt(String str, String mkey) 
					throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
					BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] baSource = base64Decode(str);
		byte[] baKey = mkey.getBytes();
		return new String(des3DecodeECB(baKey, baSource));
	}
}
