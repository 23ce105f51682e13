package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptor {

    /**
     * DES (ECB, PKCS5 padding) of the UTF-8 text under PushPaths.pushServerSecret, whose bytes are
     * padded with zeros to the 8-byte key; Base64 without line breaks.
     */
    public static String encryptToBase64(String text) throws Exception {
        byte[] key = new byte[8];
        byte[] secret = PushPaths.pushServerSecret.getBytes("UTF-8");
        System.arraycopy(secret, 0, key, 0, Math.min(secret.length, key.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
