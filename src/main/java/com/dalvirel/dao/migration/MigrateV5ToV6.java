/*
 * Adds nothing to Migration; this step runs the inherited applyMigration as it stands.
 */
package com.dalvirel.dao.migration;

public class MigrateV5ToV6 extends Migration {
}
