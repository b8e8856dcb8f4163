package com.brarimex.cargo.core.netx.oss

import android.content.Context
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.R
import java.io.File

/**
 * Uploads files to the object store named by the oss_* settings and returns their public URLs.
 */
class OSSCargoClient private constructor(context: Context) {

    companion object {
        val instance: OSSCargoClient by lazy { OSSCargoClient(ContextHolder.context!!) }
    }

    private val bucket = context.getString(R.string.oss_bucket)

    private val client = OSSClient(
        context,
        context.getString(R.string.oss_endpoint),
        OSSPlainTextAKSKCredentialProvider(
            context.getString(R.string.oss_access_key_id),
            context.getString(R.string.oss_access_key_secret)
        )
    )

    /**
     * Blocks until the upload ends; throws when it fails.
     */
    fun upload(localPath: String): String {
        val key = "avatar/${System.currentTimeMillis()}_${File(localPath).name}"
        client.putObject(PutObjectRequest(bucket, key, localPath))
        return client.presignPublicObjectURL(bucket, key)
    }
}
