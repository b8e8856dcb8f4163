/*
 * Lazily builds the Room database file "app-database" and hands out its address DAO from one
 * shared holder. getInstance returns that holder, but the database is only built the first time
 * addressQuery is read. ContextHolder.context must already be set by then, or the !! throws.
 */
package com.brarimex.cargo.comm.database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brarimex.cargo.core.ContextHolder
import kotlin.LazyThreadSafetyMode

class CargoDb private constructor() {

    /**
     * A synchronized lazy, so concurrent first reads build the database only once.
     */
    private val db: AppDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getDatabase()
    }

    private fun getDatabase(): AppDatabase {
        return Room.databaseBuilder(
            ContextHolder.context!!,
            AppDatabase::class.java, "app-database"
        )
            .addMigrations(
                MIGRATION_1_2()
            )
            .build()
    }

    val addressQuery: AddressDao
        get() = db.addressDao()

    private class MIGRATION_1_2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing version-1 files get the new column with an empty-string default; without
            // this migration, Room cannot open an old file at version 2.
            database.execSQL("ALTER TABLE user_address ADD iqtStreetId VARCHAR(50) DEFAULT ''")
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: CargoDb? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the holder is set, and the
         * second check inside the lock stops two threads from both constructing it.
         */
        fun getInstance(): CargoDb {
            return INSTANCE ?: synchronized(CargoDb::class.java) {
                INSTANCE ?: CargoDb().also { instance ->
                    INSTANCE = instance
                }
            }
        }
    }
}
