/*
 * Stores IssueForm records in SQLite, in two tables with identical columns, ContentTable and
 * ThumbTable, both created on first open. Callers choose the table by passing its name to each
 * method. toValues maps an item to named columns and fromCursor maps a row back by column
 * position, so both must follow the CREATE TABLE order. saveItem is an upsert built from
 * getItemById followed by update or insertItem. The read and delete methods close the database
 * they used, and the next getWritableDatabase or getReadableDatabase call reopens it.
 */
package com.melrelin.vdp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrelin.vdp.rest.model.IssueForm;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "dMagsNetwork.db";
    private static final int DB_VERSION = 1;
    final DatabaseManager manager;

    public DatabaseHelper(DatabaseManager manager, Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.manager = manager;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id holds the issue id and is the primary key, so each table keeps one row per issue.
        String CREATE_TABLE_CONTENT = new StringBuilder()
                .append("CREATE TABLE ")
                .append("ContentTable")
                .append(" (")
                .append("id INTEGER PRIMARY KEY NOT NULL, ")
                .append("Path TEXT, ")
                .append("State INTEGER, ")
                .append("Size INTEGER, ")
                .append("title TEXT, ")
                .append("publishDate TEXT, ")
                .append("Content TEXT, ")
                .append("ImagePath TEXT, ")
                .append("pubid INTEGER")
                .append(")").toString();
        db.execSQL(CREATE_TABLE_CONTENT);

        String CREATE_TABLE_THUMBS = new StringBuilder()
                .append("CREATE TABLE ")
                .append("ThumbTable")
                .append(" (")
                .append("id INTEGER PRIMARY KEY NOT NULL, ")
                .append("Path TEXT, ")
                .append("State INTEGER, ")
                .append("Size INTEGER, ")
                .append("title TEXT, ")
                .append("publishDate TEXT, ")
                .append("Content TEXT, ")
                .append("ImagePath TEXT , ")
                .append("pubid INTEGER")
                .append(")").toString();
        db.execSQL(CREATE_TABLE_THUMBS);
    }

    /**
     * Column names differ from the IssueForm fields stored in them (Path holds label, Content
     * holds url, pubid holds unitCount), and fromCursor must reverse exactly this mapping.
     */
    private ContentValues toValues(IssueForm item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getIssueId());
        values.put("Path", item.getLabel());
        values.put("State", item.getSelectedIndex());
        values.put("Size", item.getRank());
        values.put("title", item.getSubtitle());
        values.put("publishDate", item.getNote());
        values.put("Content", item.getUrl());
        values.put("ImagePath", item.getImageUrl());
        values.put("pubid", item.getUnitCount());
        return values;
    }

    private IssueForm fromCursor(Cursor cursor) {
        IssueForm item = new IssueForm();
        // Reads columns by position 0 to 8, which relies on SELECT * returning them in CREATE
        // TABLE order; adding or reordering a column shifts every later field.
        int i = 0;
        item.setIssueId(cursor.getInt(i++));
        item.setLabel(cursor.getString(i++));
        item.setSelectedIndex(cursor.getInt(i++));
        item.setRank(cursor.getInt(i++));
        item.setSubtitle(cursor.getString(i++));
        item.setNote(cursor.getString(i++));
        item.setUrl(cursor.getString(i++));
        item.setImageUrl(cursor.getString(i++));
        item.setUnitCount(cursor.getInt(i++));
        return item;
    }

    public void insertItem(IssueForm item, String table) {
        SQLiteDatabase db = getWritableDatabase();
        // Inserting an id that is already present violates the primary key, and
        // SQLiteDatabase.insert reports this by returning -1 rather than throwing. saveItem avoids
        // the conflict by looking the id up first.
        db.insert(table, "id", toValues(item));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveItem(IssueForm item, String table) {

        // An existing id updates every column in place; otherwise a new row is inserted.
        IssueForm existing = getItemById(item.getIssueId(),table);
        if (existing != null) {
            SQLiteDatabase db = getWritableDatabase();
            db.update(table, toValues(item), "id = ?", new String[]{String.valueOf(item.getIssueId())});
        } else {
            insertItem(item, table);
        }

    }

    public IssueForm getItemById(int id, String table) {
        // The int id concatenates as plain digits. The table name is used verbatim and must name a
        // created table, or rawQuery throws.
        String select = "SELECT * FROM " + table + " WHERE id=" + id;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(select, null);
        cursor.moveToFirst();

        // An empty cursor has no first row, so the count decides: no match returns null, otherwise
        // the first row is mapped.
        IssueForm item = (cursor.getCount() > 0) ? fromCursor(cursor) : null;
        cursor.close();
        db.close();

        return item;
    }

    public ArrayList<IssueForm> getAllItems(String table) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        ArrayList<IssueForm> itemList = new ArrayList<IssueForm>();
        cursor.moveToFirst();
        // On an empty table isAfterLast is already true after moveToFirst, so an empty list is
        // returned. With no ORDER BY, rows come in whatever order SQLite yields.
        while (!cursor.isAfterLast()) {
            itemList.add(fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemList;
    }

    public void deleteItem(IssueForm item, String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, "id = ?", new String[]{String.valueOf(item.getIssueId())});
        db.close();
    }

    public void deleteAllItems(String table) {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row of the table.
        db.delete(table, null, null);
        db.close();
    }
}
