package com.brarimex.cargo.core.utilx

import android.graphics.Bitmap
import com.brarimex.cargo.core.ContextHolder
import java.io.File
import java.io.FileOutputStream

object FileUtil {

    /**
     * Saves the bitmap as PNG in the app's cache and returns its path, or null when it can't.
     */
    fun createFile(bitmap: Bitmap, fileName: String): String? {
        val dir = ContextHolder.context?.cacheDir ?: return null
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
