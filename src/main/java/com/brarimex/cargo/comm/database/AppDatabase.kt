/*
 * Room database with one address entity, at schema version 2, exposing its DAO.
 */
package com.brarimex.cargo.comm.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [DBAddress::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun addressDao(): AddressDao
}
