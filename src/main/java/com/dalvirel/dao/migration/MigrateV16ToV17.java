/*
 * An empty step class, so the inherited Migration.applyMigration does all of this upgrade.
 */
package com.dalvirel.dao.migration;

public class MigrateV16ToV17 extends Migration {
}
