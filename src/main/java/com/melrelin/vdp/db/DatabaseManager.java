/*
 * Creates one DatabaseHelper for the context and opens its writable database at once, which runs
 * onCreate to build the tables on first use; getDatabaseHelper hands out that helper.
 */
package com.melrelin.vdp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private DatabaseHelper helper = null;
    private SQLiteDatabase database;
    private Context context;

    public DatabaseManager(Context context) {
        setContext(context);
        helper = new DatabaseHelper(this, context);
        setDatabase(helper.getWritableDatabase());
    }

    public DatabaseHelper getDatabaseHelper() {
        return helper;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }


    public void setContext(Context context) {
        this.context = context;
    }

}
