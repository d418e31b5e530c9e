/*
 * SQLite helper that keeps one table of rows, each holding a byte array and six text values (four
 * choices, an answer and a level). The table is created from QUERY the first time the database is
 * opened. addinfo writes one row and getinfos reads all rows back, and each call opens the
 * database itself.
 */
package jalderex.temdad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseMusic extends SQLiteOpenHelper {

    Context context;
    private final static String DB_NAME = "DB_EMDAD";
    private final static int DB_VERSION = 1;
    private final static String TBL_NAME = "note";

    private final static String COL_QUASTION = "quastion";
    private final static String COL_CHOICE1 = "choice1";
    private final static String COL_CHOICE2 = "choice2";
    private final static String COL_CHOICE3 = "choice3";
    private final static String COL_CHOICE4 = "choice4";
    private final static String COL_ANSWER = "answer";
    private final static String COL_LEVEL = "level";


    /**
     * IF NOT EXISTS keeps table creation from failing when the table already exists. SQLite
     * accepts the type name data for the first column, so the byte array from addinfo is stored as
     * given.
     */
    private final static String QUERY = "CREATE TABLE IF NOT EXISTS " + TBL_NAME + " ("
            + " " + COL_QUASTION + " data "
            + " , " + COL_CHOICE1 + " TEXT"
            + " , " + COL_CHOICE2 + " TEXT"
            + " ," + COL_CHOICE3 + " TEXT"
            + " ," + COL_CHOICE4 + " TEXT"
            + " ," + COL_ANSWER + " TEXT"
            + " ," + COL_LEVEL + " TEXT " + " ) ;";

    public DatabaseMusic(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(QUERY);
    }

    /**
     * DB_VERSION is 1, so this runs only if that constant is raised, and since it is empty an
     * existing table keeps its old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addinfo(byte[] quastion, String choice1, String choice2, String choice3, String choice4, String answer, String level) {
        ContentValues values = new ContentValues();
        values.put(COL_QUASTION, quastion);
        values.put(COL_CHOICE1, choice1);
        values.put(COL_CHOICE2, choice2);
        values.put(COL_CHOICE3, choice3);
        values.put(COL_CHOICE4, choice4);
        values.put(COL_ANSWER, answer);
        values.put(COL_LEVEL, level);
        SQLiteDatabase database = this.getWritableDatabase();
        database.insert(TBL_NAME, null, values);
    }


    /**
     * Rows come back in no set order because the query has no ORDER BY, and the caller owns the
     * returned Cursor and must close it.
     */
    public Cursor getinfos() {
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery("SELECT * FROM " + TBL_NAME, null);
    }


}
