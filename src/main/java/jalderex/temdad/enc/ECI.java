/*
 * Runs AES in CBC mode with no padding, in either direction, behind two thin wrappers. The key is
 * the MD5 digest of the password bytes, which is 16 bytes and so selects AES-128. Any exception,
 * such as a message whose length is not a multiple of 16, makes both methods return null.
 */
package jalderex.temdad.enc;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class ECI {

    public static byte[] encrypt(byte[] message, byte[] password, byte[] IV) {
        return encryptDecrypt(message, password, IV, true);
    }

    public static byte[] decrypt(byte[] message, byte[] password, byte[] IV) {
        return encryptDecrypt(message, password, IV, false);
    }

    private static byte[] encryptDecrypt(byte[] message, byte[] password, byte[] IV, boolean encrypt) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(password);

            IvParameterSpec ivSpec = new IvParameterSpec(IV);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES/CBC/NoPadding");

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, ivSpec);

            return cipher.doFinal(message);
        } catch (Throwable e) {
            return null;
        }
    }
}
