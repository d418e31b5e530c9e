package jalderex.temdad;

import static org.junit.Assert.assertEquals;

import jalderex.temdad.helper.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Crypto;

/**
 * Encryptor's unpadding (first byte = number of padding bytes at the end), through the app's
 * decrypt with texts the server stand-in encrypts.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {

    @Test
    public void paddingCountedByTheFirstByteIsDropped() {
        UiUtils u = UiUtils.getInstance(RuntimeEnvironment.getApplication());
        // Each text becomes 1 count byte + its UTF-8 bytes + padding, a multiple of 16. For
        // example, 16 chars give 1 + 16 + 15 = 32.
        String[] texts = {
                "",                                  // 15 padding bytes: one block of padding
                "fifteen chars!!",                   // 0 padding, one block
                "sixteen chars!!!",                  // 15 padding, two blocks
                "thirty-one characters, no pad!!",   // 0 padding, two blocks
                "\u0645\u0627\u062f\u0647 \u06f1\u06f2",  // multi-byte UTF-8, 2 padding
        };
        for (String t : texts)
            assertEquals(t, u.decrypt(Crypto.enc(t)));
    }
}
