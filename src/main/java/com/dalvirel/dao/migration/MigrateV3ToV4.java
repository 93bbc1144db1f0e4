/*
 * An empty version step; the applyMigration it inherits from Migration does all the work.
 */
package com.dalvirel.dao.migration;

public class MigrateV3ToV4 extends Migration {
}
