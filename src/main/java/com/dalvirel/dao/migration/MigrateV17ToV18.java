/*
 * Adds no code; the upgrade runs through the applyMigration inherited from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV17ToV18 extends Migration {
}
