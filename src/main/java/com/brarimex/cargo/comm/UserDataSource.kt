/*
 * Keeps the signed-in user, its token and an edit flag in memory, backed by a private
 * SharedPreferences file that is opened lazily from ContextHolder's context. Each property getter
 * reads storage only while its cached value is null, and each setter updates the cache and then
 * writes storage. setupShareP runs before every storage access and opens the file on first use.
 * When no context exists it returns true, and callers skip storage. getInstance hands out one
 * shared object.
 */
package com.brarimex.cargo.comm

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.ContextHolder

class UserDataSource {

    private var sp: SharedPreferences? = null

    var user: User? = null
        get() {
            // A null cache is reloaded on every read, so while no user is stored each access costs
            // another preferences lookup.
            if (field == null) {
                field = getUserFromLocalStorage()
            }
            return field
        }
        set(value){
            field = value
            setUserToLocalStorage(value)
        }

    private fun getUserFromLocalStorage(): User?{
        if (setupShareP()) return null
        var user: User? = null
        sp?.let { sp ->
            val id = sp.getString("id", null) ?: return null
            val username = sp.getString("username", null)
            val nickname = sp.getString("nickname", null)
            val gender = sp.getString("gender", null)
            val avatar = sp.getString("avatar", null)
            val mobile = sp.getString("mobile", null)
            val email = sp.getString("email", null)
            val companyName = sp.getString("company_name", null)
            val companyCode = sp.getString("company_code", null)
            val jobTitle = sp.getString("job_title", null)
            // Argument order differs from key order: avatar comes before gender, and email before
            // mobile. The last argument is always 0 and is never stored.
            user = User(
                id,
                username,
                nickname,
                avatar,
                gender,
                email,
                mobile,
                companyName,
                companyCode,
                jobTitle,
                0
            )
        }
        return user
    }
    private fun setUserToLocalStorage(user: User?){
        if (setupShareP()) return
        // Setting null wipes the whole preferences file, including the token and the edit flag,
        // not just the user keys.
        if (user == null) {
            clear()
            return
        }
        sp?.let {  sp ->
            sp.edit{
                putString("id", user.id)
                putString("username", user.username)
                putString("nickname", user.nickname)
                putString("gender", user.gender)
                putString("avatar", user.avatar)
                putString("mobile", user.mobile)
                putString("email", user.email)
                putString("company_name", user.companyName)
                putString("company_code", user.companyCode)
                putString("job_title", user.jobTitle)
            }
        }
    }

    var token: String? = null
        get() {
            if (field == null) {
                if (setupShareP()) return null
                sp?.let {
                    field = it.getString("token", null)
                }
            }
            return field
        }
        set(value) {
            field = value
            if (setupShareP()) return
            // The token is written with commit, which blocks until it is stored; passing null
            // removes the key.
            sp?.let {  sp ->
                sp.edit().putString("token", value).commit()
            }
        }

     var edit: Boolean? = null
        get() {
            if (field == null) {
                // Without a context the getter reports false but leaves the cache null, so a later
                // read tries storage again.
                if (setupShareP()) return false
                sp?.let {  sp ->
                    field = sp.getBoolean("edit", false)
                }
            }
            return field
        }
        set(value) {
        field = value
            if (setupShareP()) return
        // A null value is stored as false, while the cache keeps null, so the next read reloads
        // false from storage.
        sp?.let {  sp ->
            sp.edit().putBoolean("edit", value ?: false).commit()
        }
    }
    /**
     * Unlike the setters, this clears with apply, which writes to disk asynchronously.
     */
    private fun clear() {
        if (setupShareP()) return
        sp?.let {  sp ->
            sp.edit()?.clear()?.apply()
        }
    }

    // Returns true when no context is available to open the preferences.
    private fun setupShareP(): Boolean {
        // Once the preferences are opened they are kept, so the context is consulted only until
        // the first success.
        if (sp == null) {
            ContextHolder.context?.let {
                sp = it.getSharedPreferences("user_share", Context.MODE_PRIVATE)
            }?: run{
                return true
            }
        }
        return false
    }

    companion object {
        @Volatile
        private var INSTANCE: UserDataSource? = null

        fun getInstance(): UserDataSource {
            // This is double-checked locking: the Volatile field lets the unlocked read see a
            // fully built instance, and the second check inside the lock stops two threads from
            // each creating one.
            return INSTANCE ?: synchronized(UserDataSource::class.java) {
                INSTANCE ?: run {
                    val newInstance = UserDataSource()
                    INSTANCE = newInstance
                    newInstance
                }
            }
        }
    }
}
