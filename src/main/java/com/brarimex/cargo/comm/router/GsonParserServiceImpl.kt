/*
 * Gives ARouter a SerializationService that uses one Gson instance to turn objects into JSON and
 * back. gson is created only in init, so the conversion methods fail if they run before ARouter
 * calls init.
 */
package com.brarimex.cargo.comm.router

import android.content.Context

import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import com.brarimex.cargo.core.utilx.Logger

import java.lang.reflect.Type

class GsonParserServiceImpl : SerializationService {
    private lateinit var gson: Gson

    override fun init(context: Context?) {
        Logger.d("GSONServiceImpl is start init")
        gson = Gson()
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T? = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T? = gson.fromJson(input, clazz)
}
