/*
 * This step adds no members, so the upgrade is the applyMigration it inherits from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV9ToV10 extends Migration {
}
