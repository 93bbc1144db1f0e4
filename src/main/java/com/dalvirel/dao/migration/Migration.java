package com.dalvirel.dao.migration;

import android.database.Cursor;

import com.dalvirel.dao.DaoMaster;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Brings a database of any older version to the current schema, keeping its rows: missing tables
 * are created and missing columns added. The old schemas are not recorded, so every version step
 * does the same; running it again changes nothing.
 */
public abstract class Migration {

    public void applyMigration(SQLiteDatabase db, int oldVersion) {
        DaoMaster.createAllTables(db, true);
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            String table = dao.getTablename();
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
            for (Property property : dao.getProperties()) {
                if (!columns.contains(property.columnName)) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + property.columnName + "\" "
                            + columnType(property.type));
                }
            }
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Double.class) {
            return "REAL";
        }
        // Primitive fields are NOT NULL columns; existing rows get 0 (false).
        return type.isPrimitive() ? "INTEGER NOT NULL DEFAULT 0" : "INTEGER";
    }
}
