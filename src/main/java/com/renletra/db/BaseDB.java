/*
 * Base for the table helpers. It gives each one the shared DataBaseConnecter singleton and a
 * helper that reads a single count(*) result.
 */
package com.renletra.db;

import android.content.Context;
import android.database.Cursor;

public class BaseDB {

    protected static final String ROW_COUNT = "count(*)";

    protected DataBaseConnecter connecter;

    public BaseDB(Context context) {
        connecter = DataBaseConnecter.getInstance(context);
    }

    protected int cursorToCount(Cursor cursor) {
        // Requires the query to select exactly "count(*)" without an alias, or
        // getColumnIndexOrThrow throws.
        final int indexOfCount = cursor.getColumnIndexOrThrow(ROW_COUNT);
        // Reads only the first row, and a cursor with no rows counts as 0.
        return cursor.moveToNext() ? cursor.getInt(indexOfCount) : 0;
    }
}
