/*
 * Adds no code of its own: this version step runs the applyMigration it inherits from Migration
 * unchanged.
 */
package com.dalvirel.dao.migration;

public class MigrateV10ToV11 extends Migration {
}
