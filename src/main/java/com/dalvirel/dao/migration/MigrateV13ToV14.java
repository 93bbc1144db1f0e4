/*
 * This step adds nothing to Migration, so the inherited applyMigration does the whole upgrade.
 */
package com.dalvirel.dao.migration;

public class MigrateV13ToV14 extends Migration {
}
