/*
 * An empty subclass: this version step runs only the inherited Migration.applyMigration.
 */
package com.dalvirel.dao.migration;

public class MigrateV8ToV9 extends Migration {
}
