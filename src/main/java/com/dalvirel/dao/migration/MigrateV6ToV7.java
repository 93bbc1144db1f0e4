/*
 * An empty step class that relies wholly on the applyMigration inherited from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV6ToV7 extends Migration {
}
