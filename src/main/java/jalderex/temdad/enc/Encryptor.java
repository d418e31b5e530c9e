/*
 * Decrypts Base64 text through ECI, using the stored password and a fixed 16-byte IV. It then
 * strips the framing from the plaintext with deNormalize and builds a String from the rest using
 * the platform default charset.
 */
package jalderex.temdad.enc;

import android.util.Base64;

public class Encryptor {

    private String _password;
    private byte[] iv = new byte[] { 0x0, 0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8, 0x9, 0xa, 0xb, 0xc, 0xd, 0xe, 0xf };

    public Encryptor(String password) {
        _password = password;
    }
    public String decrypt(String enc) {
        byte[] en = Base64.decode(enc,Base64.NO_WRAP);
        en = ECI.decrypt(en, _password.getBytes(), iv);
        return new String(deNormalize(en));
    }
    private byte[] deNormalize(byte[] income) {
        byte[] help;

        // The first byte counts the filler bytes at the end. For example, with 16 bytes and a
        // first byte of 3, the result is the 12 bytes at indexes 1 to 12.
        int inserted = income[0];

        if (inserted == 0) {
            help = new byte[income.length - 1];
            System.arraycopy(income, 1, help, 0, income.length - 1);
        }
        else {
            help = new byte[income.length - 1 - inserted];
            System.arraycopy(income, 1, help, 0, income.length - inserted - 1);
        }

        return (help);
    }

}
