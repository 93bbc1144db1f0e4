/* Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook: the app only passes it on, as null. */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
}
