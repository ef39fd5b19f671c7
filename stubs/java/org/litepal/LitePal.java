// Stand-in for LitePal 1.x's LitePal: initialize(Context) from the Application opens the app's
// SQLite database ("drink.db"), where crud.DataSupport keeps one table per model class, created
// when the class is first used.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static Set<String> createdTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        // The name and version are fixed here, where LitePal reads them and the mapped classes
        // from assets/litepal.xml.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "drink.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database with the table for tableName, created from its column definitions when it
     * does not exist yet.
     */
    public static synchronized SQLiteDatabase getDatabase(String tableName, String columnDefinitions) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(tableName)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + columnDefinitions + ")");
            createdTables.add(tableName);
        }
        return db;
    }
}
