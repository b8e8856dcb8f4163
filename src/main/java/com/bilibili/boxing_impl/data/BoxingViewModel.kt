/*
 * Turns picker results into list items and crops and compresses bitmaps, reporting to observers
 * through one-shot LiveData events. getResult loads the picked media and wraps each one off the
 * main thread. Where medias already holds a wrap for the same media id, it reuses that wrap so
 * earlier aspect choices survive, and then it posts the list. crop saves the bitmap to a file,
 * compresses it with Luban and posts either the path or an error, and it refuses to start while a
 * previous crop job is still active.
 */
package com.bilibili.boxing_impl.data

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.BaseMedia
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.Resource
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.core.utilx.FileUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import top.zibin.luban.Luban

class BoxingViewModel : CargoViewModel() {

    private val _selectedMediasSender = MutableLiveData<ConsumedEvent<List<MultiItemEntity>>>()
    val selectedMediasSender: LiveData<ConsumedEvent<List<MultiItemEntity>>> = _selectedMediasSender

    private val _fileCropSender = MutableLiveData<ConsumedEvent<Resource<String>>>()
    val fileCropSender: LiveData<ConsumedEvent<Resource<String>>> = _fileCropSender

    private val _cropSender = MutableLiveData<ConsumedEvent<List<BaseMediaWrap>>>()
    val cropSender: LiveData<ConsumedEvent<List<BaseMediaWrap>>> = _cropSender

    var baseMedias: List<BaseMedia>? = null
    var medias: List<MultiItemEntity>? = null

    var fileCropJob: Job? = null


    fun getResult(intent: Intent?) {

        launch {
            // A null intent leaves baseMedias null, which produces an empty list.
            baseMedias = intent?.let { Boxing.getResult(it) }

            val list = withContext(Dispatchers.Default) {
                handleResultData()
            }
            _selectedMediasSender.value = ConsumedEvent(list)
        }
    }

    /**
     * 处理照片数据
     */
    private fun handleResultData(): MutableList<MultiItemEntity> {
        return if (baseMedias != null) {
            val baseMediasWrap = ArrayList<MultiItemEntity>(10)
            baseMedias?.forEach { baseMedia ->
                val baseMediaWrap = medias?.find { it is BaseMediaWrap && it.media.id == baseMedia.id }
                    ?: BaseMediaWrap(baseMedia).initState()
                baseMediasWrap.add(baseMediaWrap)
            }
            baseMediasWrap.toMutableList()
        } else mutableListOf()
    }

    /**
     * Returns a new list, which is empty when nothing was picked.
     */
    fun getOldMedias(): ArrayList<BaseMedia> {
        val list = ArrayList<BaseMedia>()
        baseMedias?.forEach {
            list.add(it)
        }
        return list
    }

    /**
     * 裁剪并压缩
     */
    fun crop(bitmap: Bitmap) {
        // Shows a toast and returns instead of starting a second concurrent crop.
        if (fileCropJob != null && fileCropJob!!.isActive) {
            showToast("图片正在裁剪，请不要重复提交")
            return
        }
        fileCropJob = launch {
            showLoading("正在处理...")
            val filePath = withContext {
                FileUtil.createFile(bitmap, "avatar_default_${System.currentTimeMillis()}.png")
            }
            // An empty path means the bitmap was not saved; every exit path calls hideLoading.
            if (TextUtils.isEmpty(filePath)) {
                _fileCropSender.value = ConsumedEvent(Resource.error("图片裁剪失败 0x1221"))
                hideLoading()
                return@launch
            }
            val file = withContext {
                // Luban leaves files under 100 KB uncompressed, and the filter rejects empty paths
                // and gif files.
                Luban.with(ContextHolder.context)
                    .ignoreBy(100)
                    .filter { !(it.isNullOrEmpty() || it.endsWith(".gif")) }
                    .get(filePath)
            }
            // Success is posted only when the returned file actually exists on disk.
            if (file != null && file.exists()) {
                _fileCropSender.value = ConsumedEvent(Resource.success(file.path))
                hideLoading()
                return@launch
            }
            _fileCropSender.value = ConsumedEvent(Resource.error("图片裁剪失败 0x2282"))
            hideLoading()
        }
    }
}
