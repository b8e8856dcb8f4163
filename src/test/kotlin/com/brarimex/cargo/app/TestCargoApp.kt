package com.brarimex.cargo.app

import androidx.core.content.FileProvider
import androidx.room.RoomDatabase
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.database.CargoDb
import com.brarimex.cargo.core.CargoActivityMgr

/**
 * Robolectric keeps ARouter's statics from one test to the next, holding the last test's
 * Application; they are reset before CargoApp sets ARouter up again, and so are the session, the
 * screens the app keeps and FileProvider's roots (which name the last test's data directory).
 */
class TestCargoApp : CargoApp() {
    override fun onCreate() {
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit")
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit")
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "debuggable")
        setStatic("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit")
        UserDataSource::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // the address database of the last test is closed and dropped
        val db = CargoDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        val opened = db.get(null)?.let {
            CargoDb::class.java.getDeclaredField("db\$delegate").apply { isAccessible = true }.get(it)
        }
        (opened as Lazy<*>?)?.takeIf { it.isInitialized() }?.let { (it.value as RoomDatabase).close() }
        db.set(null, null)
        CargoActivityMgr.clear()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        super.onCreate()
    }

    private fun setStatic(type: String, name: String) {
        Class.forName(type).getDeclaredField(name).apply { isAccessible = true }.set(null, false)
    }
}
