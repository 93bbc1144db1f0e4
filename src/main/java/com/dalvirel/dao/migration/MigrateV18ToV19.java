/*
 * An empty version step, so its behaviour is exactly the inherited Migration.applyMigration.
 */
package com.dalvirel.dao.migration;

public class MigrateV18ToV19 extends Migration {
}
