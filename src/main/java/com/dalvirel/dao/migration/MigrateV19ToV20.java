/*
 * Declares nothing of its own; this step uses the inherited Migration.applyMigration unchanged.
 */
package com.dalvirel.dao.migration;

public class MigrateV19ToV20 extends Migration {
}
