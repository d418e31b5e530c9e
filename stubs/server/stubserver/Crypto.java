// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts texts the way the app's enc/Encryptor decrypts them: AES/CBC/NoPadding with key
 * MD5(KEY), IV 0..15, plaintext [n][utf-8 bytes][n zero bytes] padded to a multiple of 16, Base64
 * without line breaks.
 */
public class Crypto {
    /** The literal DialogHelper passes to new Encryptor(..). */
    static final String KEY = "YOUR_16_CHAR_KEY";
    private static final byte[] IV = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    public static String enc(String plain) {
        if (plain == null)
            return null;
        try {
            byte[] text = plain.getBytes(StandardCharsets.UTF_8);
            int n = (16 - (text.length + 1) % 16) % 16;
            byte[] msg = new byte[1 + text.length + n];
            msg[0] = (byte) n;
            System.arraycopy(text, 0, msg, 1, text.length);
            byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(c.doFinal(msg));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
