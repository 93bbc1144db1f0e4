/*
 * An empty subclass: upgrading through this step runs the inherited Migration.applyMigration as it
 * stands.
 */
package com.dalvirel.dao.migration;

public class MigrateV14ToV15 extends Migration {
}
