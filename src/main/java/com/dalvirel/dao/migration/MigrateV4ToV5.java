/*
 * Declares no members, so this step's upgrade is the inherited Migration.applyMigration.
 */
package com.dalvirel.dao.migration;

public class MigrateV4ToV5 extends Migration {
}
