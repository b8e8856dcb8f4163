package com.brarimex.cargo

import android.content.Context
import com.alibaba.android.arouter.utils.ClassUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection

/**
 * ARouter finds its route tables by listing the classes in the APK's dex files, which the Robolectric
 * host has not got; this lists them from the class path instead.
 */
@Implements(value = ClassUtils::class, isInAndroidSdk = false)
class ShadowClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val dir = packageName.replace('.', '/')
            val names = mutableSetOf<String>()
            for (url in ShadowClassUtils::class.java.classLoader!!.getResources(dir)) {
                if (url.protocol == "file") {
                    File(url.toURI()).listFiles()?.filter { it.name.endsWith(".class") }
                        ?.forEach { names += "$packageName.${it.name.removeSuffix(".class")}" }
                } else if (url.protocol == "jar") {
                    (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                        .filter { it.name.startsWith("$dir/") && it.name.endsWith(".class") && it.name.indexOf('/', dir.length + 1) < 0 }
                        .forEach { names += it.name.removeSuffix(".class").replace('/', '.') }
                }
            }
            return names
        }
    }
}
