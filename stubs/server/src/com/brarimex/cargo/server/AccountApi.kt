// A small replacement of the app's backend, for running and testing the app here; not the real server.
// This file: verification codes and login, the user profile, the address book and the point -> street lookup.
package com.brarimex.cargo.server

import java.security.SecureRandom
import java.util.UUID

class AccountApi(private val state: State, private val random: SecureRandom) {

    private val phoneRegex = Regex("^1\\d{10}$")
    private val mailRegex = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    fun register(r: Router) {
        r.add("POST", "/user/login/sendVcode", open = true) { c -> sendPhoneCode(c) }
        r.add("POST", "/user/login/login", open = true) { c -> login(c.obj.text("phone"), c.obj.text("vcode"), phone = true) }
        r.add("POST", "/user/login/sendMailVcode", open = true) { c -> sendMailCode(c) }
        r.add("POST", "/user/login/mailLogin", open = true) { c -> login(c.obj.text("mail"), c.obj.text("vcode"), phone = false) }
        r.add("GET", "/user/user/userInfo") { c -> userInfo(c) }
        r.add("POST", "/user/user/edit") { c -> editUser(c) }
        r.add("POST", "/api/useraddress/add") { c -> saveAddress(c, null) }
        r.add("POST", "/api/useraddress/edit") { c -> saveAddress(c, c.obj.text("id") ?: fail("地址id不能为空")) }
        r.add("POST", "/api/useraddress/remove") { c -> removeAddresses(c) }
        r.add("POST", "/api/useraddress/list") { c -> Reply(addressesOf(c.me.id)) }
        for (m in listOf("POST", "GET")) r.add(m, "/api/useraddress/info/", prefix = true) { c ->
            Reply(ownAddress(c.me.id, c.path.removePrefix("/api/useraddress/info/")))
        }
        r.add("GET", "/transporttruck/queryUserAddressByPortId") { c -> addressesByPort(c) }
        r.add("POST", "/brarimexBookingTruck/getStreetCodeByLocation") { c -> streetByLocation(c) }
    }

    // ---- codes and login ----

    private fun sendPhoneCode(c: Call): Reply {
        val phone = c.obj.text("phone") ?: fail("请输入手机号码")
        val area = c.obj.text("areaCode") ?: "+86"
        if (area.removePrefix("+") != "86") fail("暂不支持该国家或地区的手机号")
        if (!phoneRegex.matches(phone)) fail("手机号码格式不正确")
        send(phone)
        return Reply(null, "验证码已发送")
    }

    private fun sendMailCode(c: Call): Reply {
        val mail = c.obj.text("mail") ?: fail("请输入邮箱")
        if (!mailRegex.matches(mail)) fail("邮箱格式不正确")
        send(mail)
        return Reply(null, "验证码已发送")
    }

    private fun send(target: String) {
        val code = String.format("%06d", random.nextInt(1_000_000))
        state.codes[target] = SentCode(code, System.currentTimeMillis())
        state.lastCodes[target] = code
        println("[code] $target -> $code")
    }

    private fun login(target: String?, vcode: String?, phone: Boolean): Reply {
        if (target == null) fail(if (phone) "请输入手机号码" else "请输入邮箱")
        if (vcode == null) fail("请输入验证码")
        val sent = state.codes[target]
        if (sent == null || sent.code != vcode) fail("验证码错误")
        if (System.currentTimeMillis() - sent.sentAt > CODE_TTL) {
            state.codes.remove(target)
            fail("验证码已过期，请重新获取")
        }
        state.codes.remove(target) // a code serves one login
        val user = state.users.values.firstOrNull { if (phone) it.mobile == target else it.email.equals(target, ignoreCase = true) }
            ?: UserRec(state.nextId(), target).apply {
                if (phone) mobile = target else email = target
                state.users[id] = this
            }
        val token = UUID.randomUUID().toString().replace("-", "")
        val expires = System.currentTimeMillis() + SESSION_TTL
        state.sessions[token] = Session(user.id, expires)
        val data = linkedMapOf<String, Any?>(
            "userInfo" to user, "token" to token, "expire" to fmtTime(expires), "hasEdit" to user.hasEdit
        )
        return Reply(data, "登录成功")
    }

    // ---- user ----

    private fun userInfo(c: Call): Reply {
        val id = c.param("id") ?: return Reply(c.me)
        return Reply(state.users[id] ?: fail("用户不存在"))
    }

    private fun editUser(c: Call): Reply {
        val u = c.me
        val b = c.obj
        b.str("email")?.trim()?.let { if (it.isNotEmpty() && !mailRegex.matches(it)) fail("邮箱格式不正确") }
        b.str("mobile")?.trim()?.let { if (it.isNotEmpty() && !phoneRegex.matches(it)) fail("手机号码格式不正确") }
        b.str("nickName")?.trim()?.let { if (it.length > 30) fail("昵称不能超过30个字") }
        b.str("nickName")?.let { u.nickName = it.trim() }
        b.str("userAvatar")?.let { u.userAvatar = it.trim() }
        b.str("email")?.let { u.email = it.trim() }
        b.str("mobile")?.let { u.mobile = it.trim() }
        b.str("companyName")?.let { u.companyName = it.trim() }
        b.str("companyCode")?.let { u.companyCode = it.trim() }
        b.str("jobTitle")?.let { u.jobTitle = it.trim() }
        u.hasEdit = true
        return Reply(u, "更新成功")
    }

    // ---- addresses ----

    /** The user's addresses, the default first, then the most recently changed. */
    fun addressesOf(userId: String): List<AddressRec> = state.addresses.values.filter { it.ownerId == userId }
        .sortedWith(compareByDescending<AddressRec> { it.defaultAddr }.thenByDescending { it.updateTime })

    fun ownAddress(userId: String, id: String): AddressRec =
        state.addresses[id]?.takeIf { it.ownerId == userId } ?: fail("地址不存在")

    private fun saveAddress(c: Call, id: String?): Reply {
        val me = c.me
        val b = c.obj
        val company = b.text("companyName") ?: fail("请填写公司名称")
        val contacts = b.text("contacts") ?: fail("请填写联系人")
        val phone = b.text("phone") ?: fail("请填写联系电话")
        val area = b.text("addressArea") ?: fail("请选择所在地区")
        val lat = b.num("latitude")
        val lng = b.num("longitude")
        if ((lat == null) != (lng == null) || (lat != null && (lat !in -90.0..90.0 || lng!! !in -180.0..180.0))) fail("地址坐标不正确")
        val street = if (lat != null && lng != null) Reference.streetAt(lat, lng) else null
        val now = System.currentTimeMillis()
        val others = addressesOf(me.id).filter { it.id != id }
        val wantsDefault = b.int("defaultAddr") == 1
        val rec = if (id == null) {
            AddressRec(
                state.nextId(), company, contacts, phone, area, b.text("address"), b.text("addressRemark") ?: "",
                lat, lng, 0, now, now, null, null, null, false, null
            ).also { it.ownerId = me.id; state.addresses[it.id] = it }
        } else {
            ownAddress(me.id, id).apply {
                companyName = company; this.contacts = contacts; this.phone = phone; addressArea = area
                address = b.text("address"); b.text("addressRemark")?.let { addressRemark = it }
                latitude = lat; longitude = lng; updateTime = now
            }
        }
        rec.cityCode = b.text("citycode") ?: b.text("cityCode") ?: rec.cityCode
        rec.adCode = b.text("adcode") ?: b.text("adCode") ?: rec.adCode
        rec.areaLocationId = rec.adCode
        rec.iqtStreetId = street?.code
        rec.canArrive = street != null
        // One default per user: a new default clears the others; the first address (or the only
        // one left without a default) becomes the default.
        if (wantsDefault || others.none { it.defaultAddr == 1 }) {
            others.forEach { it.defaultAddr = 0 }
            rec.defaultAddr = 1
        } else if (id != null) {
            rec.defaultAddr = 0
        }
        return Reply(rec, if (id == null) "添加成功" else "修改成功")
    }

    private fun removeAddresses(c: Call): Reply {
        val ids = when {
            c.body.isJsonArray -> c.body.asJsonArray.ids()
            else -> c.obj.arr("ids")?.ids() ?: listOfNotNull(c.obj.text("id"))
        }
        if (ids.isEmpty()) fail("请选择要删除的地址")
        val recs = ids.distinct().map { ownAddress(c.me.id, it) }
        if (recs.any { it.defaultAddr == 1 }) fail("默认地址不能删除，请先设置其他默认地址")
        recs.forEach { state.addresses.remove(it.id) }
        return Reply(null, "删除成功")
    }

    private fun addressesByPort(c: Call): Reply {
        val port = Reference.port(c.param("fromLocationId") ?: fail("请选择港口")) ?: fail("港口不存在")
        return Reply(addressesOf(c.me.id).filter { a -> a.iqtStreetId != null && port.directions.any { port.serves(a.iqtStreetId!!, it) } })
    }

    private fun streetByLocation(c: Call): Reply {
        val lat = c.obj.num("latitude") ?: fail("缺少纬度")
        val lng = c.obj.num("longitude") ?: fail("缺少经度")
        return Reply((Reference.streetAt(lat, lng) ?: fail("该地址暂不支持")).json())
    }

    companion object {
        const val CODE_TTL = 5 * 60 * 1000L
        const val SESSION_TTL = 30L * 24 * 3600 * 1000
    }
}
