/*
 * Declares no members; this step runs only the applyMigration it inherits from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV15ToV16 extends Migration {
}
