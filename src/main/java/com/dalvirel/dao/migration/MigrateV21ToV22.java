/*
 * This step adds no code, so its upgrade is the inherited Migration.applyMigration.
 */
package com.dalvirel.dao.migration;

public class MigrateV21ToV22 extends Migration {
}
