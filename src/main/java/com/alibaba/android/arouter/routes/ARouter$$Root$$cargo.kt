package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

// Route table of the app, written by hand in the form arouter-compiler gives: group -> its class.
class `ARouter$$Root$$cargo` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["address"] = `ARouter$$Group$$address`::class.java
        routes["app"] = `ARouter$$Group$$app`::class.java
        routes["inquiry"] = `ARouter$$Group$$inquiry`::class.java
        routes["login"] = `ARouter$$Group$$login`::class.java
        routes["order"] = `ARouter$$Group$$order`::class.java
        routes["service"] = `ARouter$$Group$$service`::class.java
        routes["user"] = `ARouter$$Group$$user`::class.java
    }
}
