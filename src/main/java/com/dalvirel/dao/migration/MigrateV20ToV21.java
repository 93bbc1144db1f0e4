/*
 * An empty subclass whose whole upgrade comes from the applyMigration inherited from Migration.
 */
package com.dalvirel.dao.migration;

public class MigrateV20ToV21 extends Migration {
}
