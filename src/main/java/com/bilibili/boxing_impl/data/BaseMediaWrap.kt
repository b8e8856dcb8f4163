/*
 * Wraps a BaseMedia with a display aspect choice so it can be a list item and can travel through a
 * Parcel. initState sets the media kind and picks a square or taller ratio from height over width.
 * getTargetAspectRatio turns that choice into a number, and getToggleAspectRatio flips it.
 * writeToParcel and the Parcel constructor use the same field order: media, scale, type,
 * supportChange.
 */
package com.bilibili.boxing_impl.data

import android.os.Parcel
import android.os.Parcelable

import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.chad.library.adapter.base.entity.MultiItemEntity

data class BaseMediaWrap(
    val media: BaseMedia,//媒体数据基类
    var scale: Int = 0,//宽高配置
    var type: Int = 0   ,//类型 0 图片类型 1 视频类型
    var supportChange: Boolean = true  //宽高是否可切换  ture 可切换  false 不可切换
) : MultiItemEntity,Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null media makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BaseMediaWrap::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    //初始化参数
    fun initState():BaseMediaWrap{
        when (media) {
            is ImageMedia -> {
                type = 0
                // A zero width would divide by zero, so that case keeps the defaults scale 0 and
                // supportChange true.
                if (media.width != 0){
                    val fl = media.height / media.width.toFloat()
                    // Example: 1200x1600 gives 1.333, so scale 1; 1080x1080 gives 1.0, so scale 0.
                    scale = if (fl < 1.2) 0 else 1
                    // Ratios near 1.0 (0.9..1.1) or near 1.33 (1.3..1.4) already fit a target and
                    // lock switching; 1200x1600 gives 1.333, so supportChange is false.
                    supportChange = !(fl in 0.9f..1.1f || fl in 1.3f..1.4f)
                }
            }
            is VideoMedia -> {
                type = 1
                if (media.width != 0){
                    val fl = media.height / media.width.toFloat()
                    // Videos get only a scale, and supportChange keeps whatever value it was
                    // constructed with.
                    scale = if (fl < 1.2) 0 else 1
                }
            }
        }
        return this
    }

    fun getTargetAspectRatio():Float{
        // Scale 0 maps to 1f, and every other scale maps to 1.33f.
        return if (scale == 0) {
            1f
        } else{
            1.33f
        }
    }

    fun getToggleAspectRatio():Float{
        // Mutates scale before reading the ratio, so repeated calls alternate between 1.33f and
        // 1f.
        scale = if (scale == 0) {
            1
        } else{
            0
        }

        return getTargetAspectRatio()
    }

    /**
     * Every wrap reports item type 1.
     */
    override val itemType: Int
        get() = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(media, flags)
        parcel.writeInt(scale)
        parcel.writeInt(type)
        parcel.writeInt(if (supportChange) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BaseMediaWrap> = object : Parcelable.Creator<BaseMediaWrap> {
            override fun createFromParcel(parcel: Parcel): BaseMediaWrap {
                return BaseMediaWrap(parcel)
            }

            override fun newArray(size: Int): Array<BaseMediaWrap?> {
                return arrayOfNulls(size)
            }
        }
    }

}
