/*
 * Defines a parcelable model of one cargo order's details, which Gson fills from JSON keyed by the
 * SerializedName annotations. It holds nested objects, lists, ids, timestamps, prices and a status
 * code. To pass an instance between Android components, writeToParcel flattens every property into
 * a Parcel in a fixed order. CREATOR.createFromParcel rebuilds the object by reading the values
 * back in exactly that order into the primary constructor. The two methods share no state beyond
 * that layout, so any change to one must be mirrored in the other.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Only id, direction, orderStatus and createTime are non-null; every other property may be absent.
 * lastTransportProgress and orderTruckTransportProgressList are vars, so they can be reassigned
 * after the order is built or parsed.
 */
data class OrderDetail(
        @SerializedName("fleetCar")
        val fleetCar: FleetCar?,
        /**
         * 车型信息
         */
        @SerializedName("bookingData")
        val bookingData: TruckQuotation?,
        @SerializedName("orderUserAddress")
        val orderUserAddress: LocationResp?,
        @SerializedName("user")
        val user: User?,
        @SerializedName("driverUser")
        val driverUser: User?,
        @SerializedName("fleet")
        val fleet: Fleet?,
        @SerializedName("fromLocation")
        val fromLocation: TransportLocation?,
        @SerializedName("toLocation")
        val toLocation: TransportLocation?,
        @SerializedName("eventLogList")
        val eventLogList: List<EventLog>?,
        @SerializedName("lastTransportProgress")
        var lastTransportProgress: TransportProgress?,
        @SerializedName("orderTruckTransportProgressList")
        var orderTruckTransportProgressList: List<TransportProgress>?,
        @SerializedName("id")
        val id: String,
        @SerializedName("orderNum")
        val orderNum: String?,
        /**
         * 订舱ID
         */
        @SerializedName("bookingOrderId")
        val bookingOrderId: String?,
        /**
         * 起运码头Id
         */
        @SerializedName("fromLocationId")
        val fromLocationId: String?,
        /**
         * 目的码头Id
         */
        @SerializedName("toLocationId")
        val toLocationId: String?,
        /**
         * 集装箱模板Id
         */
        @SerializedName("containerModelId")
        val containerModelId: String?,
        /**
         * 集装箱模板名称
         */
        @SerializedName("containerModelName")
        val containerModelName: String?,
        /**
         * 进出口
         */
        @SerializedName("direction")
        val direction: String,
        /**
         * 集装箱数量
         */
        @SerializedName("containerNum")
        val containerNum: Int?,
        /**
         * 商品重量
         */
        @SerializedName("goodsWeight")
        val goodsWeight: Float?,
        /**
         * 提货地Id
         */
        @SerializedName("userAddressId")
        val userAddressId: String?,
        /**
         * 下单人Id
         */
        @SerializedName("userId")
        val userId: String?,
        /**
         * 货代代码
         */
        @SerializedName("companyCode")
        val companyCode: String?,
        /**
         * 订舱快照ID
         */
        @SerializedName("bookingSnapshootId")
        val bookingSnapshootId: String?,
        /**
         * 装柜开始时间
         */
        @SerializedName("loadingStartTime")
        val loadingStartTime: Long?,
        /**
         * 装柜结束时间
         */
        @SerializedName("loadingEndTime")
        val loadingEndTime: Long?,
        /**
         * 提柜开始时间
         */
        @SerializedName("pickStartTime")
        val pickStartTime: Long?,
        /**
         * 提柜结束时间
         */
        @SerializedName("pickEndTime")
        val pickEndTime: Long?,
        /**
         * 还柜开始时间
         */
        @SerializedName("unloadStartTime")
        val unloadStartTime: Long?,
        /**
         * 还柜结束时间
         */
        @SerializedName("unloadEndTime")
        val unloadEndTime: Long?,
        /**
         * 验柜开始时间
         */
        @SerializedName("portInterceptionStartTime")
        val portInterceptionStartTime: Long?,
        /**
         * 验柜结束时间
         */
        @SerializedName("portInterceptionEndTime")
        val portInterceptionEndTime: Long?,
        /**
         * 出口船名航次
         */
        @SerializedName("voyage")
        val voyage: String?,
        /**
         * 订舱号
         */
        @SerializedName("brarimexBookingNumber")
        val brarimexBookingNumber: String?,
        /**
         * 集装箱号
         */
        @SerializedName("containerCode")
        val containerCode: String?,
        /**
         * 附加费
         */
        @SerializedName("additionalService")
        val additionalService: String?,
        /**
         * 附加服务
         */
        @SerializedName("additionalServiceList")
        val additionalServiceList: List<String>?,
        /**
         * 真实价格
         */
        @SerializedName("bookingBasePrice")
        val bookingBasePrice: Float?,
        /**
         * 运力端编辑价格
         */
        @SerializedName("bookingBaseEditPrice")
        val bookingBaseEditPrice: Float?,
        /**
         * 订单状态
         */
        @SerializedName("orderStatus")
        val orderStatus: Int,
        /**
         * 系统计算的自动分单结束时间
         */
        @SerializedName("automatchEndTime")
        val automatchEndTime: Long?,
        /**
         * 系统真实的自动分单时间
         */
        @SerializedName("automatchActualEndTime")
        val automatchActualEndTime: Long?,
        /**
         * 运力商ID
         */
        @SerializedName("fleetId")
        val fleetId: String?,
        /**
         * 车辆ID
         */
        @SerializedName("fleetCarId")
        val fleetCarId: String?,
        /**
         * 司机ID
         */
        @SerializedName("fleetDriverId")
        val fleetDriverId: String?,
        /**
         * 验柜状态
         */
        @SerializedName("containerCheckStatus")
        val containerCheckStatus: String?,
        @SerializedName("createTime")
        val createTime: Long,
        @SerializedName("routePlanList")
        val routePlanList: List<RoutePlane>?
) : Parcelable {
    // Passes 49 positional arguments: "" for id and direction, 0 for orderStatus, 0L for
    // createTime and null for everything else. Gson calls a no-argument constructor when one
    // exists, so a JSON object that lacks one of those four keys leaves these defaults in place
    // rather than null.
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, "", null, null, null, null, null, null, "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, 0L, null)

    // No file descriptors are written directly by this class, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values and lists are preceded by a flag: 1 when present, 0 when null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable stores the runtime class name before the object's own data, and it
        // accepts null. This lets readParcelable on the other side pick the right creator or
        // return null, with no extra flag here.
        parcel.writeParcelable(fleetCar, flags)
        parcel.writeParcelable(bookingData, flags)
        parcel.writeParcelable(orderUserAddress, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(driverUser, flags)
        parcel.writeParcelable(fleet, flags)
        parcel.writeParcelable(fromLocation, flags)
        parcel.writeParcelable(toLocation, flags)
        // A list is written as a presence flag, then its size, then each element. For three event
        // logs the parcel gets 1, 3 and three parcelables. A null list writes only 0, and an empty
        // list writes 1 then 0 with no elements.
        if (eventLogList != null) {
            parcel.writeInt(1)
            parcel.writeInt(eventLogList.size)
            eventLogList.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeParcelable(lastTransportProgress, flags)

        // The !! operators are needed because orderTruckTransportProgressList is a var, and Kotlin
        // will not smart-cast a mutable property after the null check.
        if (orderTruckTransportProgressList != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderTruckTransportProgressList!!.size)
            orderTruckTransportProgressList!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        // Strings go out as they are, since writeString accepts null. The reader applies !! only
        // to id and direction, the two non-null String properties.
        parcel.writeString(id)
        parcel.writeString(orderNum)
        parcel.writeString(bookingOrderId)
        parcel.writeString(fromLocationId)
        parcel.writeString(toLocationId)
        parcel.writeString(containerModelId)
        parcel.writeString(containerModelName)
        parcel.writeString(direction)

        // The non-null branch smart-casts the val containerNum to Int, so the primitive is
        // written. The reader sees 1 and then reads one int, or sees 0 and reads nothing more.
        if (containerNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(containerNum)
        } else {
            parcel.writeInt(0)
        }

        if (goodsWeight != null) {
            parcel.writeInt(1)
            parcel.writeFloat(goodsWeight)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(userAddressId)
        parcel.writeString(userId)
        parcel.writeString(companyCode)
        parcel.writeString(bookingSnapshootId)

        // The eight time fields follow the same flag-then-long pattern, in this order: loading
        // start, loading end, pick start, pick end, unload start, unload end, port interception
        // start, port interception end. createFromParcel repeats this order through eight
        // identical conditional reads.
        if (loadingStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(loadingStartTime)
        } else {
            parcel.writeInt(0)
        }

        if (loadingEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(loadingEndTime)
        } else {
            parcel.writeInt(0)
        }

        if (pickStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(pickStartTime)
        } else {
            parcel.writeInt(0)
        }

        if (pickEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(pickEndTime)
        } else {
            parcel.writeInt(0)
        }

        if (unloadStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(unloadStartTime)
        } else {
            parcel.writeInt(0)
        }

        if (unloadEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(unloadEndTime)
        } else {
            parcel.writeInt(0)
        }

        if (portInterceptionStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(portInterceptionStartTime)
        } else {
            parcel.writeInt(0)
        }

        if (portInterceptionEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(portInterceptionEndTime)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(voyage)
        parcel.writeString(brarimexBookingNumber)
        parcel.writeString(containerCode)
        parcel.writeString(additionalService)
        // writeStringList handles null itself by writing a negative length. createStringArrayList
        // returns null for that length, so this list needs no separate presence flag.
        parcel.writeStringList(additionalServiceList)

        // Both prices are nullable floats and use the flag-then-float pattern. Their position
        // between additionalServiceList and orderStatus must match the two conditional readFloat
        // calls in the reader.
        if (bookingBasePrice != null) {
            parcel.writeInt(1)
            parcel.writeFloat(bookingBasePrice)
        } else {
            parcel.writeInt(0)
        }

        if (bookingBaseEditPrice != null) {
            parcel.writeInt(1)
            parcel.writeFloat(bookingBaseEditPrice)
        } else {
            parcel.writeInt(0)
        }

        // orderStatus is a non-null Int, so it is written bare, with no flag in front of it.
        parcel.writeInt(orderStatus)

        if (automatchEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(automatchEndTime)
        } else {
            parcel.writeInt(0)
        }

        if (automatchActualEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(automatchActualEndTime)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(fleetId)
        parcel.writeString(fleetCarId)
        parcel.writeString(fleetDriverId)
        parcel.writeString(containerCheckStatus)
        // createTime is non-null and is written as a plain long. The reader's bare readLong
        // depends on this.
        parcel.writeLong(createTime)

        // routePlanList is the last value in the layout. Any property added later must be written
        // after it and read after it in createFromParcel.
        if (routePlanList != null) {
            parcel.writeInt(1)
            parcel.writeInt(routePlanList.size)
            routePlanList.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    // Parcelable requires a static field named CREATOR. Naming the companion object CREATOR makes
    // Kotlin emit that field, so Android can find the creator by reflection.
    companion object CREATOR : Parcelable.Creator<OrderDetail> {
        /**
         * This suppression covers the three casts that turn the nullable-element ArrayLists back
         * into the list types the constructor declares.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): OrderDetail {

            // The arguments are evaluated left to right and map one-to-one onto the primary
            // constructor's parameters. Each read therefore consumes exactly what writeToParcel
            // wrote at that position. Every readParcelable uses this class's loader to resolve the
            // stored class name, and the expected type is inferred from the matching parameter.
            return OrderDetail(
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),//5
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    if (parcel.readInt() != 0) {
                        // The size is read only when the flag was nonzero. The loop counts down
                        // from that size, so a size of 0 skips it and yields an empty list, not
                        // null. The capacity is set to the size to avoid regrowing the list.
                        val eventLogListSize = parcel.readInt()
                        val eventLogList: ArrayList<EventLog?> = ArrayList(eventLogListSize)
                        var index = eventLogListSize
                        while (index != 0) {
                            eventLogList.add(parcel.readParcelable(OrderDetail::class.java.classLoader))
                            index--
                        }
                        // This unchecked cast changes only the static element type. readParcelable
                        // declares a nullable result, and the elements themselves are not
                        // inspected.
                        eventLogList as List<EventLog>
                    } else null,
                    parcel.readParcelable(OrderDetail::class.java.classLoader),
                    if (parcel.readInt() != 0) {
                        // Same flag, size and countdown decoding as the event log list, placed
                        // right after lastTransportProgress to match the write order.
                        val orderTruckTransportProgressListSize = parcel.readInt()
                        val orderTruckTransportProgressList: ArrayList<TransportProgress?> = ArrayList(orderTruckTransportProgressListSize)
                        var index = orderTruckTransportProgressListSize
                        while (index != 0) {
                            orderTruckTransportProgressList.add(parcel.readParcelable(OrderDetail::class.java.classLoader))
                            index--
                        }
                        orderTruckTransportProgressList as List<TransportProgress>
                    } else null,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    parcel.readString(),//用户address
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() != 0) {
                        // This block decodes the final value of the layout. With flag 1 and size
                        // 2, it reads two route plans; with flag 0, it reads nothing and the
                        // property is null.
                        val routePlanListSize = parcel.readInt()
                        val routePlanList: ArrayList<RoutePlane?> = ArrayList(routePlanListSize)
                        var index = routePlanListSize
                        while (index != 0) {
                            routePlanList.add(parcel.readParcelable(OrderDetail::class.java.classLoader))
                            index--
                        }
                        routePlanList as List<RoutePlane>
                    } else null
            )
        }

        /**
         * Android calls this when it needs an array of this type. The array starts filled with
         * nulls, and callers populate its slots.
         */
        override fun newArray(size: Int): Array<OrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
