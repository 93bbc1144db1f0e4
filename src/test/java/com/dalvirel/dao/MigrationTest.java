/*
 * Builds an old database file with the plain Android SQLite API: a USER table with three columns,
 * one row, and schema version 12. It then reopens the same file through UpgradeHelper's SQLCipher
 * database and uses it through a DaoMaster session. The test checks that the row keeps its values,
 * that a column the old table lacks reads as null and can be written, and that a TaskList can be
 * inserted. Finally a fresh session must see both writes, and the file must now carry
 * DaoMaster.SCHEMA_VERSION.
 */
package com.dalvirel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvirel.dao.migration.UpgradeHelper;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a database written at an older schema version through UpgradeHelper and uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private static final String NAME = "old.db";

    @Test
    public void olderDatabaseIsUpgradedAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The old file is written outside the DAO layer, so its USER table has only the three
        // columns created below.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(NAME), null);
        old.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY, \"EMAIL\" TEXT, \"IS_ACTIVE\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO \"USER\" VALUES (7, 'old@example.com', 1)");
        // UpgradeHelper compares this stored version with the current schema when the file is next
        // opened; the last assertion checks that it was raised.
        old.setVersion(12);
        old.close();

        SQLiteDatabase db = new UpgradeHelper(context, NAME, null, null).getWritableDatabase("");
        DaoSession session = new DaoMaster(db).newSession();

        User user = session.getUserDao().load(7L);
        assertEquals("old@example.com", user.getEmail());
        assertEquals(true, user.getIs_active());
        // LANGUAGE_KEY is not among the old columns, so after the upgrade it reads as null until
        // it is set.
        assertNull(user.getLanguage_key());
        user.setLanguage_key("en");
        user.update();

        TaskList taskList = new TaskList(null, 1L, 1, "Tasks");
        session.getTaskListDao().insert(taskList);

        // A fresh session does not reuse the entities cached by the first one, so these reads come
        // from the database itself.
        session = new DaoMaster(db).newSession();
        assertEquals("en", session.getUserDao().load(7L).getLanguage_key());
        assertEquals(1, session.getTaskListDao().queryBuilder()
                .where(TaskListDao.Properties.Project_id.eq(1L)).list().size());
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        db.close();
    }
}
