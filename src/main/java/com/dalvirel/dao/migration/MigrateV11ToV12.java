/*
 * An empty version step whose only behaviour is the inherited Migration.applyMigration.
 */
package com.dalvirel.dao.migration;

public class MigrateV11ToV12 extends Migration {
}
