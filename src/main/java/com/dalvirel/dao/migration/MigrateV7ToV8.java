/*
 * Declares no code of its own, so Migration's inherited applyMigration does this upgrade.
 */
package com.dalvirel.dao.migration;

public class MigrateV7ToV8 extends Migration {
}
