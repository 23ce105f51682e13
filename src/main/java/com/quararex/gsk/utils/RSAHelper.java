/*
 * Encrypts and decrypts short text with RSA, using Base64-encoded keys and returning the
 * ciphertext as Base64. encrypt pairs with decrypt: text goes to UTF-8 bytes, then RSA with PKCS#1
 * v1.5 padding, then Base64, and decrypt undoes these steps in reverse order. Every call builds
 * its own Cipher and KeyFactory, so no state is shared and calls need no order.
 */
package com.quararex.gsk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAHelper {

	public static String encrypt(String publickey, String content)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// PKCS#1 padding caps the input at the key size in bytes minus 11; for a 2048-bit key that
		// is 256 - 11 = 245 UTF-8 bytes, and longer content makes doFinal throw
		// IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		byte[] contentBytes = content.getBytes("UTF-8");
		cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publickey));
		// Base64.DEFAULT adds line breaks to the output, and decode with DEFAULT accepts them, so
		// this string can go straight back into decrypt.
		String crypt = Base64.encodeToString(cipher.doFinal(contentBytes), Base64.DEFAULT);
		return crypt;
	}

	public static String decrypt(String privatekey, String content)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  
		byte[] encryptedBytes = Base64.decode(content, Base64.DEFAULT);
		cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privatekey));
		String crypt = new String(cipher.doFinal(encryptedBytes), "utf-8");
		return crypt;
	}

	private static PrivateKey getPrivateKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keybyte = Base64.decode(key, Base64.DEFAULT);
		// The key must be Base64 of a DER-encoded PKCS#8 private key, otherwise generatePrivate
		// throws InvalidKeySpecException.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keybyte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	private static PublicKey getPublicKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keybyte = Base64.decode(key, Base64.DEFAULT);
		// The key must be Base64 of a DER-encoded X.509 SubjectPublicKeyInfo, the usual public key
		// export format.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keybyte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

}
