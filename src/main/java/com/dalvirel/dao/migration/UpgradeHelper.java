/*
 * Opens the app's database through the generated DaoMaster helper. When the stored schema is
 * older, it hands the database to one migration class, chosen by the version being upgraded to.
 * The constructor passes the context, name and cursor factory to the parent and logs the target
 * version. The platform's open helper then calls onUpgrade with the old and new versions. Each
 * migration gets the open database and the old version, so any step that depends on the starting
 * version is decided inside that migration.
 */
package com.dalvirel.dao.migration;

import android.content.Context;
import android.util.Log;

import com.dalvirel.dao.DaoMaster;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, SQLiteDatabaseHook hook) {
        super(context, name, factory);
        // The logged value is the schema version compiled into DaoMaster, not the version found in
        // the database file.
        Log.i(toString(), "Upgrading to: " + DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only the migration into the target version is applied
        switch (newVersion) {
            // Example: opening a version 20 database with target 22 selects case 22, which runs
            // only MigrateV21ToV22 and passes it oldVersion 20.
            case 4:
                new MigrateV3ToV4().applyMigration(db, oldVersion);
                break;
            case 5:
                new MigrateV4ToV5().applyMigration(db, oldVersion);
                break;
            case 6:
                new MigrateV5ToV6().applyMigration(db, oldVersion);
                break;
            case 7:
                new MigrateV6ToV7().applyMigration(db, oldVersion);
                break;
            case 8:
                new MigrateV7ToV8().applyMigration(db, oldVersion);
                break;
            case 9:
                new MigrateV8ToV9().applyMigration(db, oldVersion);
                break;
            case 10:
                new MigrateV9ToV10().applyMigration(db, oldVersion);
                break;
            case 11:
                new MigrateV10ToV11().applyMigration(db, oldVersion);
                break;
            case 12:
                new MigrateV11ToV12().applyMigration(db, oldVersion);
                break;
            case 13:
                new MigrateV12ToV13().applyMigration(db, oldVersion);
                break;
            case 14:
                new MigrateV13ToV14().applyMigration(db, oldVersion);
                break;
            case 15:
                new MigrateV14ToV15().applyMigration(db, oldVersion);
                break;
            case 16:
                new MigrateV15ToV16().applyMigration(db, oldVersion);
                break;
            case 17:
                new MigrateV16ToV17().applyMigration(db, oldVersion);
                break;
            case 18:
                new MigrateV17ToV18().applyMigration(db, oldVersion);
                break;
            case 19:
                new MigrateV18ToV19().applyMigration(db, oldVersion);
                break;
            case 20:
                new MigrateV19ToV20().applyMigration(db, oldVersion);
                break;
            case 21:
                new MigrateV20ToV21().applyMigration(db, oldVersion);
                break;
            case 22:
                new MigrateV21ToV22().applyMigration(db, oldVersion);
                break;
            // A target below 4 or above 22 matches no case, so the database is left as it was.
            default:
                break;
        }
    }
}
