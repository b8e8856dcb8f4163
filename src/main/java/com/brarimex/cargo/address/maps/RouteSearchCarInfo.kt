package com.brarimex.cargo.address.maps

import com.amap.api.services.core.LatLonPoint

/**
 * Heights and widths are in metres; truckLoad is the rated load, and truckWeight is vehicle plus
 * cargo, both in tonnes.
 */
data class RouteSearchCarInfo(
    val plateProvince: String, //所属省份简称
    val plateNumber: String,    //车牌号
    val axis: Int,// 轴数
    val height: Float,  // 车高，单位：米
    val width: Float, // 车宽，单位：米
    val truckLoad: Float,// 核定载重，单位：吨
    val truckWeight: Float,// 车货总重，单位：吨
    val truckSize: Int = 2, //车辆型号：微型1、轻型2、中型3、重型4
    val model: Int = 0, //0:普通 1:新能源
    val passedByPoints: List<LatLonPoint>? = null
)
