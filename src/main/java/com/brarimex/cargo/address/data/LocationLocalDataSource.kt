/*
 * Keeps the local address table in step with address responses from the server, reading and
 * writing through the addressQuery of the CargoDb singleton. saveOrUpdateLocation upserts one
 * address by id. A new default address clears the flag on every earlier default, and a non-default
 * save into a table with no default is promoted to default. updateAll replaces the whole table.
 * The read methods return rows or, in findDefault, a converted response, and province data comes
 * from LocationManager through the held context.
 */
package com.brarimex.cargo.address.data

import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.address.mrgs.LocationJsonBean
import com.brarimex.cargo.address.mrgs.LocationManager
import com.brarimex.cargo.comm.database.CargoDb
import com.brarimex.cargo.comm.database.DBAddress
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.utilx.Logger

class LocationLocalDataSource {

    suspend fun listLocations(): List<LocationJsonBean>? {
        // Returns null when no context is held, not an empty list.
        return ContextHolder.context?.let { LocationManager.listProvinceAll(it) }
    }

    /**
     * 保存数据到本地
     *
     * 1、如果已经存在默认地址，则取消掉原有的默认选项
     *
     *
     */
    suspend fun saveOrUpdateLocation(resp: LocationResp) {

        // Both default checks below use the default list queried before the upsert.
        val isDefaultNew: Boolean = resp.isDefaultAddress

        // 查询出id对应的数据
        val dbAddressListById: List<DBAddress> = CargoDb.getInstance().addressQuery.findOneById(resp.id!!)

        // 查询出是否有默认地址
        val dbAddressListByDefaulted: List<DBAddress> = CargoDb.getInstance().addressQuery.findDefault()

        // 如果新数据是默认地址，且原数据已经存在默认地址的时候，将原数据的默认关闭
        if (isDefaultNew) {
            if (dbAddressListByDefaulted.isNotEmpty()) {
                val dbAddressListNoDefaulted: MutableList<DBAddress> = ArrayList()

                for (old in dbAddressListByDefaulted) {
                    // defaulted is 1 for the default address and 0 otherwise.
                    old.defaulted = 0
                    dbAddressListNoDefaulted.add(old)
                }
                CargoDb.getInstance().addressQuery.updateAll(dbAddressListNoDefaulted)
            }
        }

        var dbAddress: DBAddress
        if (dbAddressListById.isNotEmpty()) {
            dbAddress = resp.toDBAddress()

            Logger.d("数据库中存在指定sid=${dbAddress.sid},id=${dbAddressListById[0].id}的数据，尝试进行更新操作")
            // The response fields replace the row, but the existing local key is kept so that
            // update targets the same row.
            dbAddress.id = dbAddressListById[0].id

            CargoDb.getInstance().addressQuery.update(dbAddress)
            Logger.d("数据库中存在指定sid=${dbAddress.sid},id=${dbAddressListById[0].id}的数据，更新成功！！！")
        } else {
            dbAddress = resp.toDBAddress()

            Logger.d("数据库中没有指定id=${dbAddress.sid}的数据，直接添加一条新的数据")
            // insert returns the generated row ids. The first one becomes the local key so that
            // the default update below hits this row.
            dbAddress.id = CargoDb.getInstance().addressQuery.insert(dbAddress)[0].toInt()
            Logger.d("数据库中没有指定id=${dbAddress.sid}的数据，添加成功！！！")
        }
        // 如果不是默认地址，则判断是否存在默认地址，没有的话默认设置为默认地址
        if (!isDefaultNew) {
            // Example: in an empty table, a save with isDefaultAddress false is inserted and then
            // updated with defaulted set to 1, so the first address becomes the default.
            if (dbAddressListByDefaulted==null || dbAddressListByDefaulted.isEmpty()) {
                dbAddress.defaulted = 1
                CargoDb.getInstance().addressQuery.update(dbAddress)
            }
        }
    }

    suspend fun updateAll(list: List<LocationResp>) {

        val dbAddressList: MutableList<DBAddress> = ArrayList()

        for (address in list) {
            dbAddressList.add(address.toDBAddress())
        }
        Logger.d("清空数据表中的内容，开始插入新的数据")

        // The table is cleared before the insert, so an empty list leaves it empty. Default flags
        // come only from the responses.
        CargoDb.getInstance().addressQuery.clear()

        Logger.d("准备插入数据到本地数据库 数据总量: ${dbAddressList.size}")
        CargoDb.getInstance().addressQuery.insert(dbAddressList)

        Logger.d("数据插入成功 总共插入数据条数: 未知")
    }

    suspend fun findDefault(): LocationResp? {

        // 查询出是否有默认地址
        val dbAddressListByDefaulted: List<DBAddress> = CargoDb.getInstance().addressQuery.findDefault()

        // When several rows are flagged, the first one returned is used.
        return if (!dbAddressListByDefaulted.isEmpty()) {
            val dbAddress: DBAddress = dbAddressListByDefaulted[0]
            dbAddress.convertToLocationResp()
        } else {
            null
        }
    }

    suspend fun isDefaultAddressSet(): Boolean {
        val dbAddressListByDefaulted: List<DBAddress> = CargoDb.getInstance().addressQuery.findDefault()
        return !(dbAddressListByDefaulted == null || dbAddressListByDefaulted.isEmpty())
    }

    suspend fun listAll(): List<DBAddress> = CargoDb.getInstance().addressQuery.findAllOrderByUpdateTime()

    suspend fun findAddressById(id: String?): DBAddress? {
        val dbAddressList: List<DBAddress> = CargoDb.getInstance().addressQuery.findOneById(id)
        // Null when no row matches the id.
        return dbAddressList.takeIf { it.isNotEmpty() }?.get(0)
    }

    suspend fun delete(ids: Array<String>) {
        // Ids are joined with commas, so ["3","7"] becomes "3,7" and is passed to delete as one
        // string.
        val sb: String = ids.joinToString(",")
        Logger.d("准备删除数据库中的数据 id=${sb}")
        CargoDb.getInstance().addressQuery.delete(sb)
        Logger.d("删除数据库中的数据成功 id=${sb}")
    }
}
