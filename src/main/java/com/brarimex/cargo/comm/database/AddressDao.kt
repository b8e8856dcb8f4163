package com.brarimex.cargo.comm.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AddressDao {

    @Query("SELECT * From user_address " + " order by updateTime DESC")
    suspend fun findAllOrderByUpdateTime(): List<DBAddress>

    /**
     * More than one row may have defaulted = 1, so every match is returned.
     */
    @Query("SELECT * From user_address WHERE defaulted = 1")
    suspend fun findDefault(): List<DBAddress>

    /**
     * Matches on sid, not the primary key, so the list may be empty or hold several rows.
     */
    @Query("SELECT * From user_address  WHERE sid = :id")
    suspend fun findOneById(id: String?): List<DBAddress>

    @Insert
    suspend fun insert(vararg address: DBAddress): List<Long>

    @Insert
    suspend fun insert(list: List<DBAddress>)

    @Update
    suspend fun update(address: DBAddress)

    /**
     * Removes every row whose sid equals the argument.
     */
    @Query("DELETE FROM user_address WHERE sid = :sid")
    suspend fun delete(sid: String?)

    @Delete
    suspend fun delete(address: DBAddress)

    @Query("SELECT * From user_address")
    suspend fun findAll(): List<DBAddress?>?

    @Query("DELETE FROM user_address")
    suspend fun clear()

    @Update
    suspend fun updateAll(list: List<DBAddress>)
}
