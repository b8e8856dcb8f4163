/*
 * Writes and reads a crop result path under one shared Intent extra key.
 */
package com.bilibili.boxing_impl.data

import android.content.Intent

object BoxingCropper {
    fun getCropResult(data: Intent?): String? {
        // A null intent yields null.
        return data?.getStringExtra("crop_image_path")
    }

    fun setCropResult(data: Intent, path: String?): Intent {
        data.putExtra("crop_image_path", path)
        return data
    }
}
