/*
 * Declares no members, so the step relies wholly on the inherited applyMigration from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV12ToV13 extends Migration {
}
