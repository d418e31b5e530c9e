/*
 * Writes two rows through one DatabaseMusic helper, closes it, then reads them through a second
 * helper on the same application context. The check therefore goes through the stored database and
 * not through an open connection.
 */
package jalderex.temdad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import jalderex.temdad.database.DatabaseMusic;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store keeps the rows it is given, read back by a new helper on the same file. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMusicTest {

    @Test
    public void addedRowsReadBack() {
        byte[] question = "کدام گزینه؟".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        DatabaseMusic db = new DatabaseMusic(RuntimeEnvironment.getApplication());
        // The values go in the order the cursor columns are read below: a blob, four strings, then
        // the values at columns 5 and 6.
        db.addinfo(question, "الف", "ب", "ج", "د", "2", "3");
        db.addinfo(new byte[]{0, 1, 2}, "a", "b", "c", "d", "4", "1");
        db.close();
        try (Cursor c = new DatabaseMusic(RuntimeEnvironment.getApplication()).getinfos()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertArrayEquals(question, c.getBlob(c.getColumnIndexOrThrow("quastion")));
            // Columns 1 to 4 and 6 are read by index and column 5 by name, so this also pins the
            // table's column order.
            assertEquals("[الف, ب, ج, د, 2, 3]", Arrays.toString(new String[]{c.getString(1), c.getString(2),
                    c.getString(3), c.getString(4), c.getString(c.getColumnIndexOrThrow("answer")), c.getString(6)}));
            c.moveToNext();
            // Bytes that are not text, 0, 1 and 2, must come back unchanged, and the second row
            // must follow the first in insertion order.
            assertArrayEquals(new byte[]{0, 1, 2}, c.getBlob(0));
            assertEquals("1", c.getString(6));
        }
    }
}
