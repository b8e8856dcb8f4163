/*
 * Room entity for one saved address row, holding contact details, area and address text,
 * coordinates and location codes. Room assigns id on insert, while sid is a separate string key
 * that the DAO looks up and deletes by, and it may match several rows. The DAO reads defaulted ==
 * 1 as the default address and sorts lists by updateTime, newest first.
 */
package com.brarimex.cargo.comm.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * TABLE_NAME must match the literal table name written in the DAO queries and in the migration
 * SQL. With autoGenerate, an id of 0 counts as unset, so Room generates the key.
 */
@Entity(tableName = DBAddress.TABLE_NAME)
data class DBAddress(
    @PrimaryKey(autoGenerate = true) var id: Int,

    @ColumnInfo(name = "sid")
    var sid: String?,
    @ColumnInfo(name = "company")
    val company: String?,
    @ColumnInfo(name = "contact")
    val contact: String?,
    @ColumnInfo(name = "phone")
    val phone: String?,
    @ColumnInfo(name = "area")
    val addressArea: String?,
    @ColumnInfo
    val address: String?,
    @ColumnInfo(name = "remark")
    val addressRemark: String?,
    @ColumnInfo(name = "latitude")
    val latitude: Double?,
    @ColumnInfo(name = "longitude")
    val longitude: Double?,
    @ColumnInfo
    var defaulted: Int = 0,
    @ColumnInfo(name = "createTime")
    val createTime: Long,
    @ColumnInfo(name = "updateTime")
    val updateTime: Long,
    @ColumnInfo(defaultValue = "false")
    val uploaded: Boolean = false,
    @ColumnInfo(name = "cityCode")
    val cityCode: String?,
    @ColumnInfo(name = "adCode")
    val adCode: String?,
    @ColumnInfo(name = "locationId")
    val locationId: String?,
    @ColumnInfo(name = "iqtStreetId")
    val iqtStreetId: String?
) {

    companion object {
        const val TABLE_NAME = "user_address"
    }
}
